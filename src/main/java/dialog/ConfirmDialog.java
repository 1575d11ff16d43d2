/*
 * Shows a two-button confirmation dialog built from a Builder. The Builder turns string resource
 * ids into text as each setter runs and keeps the click listeners. create() hands the Builder to a
 * new dialog and applies its cancel settings. convertView then fills the title, message and button
 * texts from that Builder and routes each button tap to the matching listener, passing the dialog
 * and 0.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import base.BaseDialog;
import base.DialogViewHolder;

import com.fn.b2b.common.R;

import lib.core.utils.StringUtils;

@SuppressLint("ClassName")
public class ConfirmDialog extends BaseDialog<ConfirmDialog> implements DialogInterface{

    /**
     * Defaults to true and is copied onto the Dialog in convertView, not at set time.
     */
    private boolean canceledOnTouch=true;
    private Builder params;
    private Context context;
    public ConfirmDialog(Context context, Builder params) {
        this.params=params;
        this.context=context;
    }

    /**
     * Stores the flag in the base class outside-cancel setting and here, for convertView to copy
     * onto the Dialog; returns this for chaining.
     */
    public ConfirmDialog setCanceledOnTouch(boolean canceledOnTouch) {
        super.setOutCancel(canceledOnTouch);
        this.canceledOnTouch = canceledOnTouch;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        // Without a Builder there is no text or listener to bind, so the dialog dismisses itself
        // and returns.
        if (StringUtils.isNull(params)){
            dismiss();
            return;
        }

        final Dialog myDialog=getDialog();
        // getDialog may return null; the touch-outside flag is only applied when it does not.
        if(!StringUtils.isNull(myDialog)){
            myDialog.setCanceledOnTouchOutside(canceledOnTouch);
        }
        setMargin(75);

        String title=params.title;
        // With a title, the message is drawn in color_999999; with a null or empty title, the
        // message is drawn in black.
        if(! StringUtils.isEmpty(title)){
            holder.setText(R.id.tv_title,title);
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context,R.color.color_999999));
        }else{
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context,R.color.color_black));
        }

        holder.setText(R.id.tv_content,params.message);

        holder.setText(R.id.btn_cancel,params.negativeText);
        // A tap passes this dialog and which=0 to the Builder's negative listener; the confirm
        // button below does the same with the positive listener.
        holder.setOnClickListener(R.id.btn_cancel,(view)->{
            onNegativeClick(view);
        });

        holder.setText(R.id.btn_confirm,params.positiveText);
        holder.setOnClickListener(R.id.btn_confirm,(view)->{
            onPositiveClick(view);
        });
    }


    @Override
    public void cancel() {
        // Cancels the underlying Dialog if there is one; does nothing when getDialog returns null.
        Dialog dialog =getDialog();
        if (dialog!=null){
            dialog.cancel();
        }
    }

    private void onNegativeClick(View view) {
        params.negativeListener.onClick(this,0);
    }


    private void onPositiveClick(View view) {
        params.positiveListener.onClick(this,0);
    }


    /**
     * Collects texts and listeners; each setter that takes an id reads the string through the
     * Context at once, so the text is fixed when the setter runs.
     */
    public static class  Builder{
        private boolean cancelable=true;
        private boolean canceledOnTouchOutside=true;
        private String negativeText;
        private String positiveText;
        private String message;
        private String title;
        private OnCancelListener cancelListener;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;
        private OnDismissListener dismissListener;

        private Context context;

        public Builder(Context context) {
            this.context=context;
        }

        /**
         * This one value feeds both setCancelable and setCancelEnabled in create().
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        public Builder setMessage(int messageId) {
            message=context.getText(messageId).toString();
            return this;
        }


        public Builder setNegativeButton( int textId,final OnClickListener listener) {

            negativeText=context.getText(textId).toString();
            negativeListener = listener;
            return this;
        }


        public Builder setPositiveButton(int textId, final OnClickListener listener) {

            positiveText=context.getText(textId).toString();
            positiveListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            title=context.getText(titleId).toString();
            return this;
        }

        /**
         * The dialog keeps a reference to this Builder and reads its texts and listeners in
         * convertView, so Builder changes made before convertView runs still show up.
         */
        public ConfirmDialog create() {
            ConfirmDialog  dialog = new ConfirmDialog(context,this);
            dialog.setCancelable(cancelable);
            dialog.setCancelEnabled(cancelable);
            dialog.setCanceledOnTouch(canceledOnTouchOutside);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);

            return dialog;
        }



        /**
         * Creates the dialog, shows it on the given FragmentManager and returns it so the caller
         * can dismiss or cancel it later.
         */
        public ConfirmDialog show(FragmentManager manager) {
            ConfirmDialog dialog = create();
            dialog.show(manager);
            return dialog;
        }

    }

}

/*
 * Shows a non-cancelable confirm dialog whose texts, colors, listeners and optional custom view
 * are set through setters before showing, then read by onCreateView when it builds the layout.
 * Without a custom view the message and content texts fill the standard layout, and each is hidden
 * when empty; with one, a custom layout hosts that view instead. Both buttons route through
 * onClick, which dismisses first unless told not to and then calls the matching listener. show and
 * dismiss fall back to their state-loss variants when the normal calls throw.
 */
package app.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fn.b2b.common.R;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;

    private String contentText;
    private String negativeText;
    private String positiveText;
    private String messageText;
    /**
     * An argument of -1, which is also opaque white as ARGB, is read as unset and leaves the
     * layout's own color.
     */
    private int negativeTextColor = -1;
    private int positiveTextColor = -1;
    private int contentGravity = Gravity.CENTER;
    /**
     * False by default, so the negative button and its divider stay hidden even after
     * setNegativeButton gives them text and a listener.
     */
    private boolean showNegativeButton = false;

    private View customView;
    /**
     * When true, either button dismisses the dialog before its listener runs; when false the
     * dialog stays open until the caller dismisses it.
     */
    private boolean dismissOnButtonClick = true;

    public interface ButtonClickListener {
        void onButtonClick();
    }

    public ConfirmDialog() {
        super();
        // setCancelable(false) keeps back presses and outside taps from closing the dialog.
        setCancelable(false);
    }

    /**
     * Fills the standard layout: an empty message or content hides its view, and the content gets
     * a 15 dp top margin only when the message is shown above it, otherwise 0.
     */
    private View buildContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.widget_dialog, container, false);
        TextView messageView = (TextView) view.findViewById(R.id.message_view);
        TextView contentView = (TextView) view.findViewById(R.id.content_view);

        if (!StringUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(contentText)) {
            contentView.setGravity(contentGravity);
            contentView.setText(contentText);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            if (messageView.getVisibility() == View.GONE) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, ConvertUtil.getInstance().dpToPxWithContext(getActivity(), 15), 0, 0);
            }
        } else {
            contentView.setVisibility(View.GONE);
        }
        return view;
    }

    private void dismissIfNeeded() {
        if (dismissOnButtonClick) {
            // The state-loss variant avoids the exception a normal dismiss throws after the
            // activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the normal dismiss falls back to dismissAllowingStateLoss().
        try {
            super.dismiss();
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the normal show throws, the fragment is added in a transaction committed with
            // commitAllowingStateLoss instead.
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public void setDismissOnButtonClick(boolean dismissOnButtonClick) {
        this.dismissOnButtonClick = dismissOnButtonClick;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public void setNegativeTextColor(int negativeTextColor) {
        this.negativeTextColor = negativeTextColor;
    }

    public void setShowNegativeButton(boolean showNegativeButton) {
        this.showNegativeButton = showNegativeButton;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNegativeButton(String text, ButtonClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.position_button) {
            // Dismissal is requested before the listener runs, for both buttons.
            dismissIfNeeded();
            if (positiveListener != null) positiveListener.onButtonClick();
        } else if (id == R.id.negative_button) {
            dismissIfNeeded();
            if (negativeListener != null) negativeListener.onButtonClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both window steps run only when getDialog() is non-null. Background color 0 is fully
        // transparent, so the layout draws its own shape.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        View view;
        // A custom view replaces the message and content texts entirely; messageText and
        // contentText are ignored on this path, and addView requires customView to have no parent
        // yet.
        if (null != customView) {
            view = inflater.inflate(R.layout.widget_dialog_custom, container, false);
            LinearLayout customContainer = (LinearLayout) view.findViewById(R.id.custom_layout);
            customContainer.addView(customView);
        } else {
            view = buildContentView(inflater, container);
        }

        TextView positiveButton = (TextView) view.findViewById(R.id.position_button);
        positiveButton.setOnClickListener(this);
        // Empty texts keep the layout's default button labels.
        if (!StringUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        TextView negativeButton = (TextView) view.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(this);
        if (!StringUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }

        if (-1 != negativeTextColor) {
            negativeButton.setTextColor(negativeTextColor);
        }

        if (-1 != positiveTextColor) {
            positiveButton.setTextColor(positiveTextColor);
        }

        View divide = view.findViewById(R.id.negative_divide);

        // The divider follows the negative button, so a lone positive button is shown without a
        // separator.
        if (showNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            divide.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        }

        return view;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the caller's listener gets the same dialog
        // interface.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the references to the callers' button callbacks once the fragment is destroyed.
        positiveListener = null;
        negativeListener = null;
        super.onDestroy();
    }

    public void setPositiveListener(ButtonClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setPositiveButton(String text, ButtonClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
    }

    public void setMessageText(String text) {
        this.messageText = text;
    }

    /**
     * Read only in onCreateView, so it must be set before the dialog builds its view.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

}

/*
 * Shows a dialog where the user enters an email address and sends the invoice for a request number
 * to it through the API. show stores the request number, creates the dialog once and reuses it,
 * and refills the field from a preference saved for each store. A successful send saves the
 * address, closes the dialog and shows a toast. The request's start and error callbacks show and
 * hide a loading view on the fragment.
 */
package app.invoice2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.main.invoice.R;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;
import lib.core.utils.ConvertUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;
import collection.ParamMap;

public class InvoiceEmailDialog {
    /**
     * Created lazily by the first show call and then kept for reuse.
     */
    private MaterialDialog dialog;
    private EditText emailInput;

    private Fragment fragment;
    /**
     * Set by each show call and read when the send request is built.
     */
    private String requestNo = "";

    public InvoiceEmailDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    private MaterialDialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) fragment.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_send_email, null);

        ImageView cancelBtn = view.findViewById(R.id.iv_cancel);
        TextView sendBtn = view.findViewById(R.id.tv_send_email);
        emailInput = view.findViewById(R.id.edt_email);
        emailInput.setText(loadSavedEmail());

        MaterialDialog dialog = new MaterialDialog.Builder(fragment.getContext())
                .customView(view, false)
                .transparentBackground(true)
                .build();

        dialog.setCanceledOnTouchOutside(false);
        // The width is fixed at 257dp, converted to pixels for this device.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtil.getInstance().dpToPxWithContext(fragment.getContext(), 257);
        dialog.getWindow().setAttributes(params);

        cancelBtn.setOnClickListener((view1) -> dismissOnCancel(dialog, view1));
        sendBtn.setOnClickListener((view1) -> onSendClick(view1));
        return dialog;
    }

    /**
     * The key has the current store_uid appended, so each store keeps its own saved address.
     */
    private String getEmailKey() {
        return "invoice_send_email" + UserSession.getInstance().getCurrentUser().store_uid;
    }

    private String loadSavedEmail() {
        String email = PreferenceStore.getInstance().getString(getEmailKey());
        // A missing saved value gives an empty field.
        return StringUtils.isEmpty(email) ? "" : email;
    }

    private static void dismissOnCancel(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onSendClick(View view) {
        String email = emailInput.getText().toString();
        // An empty field sends nothing, and no format check is made.
        if (StringUtils.isEmpty(email)) return;
        sendEmail(email, fragment.getActivity());
    }

    private void saveEmail(String email) {
        PreferenceStore.getInstance().putString(getEmailKey(), email);
    }

    private void sendEmail(final String email, Activity activity) {
        ParamMap<String, Object> params = new ParamMap<>();

        params.put("request_no", requestNo);
        params.put("email", email);

        ApiRequest.RequestParams request = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.sendInvoiceToMailbox);
        request.setExtraParams(params);
        // Tagging the request with this dialog ties it to this dialog.
        request.setTag(this);
        request.setDebugMode(false);
        request.setCallback(new CallbackAdapter(){

            @Override
            public void onValue(int requestId, Object value) {
                super.onValue(requestId, value);
                // The address is saved only after the server accepts the request, so the next show
                // suggests it.
                saveEmail(email);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showLongToastText(fragment.getString(R.string.invoice_send_success));
            }

            @Override
            public void onStart(int requestId) {
                super.onStart(requestId);
                LoadingManager.getInstance().showLoadingFragmentSimple(fragment);
            }

            @Override
            public void onError(int requestId) {
                super.onError(requestId);
                LoadingManager.getInstance().dismissLoadingFragment(fragment);
            }
        });
        request.build(activity).execute();
    }

    /**
     * The field is refilled only when the dialog is not already showing, so text typed into an
     * open dialog is kept.
     */
    public void show(String requestNo) {
        this.requestNo = requestNo;
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!dialog.isShowing()) {
            emailInput.setText(loadSavedEmail());
            dialog.show();
        }
    }
}

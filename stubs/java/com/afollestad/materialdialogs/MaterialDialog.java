/*
 * Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core). The served 0.9.6.0
 * is built on the old support library, which no registry serves, so this small copy with the
 * library's member names is built on androidx (AppCompatDialog) instead. It has only what the app
 * uses: title, content, custom view, positive and negative buttons with their callback,
 * cancelable, autoDismiss and dismiss and cancel listeners. transparentBackground, width and
 * fixedWidth are the three builder options the app's own build of the library adds for dialogs
 * whose custom view draws its own card.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

public class MaterialDialog extends AppCompatDialog implements View.OnClickListener {

    private static final int DEFAULT_TITLE_COLOR = 0xFF333333;
    private static final int DEFAULT_CONTENT_COLOR = 0xFF666666;
    private static final int DEFAULT_BUTTON_COLOR = 0xFF009688;

    protected final Builder builder;
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (builder.cancelListener != null) {
            setOnCancelListener(builder.cancelListener);
        }
        setContentView(buildLayout());
        Window window = getWindow();
        if (window != null && builder.transparentBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                builder.context.getResources().getDisplayMetrics()));
    }

    private View buildLayout() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!builder.transparentBackground) {
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(0, dp(24), 0, dp(8));
        }
        int sidePadding = dp(24);

        if (!TextUtils.isEmpty(builder.title)) {
            titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(builder.titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(sidePadding, 0, sidePadding, dp(16));
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (!TextUtils.isEmpty(builder.content)) {
            contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextColor(DEFAULT_CONTENT_COLOR);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setGravity(builder.contentGravity.getGravityInt());
            contentView.setPadding(sidePadding, 0, sidePadding, dp(16));
            root.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (builder.customView != null) {
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            if (builder.wrapCustomViewInScroll) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(builder.customView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                root.addView(scrollView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            } else {
                root.addView(builder.customView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttonBar = new LinearLayout(context);
            buttonBar.setOrientation(LinearLayout.HORIZONTAL);
            buttonBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            buttonBar.setPadding(dp(8), 0, dp(8), 0);
            if (builder.negativeText != null) {
                negativeButton = createButton(builder.negativeText, builder.negativeColor);
                buttonBar.addView(negativeButton);
            }
            if (builder.positiveText != null) {
                positiveButton = createButton(builder.positiveText, builder.positiveColor);
                buttonBar.addView(positiveButton);
            }
            root.addView(buttonBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        }
        return root;
    }

    private TextView createButton(CharSequence text, int color) {
        TextView button = new TextView(builder.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(64));
        button.setPadding(dp(8), 0, dp(8), 0);
        button.setClickable(true);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(36));
        params.leftMargin = dp(4);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null && builder.fixedWidth && builder.width > 0) {
            window.setLayout(dp(builder.width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Only positive and negative buttons exist here. The library's ButtonCallback also has
        // onNeutral and onAny, and the library calls onAny before onPositive or onNegative on each
        // button click; this stub never calls onAny.
        if (v == positiveButton) {
            if (builder.callback != null) {
                builder.callback.onPositive(this);
            }
        } else if (v == negativeButton) {
            if (builder.callback != null) {
                builder.callback.onNegative(this);
            }
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public final Builder getBuilder() {
        return builder;
    }

    public final View getCustomView() {
        return builder.customView;
    }

    /**
     * This stand-in has no input dialogs, so there is never an input field.
     */
    public EditText getInputEditText() {
        return null;
    }

    /** Callbacks for the dialog's buttons. */
    public abstract static class ButtonCallback {

        public ButtonCallback() {
            super();
        }

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class Builder {

        protected final Context context;
        protected CharSequence title;
        protected int titleColor = DEFAULT_TITLE_COLOR;
        protected CharSequence content;
        protected GravityEnum contentGravity = GravityEnum.START;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected int positiveColor = DEFAULT_BUTTON_COLOR;
        protected int negativeColor = DEFAULT_BUTTON_COLOR;
        protected ButtonCallback callback;
        protected View customView;
        protected boolean wrapCustomViewInScroll;
        protected boolean cancelable = true;
        protected boolean autoDismiss = true;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnCancelListener cancelListener;
        protected boolean transparentBackground;
        protected int width;
        protected boolean fixedWidth;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(@StringRes int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(@ColorInt int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(@StringRes int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(@NonNull GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder positiveText(@StringRes int positiveRes) {
            if (positiveRes == 0) {
                return this;
            }
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(@NonNull CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder positiveColorRes(@ColorRes int colorRes) {
            this.positiveColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder negativeText(@StringRes int negativeRes) {
            if (negativeRes == 0) {
                return this;
            }
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(@NonNull CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder negativeColorRes(@ColorRes int colorRes) {
            this.negativeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
            LayoutInflater li = LayoutInflater.from(context);
            return customView(li.inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(@NonNull View view, boolean wrapInScrollView) {
            // The library's Builder throws IllegalStateException when customView is called after
            // content was set. This stub has no such check: it keeps both and places the custom
            // view below the content text.
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public Builder callback(@NonNull ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * When false, tapping a button calls the callback but leaves the dialog open.
         */
        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder dismissListener(@NonNull DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder cancelListener(@NonNull DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Drops the dialog's own white card and padding, for a custom view that draws its own.
         */
        public Builder transparentBackground(boolean transparent) {
            this.transparentBackground = transparent;
            return this;
        }

        /**
         * The dialog's width in dp, applied when fixedWidth is on.
         */
        public Builder width(int widthDp) {
            this.width = widthDp;
            return this;
        }

        /**
         * When true the window takes the width given by width() instead of the theme's width.
         */
        public Builder fixedWidth(boolean fixed) {
            this.fixedWidth = fixed;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

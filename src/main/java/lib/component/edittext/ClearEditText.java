/*
 * Adds a right-side clear icon to an AppCompat text field that shows only while the field has
 * focus and holds text, and empties the field when a touch is released over that icon. In init the
 * view registers itself as its own focus listener and text watcher, so every focus change and edit
 * goes through setClearIconVisible. The text callbacks are then forwarded to an optional
 * TextChangeListener. The clearEnabled flag gates all icon changes, and a back key seen before the
 * input method clears focus, which hides the icon.
 */
package lib.component.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import lib.component.R;

/**
 * 用于提供一个带有删除按钮的EditText
 *
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;

    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;
    /**
     * Receives each text callback after the icon has been updated; when null, forwarding is
     * skipped.
     */
    private TextChangeListener textChangeListener;
    /**
     * Icon edge length in pixels from the clear_drawable_size attribute; 0 or less means the
     * drawable's intrinsic size is used.
     */
    private float clearDrawableSize;
    /**
     * When false, setClearIconVisible does nothing, so the right drawable stays as it currently
     * is.
     */
    private boolean clearEnabled = true;

    //默认不在选区变化时将光标移到末尾
    private boolean autoSelectEnabled = false;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearDrawable = getCompoundDrawables()[2];
        // Index 2 of getCompoundDrawables is the right drawable; the packaged default is used only
        // when the layout set none.
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.seletor_edit_delete);
        }
        //初始化配置
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        // A delete_drawable attribute overrides both the layout's right drawable and the packaged
        // default.
        Drawable drawable = array.getDrawable(R.styleable.ClearEditText_delete_drawable);
        if (drawable != null) {
            clearDrawable = drawable;
        }
        // With no clear_drawable_size set this is 0, which selects intrinsic bounds below.
        clearDrawableSize = array.getDimension(R.styleable.ClearEditText_clear_drawable_size, 0);
        boolean showClearDrawable = array.getBoolean(R.styleable.ClearEditText_show_clear_drawable, false);
        // All attribute values are read before recycling, since the array must not be used
        // afterwards.
        array.recycle();

        // 设置Drawable的大小
        if (clearDrawableSize > 0) {
            // setCompoundDrawables draws with the bounds set on the drawable, so they must be set
            // before the icon is shown; a size of 24.6 px truncates to 24.
            clearDrawable.setBounds(0, 0, (int) clearDrawableSize, (int) clearDrawableSize);
        } else {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // Initial visibility comes from show_clear_drawable, hidden by default, regardless of
        // focus.
        setClearIconVisible(showClearDrawable);
        // 设置焦点变化的监听
        setOnFocusChangeListener(this);

        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The icon lies between the total right padding, which includes the drawable, and
                // the plain right padding; with width 300, total right padding 60 and padding 10,
                // a hit needs 240 < x < 290.
                boolean touchOnIcon = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchOnIcon) {
                    // The release still goes to the superclass first so normal touch handling
                    // completes; the empty text then reaches onTextChanged, which hides the icon
                    // while focused.
                    boolean handled = super.onTouchEvent(event);
                    setText("");
                    return handled;
                }

            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right slot between clearDrawable
     * and null.
     */
    protected void setClearIconVisible(boolean visible) {
        if (clearEnabled) {
            Drawable right = visible ? clearDrawable : null;
            this.setCompoundDrawables(this.getCompoundDrawables()[0],
                    this.getCompoundDrawables()[1], right, this.getCompoundDrawables()[3]);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so that onTextChanged shows the icon only while the field is focused.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // Gaining focus shows the icon only if text already exists; losing focus always hides
            // it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, final int start, final int count, final int after) {
        if (this.textChangeListener != null) {
            this.textChangeListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus && clearEnabled) {
            setClearIconVisible(s.length() > 0);
        }
        if (this.textChangeListener != null) {
            this.textChangeListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.textChangeListener != null) {
            this.textChangeListener.afterTextChanged(s);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        super.removeTextChangedListener(watcher);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Clearing focus before the input method handles back triggers onFocusChange(false), which
        // hides the clear icon.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.clearFocus();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Enables moving a collapsed cursor to the end of the text whenever the selection changes.
     */
    public void setAutoSelectionChanged(boolean autoSelect) {
        autoSelectEnabled = autoSelect;
    }

    /**
     * Disabling stops later icon updates but leaves whatever right drawable is currently set.
     */
    public void setClearEnable(boolean enable) {
        this.clearEnabled = enable;
    }


    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
    }

    /**
     * 设置edittext文本监听
     */
    public void setOnTextWatcher(TextChangeListener watcher) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.textChangeListener = watcher;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed cursor in non-empty text is moved, and only when auto-select is
        // enabled.
        if (selStart == selEnd && !TextUtils.isEmpty(getText()) && autoSelectEnabled) {
            try {
                setSelection(getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface FocusChangeListener {

    }

    /**
     * Receives the three TextWatcher callbacks forwarded from this view, in the order the field
     * fires them.
     */
    public interface TextChangeListener {
        void afterTextChanged(Editable s);

        void beforeTextChanged(CharSequence s, final  int start,  final int count, final int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}

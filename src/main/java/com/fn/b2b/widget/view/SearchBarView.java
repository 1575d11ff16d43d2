/*
 * Wraps an EditText with a delete button and a scan button, and reports text edits and search
 * submissions to two optional listeners. Every text change swaps which of the two buttons is
 * visible. The edit is then forwarded to the text listener unless setSearchValue has just raised a
 * one-shot skip flag. Editor actions in the search family are passed to the search listener only
 * on a key-down event. The layout is inflated into this view, and focus is requested once it is
 * built.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.common.R;

/**
 * Search bar view.
 * <p>
 * Contains search input box, clear button and scanning button.
 *
 */
public class SearchBarView extends FrameLayout
        implements TextWatcher, TextView.OnEditorActionListener {

    // ===== Views =====
    private EditText searchView;
    private ImageView deleteButton;
    private ImageView scanButton;

    private OnTextChangeListener textChangeListener;

    private OnSearchListener searchListener;
    /**
     * One-shot flag: setSearchValue sets it, and the next onTextChanged clears it instead of
     * calling the text listener.
     */
    private boolean skipNextChange = false;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public SearchBarView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // =========================================================================
    // Initialize
    // =========================================================================

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a root given and no attach flag, inflate attaches the layout to this view and
        // returns this view, so the lookups below search its children.
        View container = inflater.inflate(R.layout.widget_search_bar, this);

        searchView = container.findViewById(R.id.search_view);
        searchView.addTextChangedListener(this);
        searchView.setOnEditorActionListener(this);
        deleteButton = container.findViewById(R.id.iv_delete);
        // Clearing the text goes through onTextChanged, which shows the scan button again and
        // notifies the text listener with empty text.
        deleteButton.setOnClickListener(this::onDeleteClicked);
        // No click handler is attached here; this class only switches the scan button's
        // visibility.
        scanButton = container.findViewById(R.id.iv_scan);
        searchView.requestFocus();
    }

    // =========================================================================
    // EditorActionListener
    // =========================================================================

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submission needs a key event in its down phase, so the up half of the same key press
        // does not submit a second time, and an action that arrives with no key event is not
        // submitted.
        if (isSearchAction(actionId)
                && searchListener != null
                && event != null
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The current text is passed as the EditText's live text, not as a copied String.
            searchListener.onSearchSubmitted(v.getText());
        }
        // Returning false leaves the action unconsumed, so TextView's own handling of that action
        // still runs.
        return false;
    }

    /**
     * Treats the search, done, next, send, go and unspecified IME actions as "Search".
     */
    private boolean isSearchAction(int actionId) {
        // Six action ids count as a search, including IME_ACTION_UNSPECIFIED, which is what an
        // action with no declared type reports.
        return actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED;
    }

    // =========================================================================
    // OnClickListener
    // =========================================================================

    private void onDeleteClicked(View v) {
        // Clear content.
        searchView.setText("");
    }

    // =========================================================================
    // TextWatcher
    // =========================================================================

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not currently handled.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Switch: Delete button / scan button.
        if (searchView.getText().length() > 0) {
            // Exactly one button is visible at a time: delete when there is text, and scan when
            // the box is empty.
            deleteButton.setVisibility(VISIBLE);
            scanButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(GONE);
            scanButton.setVisibility(VISIBLE);
        }
        // The flag is cleared here whether or not a listener is set.
        if (!skipNextChange) {
            if (textChangeListener != null) {
                textChangeListener.onSearchTextChanged(s);
            }
        } else {
            // Only one change is skipped: once the flag is cleared here, later typing notifies the
            // listener again.
            skipNextChange = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Not currently handled.
    }

    // =========================================================================
    // Public API
    // =========================================================================

    /**
     * Gets the real {@link EditText} held by the search box.
     */
    public EditText getSearchView() {
        // Edits made through the returned EditText still pass through this view's watcher and
        // button switching.
        return searchView;
    }

    /**
     * Sets the hint text in the search box.
     */
    public void setSearchHint(String hint) {
        searchView.setHint(hint);
    }

    /**
     * Sets the content of the search box to a fixed value.
     */
    public void setSearchValue(String value) {
        // The text change listener is not notified for this change.
        skipNextChange = true;
        // setText fires onTextChanged before returning, so the skip flag is already spent when the
        // cursor is placed. The value must not be null, because its length places the cursor at
        // the end.
        searchView.setText(value);
        searchView.setSelection(value.length());
    }

    /**
     * Enables or disables the search box; it stays clickable either way.
     */
    public void setSearchEnable(boolean enable) {
        searchView.setEnabled(enable);
        searchView.setClickable(true);
    }

    public void setTextChangeListener(OnTextChangeListener listener) {
        // Passing null turns the callback off, because onTextChanged checks for null before
        // calling it.
        this.textChangeListener = listener;
    }

    public void setSearchListener(OnSearchListener listener) {
        // Passing null turns off submission callbacks, because onEditorAction checks for null.
        this.searchListener = listener;
    }

    // =========================================================================
    // Inner classes
    // =========================================================================

    public interface OnSearchListener {
        void onSearchSubmitted(CharSequence value);
    }

    public interface OnTextChangeListener {
        void onSearchTextChanged(CharSequence value);
    }
}

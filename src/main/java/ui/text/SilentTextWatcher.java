/*
 * Lets a TextWatcher subclass change a TextView's text without its own callbacks firing.
 */
package ui.text;

import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 静默修改Text
 */
public abstract class SilentTextWatcher implements TextWatcher {

    /**
     * Only this watcher is detached during setText, so other watchers on the view still fire.
     */
    public void setTextSilently(TextView textView,String strNew) {
        // set text, but don't notify
        textView.removeTextChangedListener(this);
        textView.setText(strNew);
        textView.addTextChangedListener(this);
    }
}

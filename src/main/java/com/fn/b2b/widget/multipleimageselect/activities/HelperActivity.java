/*
 * Base activity that keeps a protected reference to a view, which subclasses store through
 * setView.
 */
package com.fn.b2b.widget.multipleimageselect.activities;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

public class HelperActivity extends AppCompatActivity {

    protected View view;


    private final int maxLines = 4;

    protected void setView(View view) {
        this.view = view;
    }
}

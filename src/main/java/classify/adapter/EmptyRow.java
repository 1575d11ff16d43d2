/*
 * Placeholder row that shows an empty-data image unless the caller passes another drawable.
 */
package classify.adapter;

import android.content.Context;

import com.fn.b2b.common.R;

public class EmptyRow extends BlankRow {

    public EmptyRow(Context context, String message) {
        super(context, message);

        this.imageResId = R.drawable.ic_empty_data;
    }

    @Override
    public int getItemType() {
        return -100;
    }

    /**
     * A drawableId of zero or less keeps the layout's image.
     */
    public EmptyRow(Context context, int drawableId, String message){
        super(context, message);
        imageResId = drawableId;
    }
}

/*
 * Builds a placeholder row for a RecyclerView list: an image, an optional message and a background
 * color, inflated once per holder and reset on every bind. Subclasses can set the protected image
 * and color fields, as EmptyRow does with imageResId. The holder keeps the drawable that the
 * layout itself declares, so a later bind can put it back after another row replaced it.
 */
package classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;

import lib.core.row.RowItem;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

public class BlankRow extends RowItem {

    protected Context context;
    private String message;
    protected int imageResId = -1;
    /**
     * Zero means unset. Color.TRANSPARENT is also zero, so the row is transparent either way.
     */
    protected int bgColor = 0;

    public BlankRow(Context context, String message){
        this.context = context;
        this.message = message;
    }

    @Override
    public int getItemType() {
        return -100;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_today_tooltip_blank, parent, false);
        return new BlankHolder(itemView, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlankHolder blankHolder = (BlankHolder) holder;
        if(blankHolder == null){
            return;
        }

        // Only a positive resource id replaces the layout's image, and the default -1 keeps it.
        // The choice is made on each bind, since holders are shared between rows.
        if (imageResId > 0) {
            blankHolder.imageView.setImageResource(imageResId);
        } else {
            blankHolder.imageView.setImageDrawable(blankHolder.defaultImage);
        }

        // A null or empty message clears the text and collapses the title, so a holder reused from
        // a row that had a message shows none.
        if (!StringUtils.isEmpty(message)) {
            blankHolder.titleView.setText(message);
            blankHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            blankHolder.titleView.setText("");
            blankHolder.titleView.setVisibility(View.GONE);
        }
        // The background is written on every bind, including the transparent case, so a color from
        // an earlier row does not stay on the shared holder. Any failure here is logged rather
        // than thrown.
        try {
            if (bgColor != 0){
                blankHolder.rootView.setBackgroundColor(bgColor);
            }else{
                blankHolder.rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e){
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    private static class BlankHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;
        Drawable defaultImage;
        LinearLayout blankLayout;
        ViewGroup parent;
        View rootView;

        public BlankHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.parent = parent;
            this.rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.blank_title);
            imageView = (ImageView) itemView.findViewById(R.id.blank_image);
            // Read before any bind changes the image, so this holds the layout's own drawable.
            defaultImage = imageView.getDrawable();
            blankLayout = (LinearLayout) itemView.findViewById(R.id.blank_layout);
        }
    }
}

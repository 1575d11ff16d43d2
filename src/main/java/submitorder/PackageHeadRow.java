/*
 * Shows the head of a delivery package: its name and its delivery time, each hidden when empty.
 * Tapping the time opens a DeliveryTimeDialog for this package id and time range. The picked time
 * is handed to the onQuery method of the SearchListener given at construction. The row's context
 * must be a FragmentActivity for the dialog to be shown.
 */
package submitorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.submitorder.R;

import cart.callback.SearchListener;
import cart.ui.DeliveryTimeDialog;
import lib.core.utils.StringUtils;

public class PackageHeadRow extends SubmitRow {

    private String packageName;
    private String packageTime;
    private String packageId;
    private String timeRange;
    /**
     * Receives the chosen time string; the row itself neither stores nor redisplays it.
     */
    private SearchListener timeSelector;

    public PackageHeadRow(Context context, String name, String time, String id, String timeRange, SearchListener timeSelector) {
        super(context);

        this.packageName = name;
        this.packageTime = time;
        this.packageId = id;
        this.timeRange = timeRange;
        this.timeSelector = timeSelector;
    }

    @Override
    public int getRowType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_submit_package_head, parent, false);

        return new PackageHeadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PackageHeadViewHolder packageHeadViewHolder = (PackageHeadViewHolder) holder;

        // Visibility is set in both branches, so a recycled holder does not keep an earlier
        // package's name or hidden state.
        if (StringUtils.isEmptyText(packageName)) {
            packageHeadViewHolder.packageNameView.setVisibility(View.GONE);
        } else {
            packageHeadViewHolder.packageNameView.setVisibility(View.VISIBLE);
            packageHeadViewHolder.packageNameView.setText(packageName);
        }

        if (StringUtils.isEmptyText(packageTime)) {
            packageHeadViewHolder.packageTimeView.setVisibility(View.GONE);
        } else {
            packageHeadViewHolder.packageTimeView.setVisibility(View.VISIBLE);
            packageHeadViewHolder.packageTimeView.setText(packageTime);
        }

        // The listener is attached even when the time view is GONE, but a GONE view receives no
        // taps.
        packageHeadViewHolder.packageTimeView.setOnClickListener(v -> showTimePicker(v));
    }

    private void showTimePicker(View v) {
        // When canClick returns false the tap is dropped and no dialog is created.
        if (!StringUtils.canClick()) {
            return;
        }

        // The cast to FragmentActivity throws ClassCastException if the row was built with any
        // other kind of context.
        DeliveryTimeDialog.newInstance(packageId, timeRange).setOnTimeSelectedListener(time -> onTimeSelected(time)).
                showDialog(((FragmentActivity) context).getSupportFragmentManager
                        ());
    }

    /**
     * Only forwards the time; packageTime is not changed here, so the label keeps its text on
     * later binds.
     */
    private void onTimeSelected(String time) {
        timeSelector.onQuery(time);
    }

    public static class PackageHeadViewHolder extends RecyclerView.ViewHolder {

        private TextView packageNameView;
        private TextView packageTimeView;

        public PackageHeadViewHolder(View itemView) {
            super(itemView);

            packageNameView = itemView.findViewById(R.id.tv_package_name);
            packageTimeView = itemView.findViewById(R.id.tv_package_time);
        }
    }
}

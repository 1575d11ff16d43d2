/*
 * Lists login devices below a header that shows the online count. Position 0 is always the header
 * (view type 0), and every later position is a device (view type 1) that reads devices at position
 * minus one. The list therefore has one more row than there are devices, or only the header when
 * no list is set. setDevices replaces the list and count together and refreshes everything. Each
 * device row either marks itself as the current device or shows an offline button whose click
 * passes that device's id to the DeviceActionListener.
 */
package app.setting.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.DeviceInfo;

import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

/**
 * 说明：设备管理
 */
public class DeviceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private DeviceActionListener listener;
    private List<DeviceInfo> devices;
    /**
     * Shown in the header text; set only through setDevices.
     */
    private String onlineCount;

    public DeviceManagerAdapter(Context context, DeviceActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 inflates the header layout, matching getItemViewType, which only
        // returns 0 or 1.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_device_manager_item, parent, false);

            return new DeviceViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_manager_header, parent, false);

        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The instanceof checks skip binding when the holder does not match the type, instead of
        // throwing a ClassCastException.
        if (viewType == 0 && holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (viewType == 1 && holder instanceof DeviceViewHolder) {
            // Subtracting one skips the header; position 3 binds devices.get(2).
            bindDevice((DeviceViewHolder) holder, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the header row, so the online count can show before any devices
        // arrive.
        return devices != null ? 1 + devices.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        holder.countText.setText(context.getString(R.string.setting_device_manager_online_count, onlineCount));
    }

    private void bindDevice(DeviceViewHolder holder, int position) {
        // Guards against a missing holder, an unset list, an out-of-range index and a null entry;
        // any of these leaves the row as it was.
        if (holder == null || devices == null || position < 0 || position >= devices.size() || devices.get(position) == null) {
            return;
        }

        DeviceInfo deviceInfo = devices.get(position);

        holder.deviceName.setText(StringUtils.nullToEmpty(deviceInfo.phoneName));

        holder.recentTime.setText(context.getString(R.string.setting_device_manager_recent_time, StringUtils.nullToEmpty(deviceInfo.lastLoginTime)));
        // The divider is hidden under the last device only.
        holder.bottomLine.setVisibility(position == devices.size() - 1 ? View.GONE : View.VISIBLE);

        bindDeviceAction(holder, deviceInfo.deviceId, deviceInfo.isMe == 1);

    }

    private void bindDeviceAction(DeviceViewHolder holder, String deviceId, boolean iMe) {
        if (iMe) {
            holder.currentTag.setVisibility(View.VISIBLE);
            holder.offlineButton.setVisibility(View.GONE);

            // Measuring with UNSPECIFIED specs gives the tag's natural width before layout, which
            // is needed to size the name beside it.
            holder.currentTag.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The name gets the screen width left after the tag and 24dp; for example, a 1080px
            // screen at density 3 with a 150px tag leaves 1080 − 150 − 72 = 858px.
            int maxWidth = (int) DeviceUtil.getInstance().getScreenWidth() - holder.currentTag.getMeasuredWidth() - ConvertUtil.getInstance().dpToPxWithContext(context, 24F);
            holder.deviceName.setMaxWidth(maxWidth);
        } else {
            holder.currentTag.setVisibility(View.GONE);
            holder.offlineButton.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so a recycled holder always removes the
            // device it currently shows.
            holder.offlineButton.setOnClickListener(v -> onRemoveClick(deviceId, v));

            // Reserves 76dp for the offline button plus 24dp; on a 1080px screen at density 3 that
            // leaves 1080 − 228 − 72 = 780px.
            int maxWidth = (int) DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(context, 76F) - ConvertUtil.getInstance().dpToPxWithContext(context, 24F);
            holder.deviceName.setMaxWidth(maxWidth);
        }
    }

    public void setDevices(List<DeviceInfo> devices, String count) {
        this.devices = devices;
        this.onlineCount = count;
        notifyDataSetChanged();
    }

    private void onRemoveClick(String deviceId, View view) {
        dispatchRemove(deviceId);
    }

    private void dispatchRemove(String deviceId) {
        // Without a listener the click does nothing.
        if (listener == null) {
            return;
        }

        listener.onRemoveDevice(deviceId);
    }

    /**
     * Receives the deviceId of the row whose offline button was clicked; the adapter only forwards
     * the id and does not change its own list.
     */
    public interface DeviceActionListener {
        void onRemoveDevice(String deviceId);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView countText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView deviceName;
        TextView currentTag;
        TextView recentTime;
        TextView offlineButton;
        View bottomLine;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceName = itemView.findViewById(R.id.tv_device_name);
            currentTag = itemView.findViewById(R.id.tv_current_tag);
            recentTime = itemView.findViewById(R.id.tv_recent_time);
            offlineButton = itemView.findViewById(R.id.tv_offline);
            bottomLine = itemView.findViewById(R.id.v_bottom_line);
        }
    }
}

/*
 * Shows address beans in a RecyclerView and marks the selected one by id rather than by position,
 * so the check mark follows the address if the list order changes. setData replaces the whole list
 * and the selection together; setSelectedId changes only the selection. Both redraw every row. A
 * row click passes the bean and its current adapter position to an optional listener. findById and
 * getDefaultAddress search this adapter's own copy of the list through AddressFinder.
 */
package address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.OrderAddressBean;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;
import java.util.List;

import app.track.AddressFinder;

/**
 * 选择地址列表：联系人、电话、地址，默认地址带标签，当前选中的地址带勾。
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(OrderAddressBean address, int position);
    }

    /**
     * setData copies the elements into this list, so later changes to the caller's list don't
     * reach the rows until setData is called again.
     */
    private final List<OrderAddressBean> addresses = new ArrayList<>();
    private String selectedId;
    /**
     * Stays null until set; clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * null 清空列表；selectedId 为当前选中的地址 id
     */
    public void setData(List<OrderAddressBean> list, String selectedId) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * 列表里 id 相同的地址，没有时（包括 id 为 null）返回 null
     */
    public OrderAddressBean findById(String id) {
        // A null id returns before the search, so AddressFinder never receives null.
        if (id == null) {
            return null;
        }
        return AddressFinder.findAddressById(addresses, id);
    }

    public OrderAddressBean getDefaultAddress() {
        return AddressFinder.findDefaultAddress(addresses);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        OrderAddressBean address = addresses.get(position);
        holder.contactsView.setText(address.getCheckedContacts());
        holder.telephoneView.setText(address.getCheckedTel());
        holder.addressView.setText(address.stationAddr);
        // Only the value 1 shows the tag; any other value removes it from the layout with GONE.
        holder.defaultTagView.setVisibility(address.defaultIconType == 1 ? View.VISIBLE : View.GONE);
        // Rows whose id is null never show the mark. INVISIBLE keeps the mark's space, so the row
        // layout doesn't shift when the selection moves.
        holder.selectedView.setVisibility(address.id != null && address.id.equals(selectedId) ? View.VISIBLE : View.INVISIBLE);
        // The listener and the position are read when the click happens, not at bind time. So a
        // listener set after binding still works, and the position reflects later changes. It can
        // be -1 (NO_POSITION) if the row has left the adapter.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(address, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Looks up each child view once per inflated row; onBindViewHolder then only sets their
     * contents.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView contactsView;
        TextView telephoneView;
        TextView addressView;
        TextView defaultTagView;
        ImageView selectedView;

        AddressViewHolder(View itemView) {
            super(itemView);
            contactsView = itemView.findViewById(R.id.tv_contacts);
            telephoneView = itemView.findViewById(R.id.tv_telephone);
            addressView = itemView.findViewById(R.id.tv_address);
            defaultTagView = itemView.findViewById(R.id.tv_default_tag);
            selectedView = itemView.findViewById(R.id.iv_selected);
        }
    }
}

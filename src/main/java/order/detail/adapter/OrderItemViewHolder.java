/*
 * Holder that keeps a ViewBinding and uses its root view as the item view, so rows reach their
 * views through the typed binding.
 */
package order.detail.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public class OrderItemViewHolder<VM extends ViewBinding> extends RecyclerView.ViewHolder {
    protected ViewGroup parent;
    public VM binding;

    public OrderItemViewHolder(VM binding, ViewGroup parent) {
        super(binding.getRoot());
        this.binding = binding;
    }
}

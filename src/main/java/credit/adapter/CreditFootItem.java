/*
 * Footer row of the credit list: it inflates layout_credit_foot and forwards taps on its history
 * area to the listener's onHistoryClicked. It reports view type 3, apart from the other credit
 * rows, which use 0, 1 and 2.
 */
package credit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.main.credit.R;

public class CreditFootItem extends CreditRowItem {
    private LayoutInflater inflater;

    public CreditFootItem(Context context, CreditActionListener listener) {
        super(context, listener);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row binds no data, so the click listener is attached only on fresh inflation, and a
        // recycled view already carries it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_credit_foot, null);
            convertView.findViewById(R.id.rl_credit_history).setOnClickListener(this::onHistoryClick);
        }
        return convertView;
    }

    private void onHistoryClick(View view) {
        listener.onHistoryClicked();
    }
}

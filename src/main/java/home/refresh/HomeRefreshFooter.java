/*
 * Pull-to-refresh footer that only inflates its layout into the container it is given, attaching
 * it there at once. A null container is ignored.
 */
package home.refresh;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fn.b2b.common.R;

public class HomeRefreshFooter extends RefreshBase {
    @Override
    public void inflateView(FrameLayout container) {
        if (container != null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            inflater.inflate(R.layout.layout_home_refresh_footer, container, true);
        }
    }
}

/*
 * Row that registers itself as a lifecycle observer in its constructor, so it receives events from
 * construction until ON_DESTROY, even while off screen or removed from the adapter.
 */
package lib.core.row.lifecycle;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import lib.core.row.RowItem;

/**
 * 跟随页面生命周期的行：页面恢复、暂停、销毁时回调onResume、onPause、onDestroy，销毁后不再接收
 */
public abstract class ExLifecycleRecyclerViewRow extends RowItem implements LifecycleObserver {

    protected final LifecycleOwner lifecycleOwner;

    /**
     * @param context        行所在页面
     * @param lifecycleOwner 为null时不跟随生命周期
     */
    public ExLifecycleRecyclerViewRow(Context context, LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
    }

    /**
     * Runs on the same ON_DESTROY event as onDestroy and unregisters the row, so the owner's
     * lifecycle stops referencing it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void stopObserving(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}

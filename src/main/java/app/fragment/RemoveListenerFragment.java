package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * 包含删除回调的{@link Fragment Fragment}
 */
public abstract class RemoveListenerFragment extends Fragment {

    /**
     * The remove listener
     */
    OnRemoveListener removeListener;

    /**
     * Notify the specified {@link OnRemoveListener} that the Fragment was removed.
     * If no listener is set nothing is called.
     */
    protected void notifyRemove() {
        // Only one listener is held; notifying with none set does nothing.
        if (removeListener != null) {
            removeListener.onRemove();
        }
    }

    /**
     * Sets the listener notified by {@link #notifyRemove()}.
     *
     * @param listener the OnRemoveListener
     */
    public void setOnRemoveListener(OnRemoveListener listener) {
        // Replaces any earlier listener; passing null stops further notifications.
        this.removeListener = listener;
    }

    /**
     * Listener for the removal of the Fragment.
     */
    public interface OnRemoveListener {
        /**
         * The Fragment has been removed
         */
        void onRemove();
    }
}

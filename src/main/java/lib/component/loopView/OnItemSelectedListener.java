package lib.component.loopView;

/**
 * Told the index of the item that LoopView settles on after a drag or a fling.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

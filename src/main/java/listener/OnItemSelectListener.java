package listener;

/**
 * 流式布局（CustomListView）中条目的选中回调；FlowAdapter 只接收，不回调
 */
public interface OnItemSelectListener {
}

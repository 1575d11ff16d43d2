/*
 * Keeps rows in one ArrayList, with optional string keys in an identity map beside it, so keyed
 * and unkeyed rows share one order. The same instance serves a ListView directly through
 * BaseAdapter and acts as plain storage for ExRowRecyclerViewAdapter. No mutator calls
 * notifyDataSetChanged, so callers must refresh the view themselves. Many methods are synonyms
 * that forward to one implementation.
 */
package lib.core.row;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行的有序列表。可直接作为ListView的适配器（行为BaseRow），也是ExRowRecyclerViewAdapter存放行的仓库。
 * 行可以带一个key：putRow按key替换，addTypedRow按key归类。
 */
public class RowAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<Row> rows = new ArrayList<>();
    /**
     * 带key的行
     */
    private final Map<Row, String> rowKeys = new IdentityHashMap<>();

    public RowAdapter(Context context) {
        this.context = context;
    }

    // ---------------- 列表 ----------------

    public int size() {
        return rows.size();
    }

    public int getRowCount() {
        return rows.size();
    }

    public Row get(int position) {
        return rows.get(position);
    }

    public Row getRow(int position) {
        return rows.get(position);
    }

    /**
     * 空列表返回null
     */
    public Row getLast() {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public int indexOf(Row row) {
        return rows.indexOf(row);
    }

    public int getRowPosition(Row row) {
        return rows.indexOf(row);
    }

    public void add(Row row) {
        rows.add(row);
    }

    public void addRow(Row row) {
        rows.add(row);
    }

    public void addLast(Row row) {
        rows.add(row);
    }

    public void addFirst(Row row) {
        // Inserts at index 0, which shifts every existing row down by one.
        rows.add(0, row);
    }

    public void addHeader(Row row) {
        rows.add(0, row);
    }

    /**
     * 追加一行并记下它的类别，之后可用getRowsOfType取出
     */
    public void addTypedRow(String type, Row row) {
        rows.add(row);
        // Unlike putRow, this never replaces: two addTypedRow calls with the same type keep both
        // rows.
        rowKeys.put(row, type);
    }

    /**
     * 已有同key的行时原位替换，否则追加
     */
    public void putRow(String key, Row row) {
        // Only the first row with this key is swapped, and it keeps its position; e.g. rows [A(x),
        // B] with putRow(x, C) give [C, B], and putRow(y, D) then gives [C, B, D]. A null key
        // throws NullPointerException.
        for (int i = 0; i < rows.size(); i++) {
            Row old = rows.get(i);
            if (key.equals(rowKeys.get(old))) {
                rows.set(i, row);
                rowKeys.remove(old);
                rowKeys.put(row, key);
                return;
            }
        }
        rows.add(row);
        rowKeys.put(row, key);
    }

    /**
     * 在index处插入一行并记下它的类别
     */
    public void addRowWithTag(String tag, int index, Row row) {
        // index must be between 0 and size, or ArrayList throws IndexOutOfBoundsException.
        rows.add(index, row);
        rowKeys.put(row, tag);
    }

    /**
     * 移除该类别的所有行
     */
    public void clearRowsWithTag(String tag) {
        // Walks backwards so that removing index i never shifts rows not yet visited.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Row row = rows.get(i);
            if (tag.equals(rowKeys.get(row))) {
                rows.remove(i);
                rowKeys.remove(row);
            }
        }
    }

    public List<Row> getRowsOfType(String type) {
        // Returns a fresh list in adapter order; changing it leaves the adapter unchanged.
        List<Row> result = new ArrayList<>();
        for (Row row : rows) {
            if (type.equals(rowKeys.get(row))) {
                result.add(row);
            }
        }
        return result;
    }

    public void removeRow(Row row) {
        rows.remove(row);
        rowKeys.remove(row);
    }

    public void removeRowAt(int position) {
        // The removed row's key, if it has one, goes with it; an index out of range throws.
        rowKeys.remove(rows.remove(position));
    }

    /**
     * 空列表时不做任何事
     */
    public void removeLast() {
        if (!rows.isEmpty()) {
            removeRowAt(rows.size() - 1);
        }
    }

    public void removeLastRow() {
        removeLast();
    }

    public void clear() {
        rows.clear();
        rowKeys.clear();
    }

    public void clearRows() {
        clear();
    }

    public void reset() {
        clear();
    }

    /**
     * 只移除不带key的行
     */
    public void clearUnkeyedRows() {
        // Keyed rows stay, in the same relative order.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (!rowKeys.containsKey(rows.get(i))) {
                rows.remove(i);
            }
        }
    }

    // ---------------- ListView适配器 ----------------

    /**
     * 行类型的个数，子类重写getTypeCount或getRowTypeCount
     */
    protected int getTypeCount() {
        // ListView needs every getItemViewType result to lie between 0 and getViewTypeCount minus
        // one, so with the default of 1 every row must report type 0.
        return getRowTypeCount();
    }

    protected int getRowTypeCount() {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or removed before an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row shown in a ListView must be a BaseRow, or the cast throws.
        return ((BaseRow) rows.get(position)).getView(position, convertView, parent);
    }
}

/*
 * ListView row that builds its own view; RowAdapter.getView delegates here.
 */
package lib.core.row;

import android.view.View;
import android.view.ViewGroup;

/**
 * ListView中的一行，由RowAdapter按位置取视图
 */
public abstract class BaseRow implements Row {

    public abstract View getView(int position, View convertView, ViewGroup parent);
}

/*
 * Base for the location list rows; keeps the Context that subclasses inflate their layouts from.
 */
package app.location.poi;

import android.content.Context;

import lib.core.row.RowItem;

abstract class BaseLocationRow extends RowItem {
  protected Context context;

  public BaseLocationRow(Context context) {
    this.context = context;
  }
}

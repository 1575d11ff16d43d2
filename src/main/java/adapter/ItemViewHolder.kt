/*
 * Holds an item row's view along with its name, description and check-box views, so binders get
 * them without lookups.
 */
package adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(
    itemView: View,
    private val nameView: TextView,
    private val descView: TextView,
    private val checkBox: CheckBox
) : RecyclerView.ViewHolder(itemView) {
    fun nameView(): TextView = nameView

    fun descView(): TextView = descView

    fun checkBox(): CheckBox = checkBox
}

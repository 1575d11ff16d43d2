/*
 * Holder whose whole item view is the title text view.
 */
package adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(private val titleView: TextView) : RecyclerView.ViewHolder(titleView) {
    fun titleView(): TextView = titleView
}

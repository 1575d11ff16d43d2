/*
 * Turns the classify lists from EnvRegistry into one flat list of rows: a title row for each
 * classify, followed by an item row for each of its beans. Each row supplies its own view type,
 * view holder and binding, and the adapter only indexes into the list. Selecting an item switches
 * the registry's environment, rebuilds every row from the registry and redraws the whole list.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.calmebex.lib.envcontroller.env.ui.adapter.BaseEnvRow
import com.calmebex.lib.envcontroller.env.ui.adapter.EnvItemRow
import com.calmebex.lib.envcontroller.env.ui.adapter.EnvTitleRow
import envconfig.EnvRegistry
import model.EnvItem
import model.EnvTitle

/**
 * 环境切换列表：每个分类一个标题行，其下每个环境一行；点击未选中的环境即切换过去。
 */
class EnvAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The only backing data; count, view types and binding all index it by adapter position, so it
     * is cleared and refilled in place.
     */
    private val rows = mutableListOf<BaseEnvRow>()

    init {
        loadRows()
    }

    private fun loadRows() {
        rows.clear()
        // One callback is shared by every item row; rebuilding after switchEnv makes the new rows
        // read the registry state the switch just set.
        val onSelect = Consumer<EnvItem> { item ->
            EnvRegistry.switchEnv(item.bean)
            loadRows()
            notifyDataSetChanged()
        }
        for (classify in EnvRegistry.getClassifyList()) {
            rows.add(EnvTitleRow(context, EnvTitle(classify)))
            for (bean in classify.envBeans) {
                // Item rows follow their title row in classify order, so a classify with no beans
                // shows only its title.
                rows.add(EnvItemRow(context, EnvItem(bean), onSelect))
            }
        }
    }

    override fun getItemViewType(position: Int): Int = rows[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows of one view type build the same holder, so the first such row creates it.
        return rows.first { it.getViewType() == viewType }.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        rows[position].bindViewHolder(holder, position)
    }

    override fun getItemCount(): Int = rows.size
}

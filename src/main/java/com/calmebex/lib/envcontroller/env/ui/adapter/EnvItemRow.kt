/*
 * Builds and binds one selectable environment row in code: a horizontal 38dp layout with a name,
 * an end-aligned description and a checkbox. The checkbox only mirrors EnvItem.isSelected() and
 * cannot be tapped itself. A tap on the whole row hands the EnvItem to actionConsumer unless it is
 * already selected. bindViewHolder expects the ItemViewHolder that createViewHolder returned.
 */
package com.calmebex.lib.envcontroller.env.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.calmebex.lib.envcontroller.R
import model.EnvItem
import tint.TintUtils
import adapter.ItemViewHolder
import lib.core.utils.ConvertUtil

class EnvItemRow(
    private val context: Context?,
    private val env: EnvItem,
    private val actionConsumer: Consumer<EnvItem>
) : BaseEnvRow(context, null) {

    override fun getViewType(): Int {
        return VIEW_TYPE_ITEM
    }

    override fun createViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        //创建View
        val layout = LinearLayout(context)
        // Sizes are given in dp and converted to pixels; the row fills the parent width at a fixed
        // 38dp height.
        layout.layoutParams = RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConvertUtil.getInstance().dpToPx(38f))
        layout.gravity = Gravity.CENTER_VERTICAL
        val padding = ConvertUtil.getInstance().dpToPx(10f)
        layout.setPadding(padding, 0, padding, 0)
        layout.orientation = LinearLayout.HORIZONTAL

        //标题
        val titleView = TextView(context)
        //字体
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView.setTextColor(Color.BLACK)

        titleView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            val marginHorizontal = ConvertUtil.getInstance().dpToPx(10f)
            setMargins(marginHorizontal, 0, marginHorizontal, 0)
        }

        layout.addView(titleView)

        // desc
        val descView = TextView(context)
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        descView.setTextColor(descView.resources.getColor(R.color.color_a8a8a8))
        descView.gravity = Gravity.END
        // Zero width with weight 1 lets the description take all the space left after the name and
        // checkbox, so with gravity END its text sits next to the checkbox.
        descView.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            val marginHorizontal = ConvertUtil.getInstance().dpToPx(10f)
            setMargins(marginHorizontal, 0, marginHorizontal, 0)
            weight = 1f
        }
        layout.addView(descView)

        // checkBox
        val checkBox = CheckBox(context)
        val defaultColor = checkBox.resources.getColor(R.color.color_1098f7)
        // Gray is the first color of the unchecked state list. The listener below uses the
        // color_1098f7 color for all four states once checked, and restores gray when unchecked.
        checkBox.buttonTintList = TintUtils.stateList(Color.GRAY, defaultColor, defaultColor, defaultColor)
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            checkBox.buttonTintList = if (isChecked)
                TintUtils.stateList(
                    defaultColor,
                    defaultColor,
                    defaultColor,
                    defaultColor
                )
            else
                TintUtils.stateList(
                    Color.GRAY,
                    defaultColor,
                    defaultColor,
                    defaultColor
                )
        }
        // Taps must not toggle the box directly; the checked state changes only when the row is
        // bound again.
        checkBox.isClickable=false
        checkBox.layoutParams=LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layout.addView(checkBox)
        return ItemViewHolder(layout, titleView, descView, checkBox)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.bindViewHolder(holder, position)
        // Throws ClassCastException if given a holder not created by this row's createViewHolder.
        val viewHolder = holder as ItemViewHolder
        viewHolder.nameView().text = env.name()
        viewHolder.descView().text = env.desc()
        // When this value changes, it fires the listener above, which updates the tint to match.
        viewHolder.checkBox().isChecked = env.isSelected()
        viewHolder.itemView.setOnClickListener {
            // 已选中则不处理
            if (env.isSelected()) return@setOnClickListener
            actionConsumer.accept(env)
        }
    }
}

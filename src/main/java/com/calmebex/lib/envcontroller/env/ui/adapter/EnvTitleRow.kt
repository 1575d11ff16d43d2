/*
 * Builds a bold 16dp section heading as a single TextView, 45dp tall with the color_f3f3f3
 * resource as background, and binds EnvTitle.title() into it.
 */
package com.calmebex.lib.envcontroller.env.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calmebex.lib.envcontroller.R
import model.EnvTitle
import adapter.TitleViewHolder
import lib.core.utils.ConvertUtil

class EnvTitleRow(private val context:Context?,private val env: EnvTitle):BaseEnvRow(context,null) {
    override fun getViewType(): Int {
        return VIEW_TYPE_TITLE
    }

    override fun createViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = TextView(context)
        //字体
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        view.setTextColor(Color.BLACK)
        // A null typeface with BOLD asks for the default font family in bold.
        view.setTypeface(null, Typeface.BOLD)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, ConvertUtil.getInstance().dpToPx(45f)
        )
        val padding = ConvertUtil.getInstance().dpToPx(10f)
        view.setPadding(padding, 0, padding, 0)
        view.gravity= Gravity.CENTER_VERTICAL
        // A plain ColorDrawable from the color resource gives the heading a solid band behind the
        // text.
        val drawable = ColorDrawable(view.resources.getColor(R.color.color_f3f3f3))
        view.background = drawable
        return TitleViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.bindViewHolder(holder, position)
        // Expects the TitleViewHolder from createViewHolder; any other holder type fails the cast.
        val h=holder as TitleViewHolder
        h.titleView().text=env.title()
    }
}

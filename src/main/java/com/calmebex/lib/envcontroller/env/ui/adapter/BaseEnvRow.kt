/*
 * Common base for environment list rows, giving title rows and item rows distinct view-type
 * numbers so each gets its own holder.
 */
package com.calmebex.lib.envcontroller.env.ui.adapter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import lib.core.row.lifecycle.ExLifecycleRecyclerViewRow

abstract class BaseEnvRow(context: Context?, lifecycleOwner: LifecycleOwner?) : ExLifecycleRecyclerViewRow(context, lifecycleOwner) {
    companion object{
        const val  VIEW_TYPE_TITLE = 10000
        const val  VIEW_TYPE_ITEM = 10100
    }
}

package tint

import android.content.res.ColorStateList

object TintUtils {
    /**
     * Colours for the normal, checked, pressed and disabled states, in that order.
     */
    @JvmStatic
    fun stateList(normal: Int, checked: Int, pressed: Int, disabled: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        return ColorStateList(states, intArrayOf(disabled, pressed, checked, normal))
    }
}

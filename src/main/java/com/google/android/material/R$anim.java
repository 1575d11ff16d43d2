/*
 * Holds a table of named int constants in a final class that cannot be instantiated. Other code
 * reads them as static fields by name, and nothing here computes or changes them. Each field is a
 * compile-time constant, so javac copies its literal value into every class that reads it, and a
 * changed value reaches those callers only once they are recompiled. Values rise with declaration
 * order and no two are equal.
 */
package com.google.android.material;

/**
 * Only static fields and a private constructor appear, so the class serves as a namespace: a
 * reference such as R$anim.abc_fade_in needs no instance.
 */
public final class R$anim {
    /**
     * The first twelve values run without a gap from 2130771968 to 2130771979, so abc_tooltip_exit
     * equals abc_fade_in plus 11.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Numbering jumps here from 2130771979 to 2130772015, a gap of 36, so values stay sorted but
     * can't be computed from a field's position.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130772015;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130772016;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130772017;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772018;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130772019;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130772020;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772021;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772022;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772023;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772024;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772025;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772026;
    public static final int design_bottom_sheet_slide_in = 2130772027;
    public static final int design_bottom_sheet_slide_out = 2130772028;
    public static final int design_snackbar_in = 2130772029;
    public static final int design_snackbar_out = 2130772030;
    public static final int fragment_fast_out_extra_slow_in = 2130772043;
    public static final int linear_indeterminate_line1_head_interpolator = 2130772044;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130772045;
    public static final int linear_indeterminate_line2_head_interpolator = 2130772046;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130772047;
    public static final int m3_bottom_sheet_slide_in = 2130772054;
    public static final int m3_bottom_sheet_slide_out = 2130772055;
    public static final int m3_motion_fade_enter = 2130772056;
    public static final int m3_motion_fade_exit = 2130772057;
    public static final int m3_side_sheet_slide_in = 2130772058;
    public static final int m3_side_sheet_slide_out = 2130772059;
    public static final int mtrl_bottom_sheet_slide_in = 2130772063;
    public static final int mtrl_bottom_sheet_slide_out = 2130772064;
    public static final int mtrl_card_lowers_interpolator = 2130772065;

    /**
     * As the sole constructor and private, it stops code outside the class from creating an
     * instance.
     */
    private R$anim() {
    }
}

/*
 * Integer color resource ids. The private constructor prevents instances.
 */
package com.calmebex.lib.envcontroller;

public final class R$color {

	public static final int color_1098f7 = 0x7f060051;
	public static final int color_a8a8a8 = 0x7f060094;
	public static final int color_f3f3f3 = 0x7f0600d6;
	public static final int color_white = 0x7f060151;
	public static final int color_007aff = 0x7f060049;

	private R$color() {
	}
}

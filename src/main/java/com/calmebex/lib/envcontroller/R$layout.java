/*
 * Integer layout resource id constant. The class cannot be instantiated.
 */
package com.calmebex.lib.envcontroller;

public final class R$layout {

	public static final int activity_ex_environment = 0x7f0c003b;

	private R$layout() {
	}
}

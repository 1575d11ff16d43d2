/*
 * Integer view id resource constants. The class cannot be instantiated.
 */
package com.calmebex.lib.envcontroller;

public final class R$id {

	public static final int toolbar = 0x7f0906d4;

	private R$id() {
	}

	public static final int rv = 0x7f0905b2;
}

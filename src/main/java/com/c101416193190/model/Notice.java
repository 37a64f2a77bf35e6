/*
 * Holds a single text value and no other state.
 */
package com.c101416193190.model;

public final class Notice {

	public String text;
	
}

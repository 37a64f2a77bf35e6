/*
 * Two strings filled from <ki>; they start empty rather than null.
 */
package com.c101416193190.model;

public final class ShieldInfo {

	public ShieldInfo() {
		first = "";
		last = "";
	}

	public String first;
	public String last;
	
}

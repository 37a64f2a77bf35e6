/*
 * Next-page data from <rp>: page number and mode as strings, plus the host-substituted URL.
 */
package com.c101416193190.model;

public final class RpInfo {

	public String pageNo;
	public String mode;
	public String nextUrl;
	
	@Override
	public final String toString() {
		return "Rp [url=" + nextUrl + ", m=" + mode + ", p=" + pageNo + "]";
	}
	
}

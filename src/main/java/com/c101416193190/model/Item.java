/*
 * Serializable entry with a name, a URL, a position and a class; ResponseParser fills it from
 * <mn>, leaving position at 0.
 */
package com.c101416193190.model;

import java.io.Serializable;

public final class Item implements Serializable {

	public String mark;
	public String url;
	public int position;
	public Class clazz;
	
	public Item() {}
	
	public Item(String mark, String url, Class clazz) {
		this.mark = mark;
		this.url = url;
		this.clazz = clazz;
	}

	@Override
	public final String toString() {
		return "Item [mark=" + mark + ", url=" + url + ", clazz=" + clazz
				+ "]";
	}

}

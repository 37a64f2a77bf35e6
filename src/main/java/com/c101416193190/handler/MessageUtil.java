package com.c101416193190.handler;

import com.c101416193190.model.Item;

import java.util.List;

/**
 * The menu items of the last home answer, one tab each.
 */
public final class MessageUtil {

	/**
	 * null until a home answer arrives; replaced only by an answer that has at least one item.
	 */
	public static List<Item> menuItems;
}

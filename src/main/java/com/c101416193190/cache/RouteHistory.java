/*
 * Keeps a process-wide stack of navigated Items; CacheManager.navigate pushes each item it shows.
 */
package com.c101416193190.cache;

import com.c101416193190.model.Item;

import java.util.Stack;

public final class RouteHistory {
	
	private static String name = "TrackCache";
	
 	private  static Stack<Item> stack = new Stack<Item>() ;
	 
	public static Item pop(){
		// An empty stack yields null rather than throwing EmptyStackException.
		if(stack!=null&&stack.size()>0){
			return stack.pop();
		}
		return null;
		
	}
	
	public static void push(Item item){
		if(stack!=null){
			stack.push(item);
		}
	}
	
	public static int size(){
		return stack.size();
	}
	
	public static void clear(){
		stack.clear();
	}
}

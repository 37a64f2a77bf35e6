/*
 * Holds one process-wide key-to-object map in static state, so every caller shares the same
 * entries until clear empties them.
 */
package com.c101416193190.cache;

import java.util.HashMap;

public final class DataCache {
	
	private static String name = "DataCache";
	
	private static HashMap store = new HashMap();
	
	 public static Object get(String key) {
		 // Returns null both for a missing key and for a key stored with a null value.
		 if(store.containsKey(key)){
			 return store.get(key);
		 }
		 return null;
	 }
	 
	 public static void put(String key ,Object object){
		 if(store.containsKey(key)){
			 store.remove(key);
		 }
		 store.put(key, object);
	 }
	 
	 public static boolean isEmpty(){
		 if(store.size()>0){
			 return false;
		 }else{
			 return true;
		 }
	 }
	 
	 public static void clear(){
		 store.clear();
	 }
}

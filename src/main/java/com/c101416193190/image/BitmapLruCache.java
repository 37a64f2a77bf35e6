/*
 * Keeps decoded bitmaps in memory under a byte budget of one third of the heap limit. Once a put
 * pushes the tracked total past that budget, it evicts the least recently used entries.
 * ImageLoader reads and fills it from its worker threads.
 */
package com.c101416193190.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class BitmapLruCache{

	/**
	 * The third argument turns on access order, so iteration starts at the least recently read or
	 * written key, and put evicts that key first.
	 */
	private Map cache = Collections.synchronizedMap(new LinkedHashMap(10,1.5f,true)); 
	
	private long currentSize=0;
	
	private long maxSize=1000*1000;
	
	public BitmapLruCache(){
		
		maxSize=Runtime.getRuntime().maxMemory()/3;
	}
	
	private static long sizeOf(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// Bytes held, e.g. 400 bytes per row times 300 rows gives 120000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	public final synchronized Bitmap get(String key){
		try{
			if(!cache.containsKey(key))
				return null;
			return (Bitmap)cache.get(key);
		}catch(NullPointerException ex){
			return null;
		}
	}
	
	public final synchronized void put(String key,Bitmap value){
		try{
			if(cache.containsKey(key))
				currentSize-=sizeOf((Bitmap)cache.get(key));
			cache.put(key, value);
			currentSize+=sizeOf(value);
			if(currentSize>maxSize){
				Set set = cache.entrySet();
				Iterator iterator = set.iterator();
				do{
					if(!iterator.hasNext())
							break;
					Map.Entry entry = (Map.Entry)iterator.next();
					currentSize-=sizeOf((Bitmap)entry.getValue());
					iterator.remove();
					
				}while(currentSize>maxSize);
			}	
			
		}catch(Throwable exp){
		    exp.printStackTrace();
		}
	}
}

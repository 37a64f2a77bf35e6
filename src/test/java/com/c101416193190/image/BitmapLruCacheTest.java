/*
 * Shrinks the cache's private maxSize by reflection so that it fits two 40000-byte bitmaps. It
 * then checks which entry is evicted after a replace and a read.
 */
package com.c101416193190.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.c101416193190.AppTestBase;

import java.lang.reflect.Field;

import org.junit.Test;

public class BitmapLruCacheTest extends AppTestBase {

	@Test
	public void theLeastRecentlyUsedBitmapsGoFirstWhenFull() throws Exception {
		BitmapLruCache cache = new BitmapLruCache();
		Field max = BitmapLruCache.class.getDeclaredField("maxSize");
		max.setAccessible(true);
		// room for two bitmaps of 100x100 ARGB (40000 bytes each)
		max.set(cache, 100000L);
		cache.put("a", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		cache.put("b", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// Putting "a" again replaces it, so two entries and 80000 bytes remain.
		cache.put("a", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// Reading "b" makes it more recent than "a".
		assertNotNull(cache.get("b"));
		// "c" would bring the total to 120000, above 100000, so the least recently used entry,
		// "a", is evicted.
		cache.put("c", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		assertNull(cache.get("a"));
		assertNotNull(cache.get("b"));
		assertNotNull(cache.get("c"));
	}
}

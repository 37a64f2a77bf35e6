/*
 * Loads images into ImageViews from a memory cache, then a disk file per URL, then the network.
 * load records which URL each view wants, answers memory hits at once and hands misses to a
 * five-thread pool. Tasks check viewRequests before and after loading, so a reused view only shows
 * its latest URL.
 */
package com.c101416193190.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.moonvideo.util.MyUtility;
import com.moonvideo.util.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	private static String tag = "ImageLoader";
	
	static BitmapLruCache memoryCache=new BitmapLruCache();
	/**
	 * Weak keys let views that are no longer referenced drop out; the map is synchronized because
	 * pool threads read it.
	 */
	static Map viewRequests = Collections.synchronizedMap(new WeakHashMap());

	private static ExecutorService executor = Executors.newFixedThreadPool(5);

	// 最终返回的bitmap对象都是经过Options.inSampleSize处理过的
	private static Bitmap decodeFile(File file) {
		// Decodes bounds first, then halves while both halved sides stay at least 100. For
		// example, 800x600 gives 400x300, then 200x150, then stops because 75 is below 100, so
		// inSampleSize is 4.
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream input = new FileInputStream(file);
			BitmapFactory.decodeStream(input, null, options);
			MyUtility.closeInputStream(input);
			int width = options.outWidth, height = options.outHeight;
			int inSampleSize = 1;
			while (true) {
				if (width / 2 < 100 || height / 2 < 100)
					break;
				width /= 2;
				height /= 2;
				inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			input = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
			MyUtility.closeInputStream(input);
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void copyStream(InputStream is, OutputStream os) {

		try {
			byte[] bytes = new byte[1024];
			int count = 0;
			// Read errors end the copy quietly; only the output is closed here, and the caller
			// closes the input.
			while ((count = is.read(bytes, 0, 1024)) != -1) {
				os.write(bytes, 0, count);
			}

		} catch (Exception e) {

		} finally {
			MyUtility.closeOutputStream(os);
		}
	}

	public static void load(String url, ImageView iv) {

			// Registering first makes any pending task for this view's earlier URL see a mismatch
			// and skip delivery.
			viewRequests.put(iv, url);
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null){
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(bitmap);
			}else{
				ImageRequest ir = new ImageRequest(url, iv);
				executor.submit(new ImageLoadTask(ir));
			}
	}

	static Bitmap loadBitmap(String url) {
		
		Bitmap bitmap = null;
		
		File file = FileCache.getCacheFile(url);
		InputStream input = null;
		
		if (file != null && file.exists()){
			bitmap = decodeFile(file);
		}
			
		if (bitmap == null){
			try {
				byte[] data = NetUtil.httpGet(url).data;
				if (data != null){
					input = new ByteArrayInputStream(data);
				}
				
				
				if (input != null){
					copyStream(input, new FileOutputStream(file));
					// Decoding from the written file, not the bytes, applies the same downsampling
					// as disk hits.
					bitmap = decodeFile(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If writing the file fails, the downloaded bytes are decoded directly at full
				// size.
				if(input!=null)          
				bitmap = BitmapFactory.decodeStream(input);
			}finally{
				MyUtility.closeInputStream(input);
			}
		}
		return bitmap;
	}
}

/*
 * Maps a URL to a file under the image directory, named by the URL's hash code. It creates the
 * directory and an empty file when either is missing.
 */
package com.c101416193190.image;

import com.moonvideo.util.MyUtility;

import java.io.File;
import java.io.IOException;

public final class FileCache {
	
	public static String name = "FileCache";
	 
	
	public static File getCacheFile(String url){
		
		
		String cacheDir = getImageDir();
		if (cacheDir != null){
			File file = new File(cacheDir);
			if (!file.exists()){
				file.mkdirs();
			}
		}
		
		File cacheFile = new File(getImageDir() + "/" + String.valueOf(url.hashCode()));
		if (!cacheFile.exists()){
			try {
				// A new empty file fails to decode, which makes loadBitmap fetch from the network.
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cacheFile;
	}
	
	private static String getImageDir(){
		return MyUtility.getFilesDirOrDefault() + "/image";
	}
 
 
}

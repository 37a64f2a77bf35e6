/*
 * After start, waits for the image loader to fill the first row's thumbnail and the poster. It
 * then checks that the fetched thumbnail was also written to the file cache.
 */
package com.c101416193190;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import com.c101416193190.host.Host;
import com.c101416193190.image.FileCache;
import com.moonvideo.util.MyUtility;

import org.junit.Test;

public class ThumbnailTest extends AppTestBase {

	@Test
	public void rowsAndPosterGetTheirThumbnails() throws Exception {
		Host.start();
		ListView list = list(R.id.video_list);
		ImageView thumb = (ImageView) row(list, 1).findViewById(R.id.online_thumb);
		ImageView poster = (ImageView) row(list, 0);
		// the loader sets CENTER_CROP when it puts the fetched bitmap in place of the icon
		for (int i = 0; i < 50 && (thumb.getScaleType() != ImageView.ScaleType.CENTER_CROP
				|| poster.getScaleType() != ImageView.ScaleType.CENTER_CROP); i++) {
			Host.pump(100);
		}
		assertEquals(ImageView.ScaleType.CENTER_CROP, thumb.getScaleType());
		assertEquals(ImageView.ScaleType.CENTER_CROP, poster.getScaleType());
		// The cache file is looked up by the full URL from buildUrl, and a length above zero shows
		// that bytes were written.
		assertTrue(FileCache.getCacheFile(MyUtility.buildUrl("thumb?v=m1")).length() > 0);
	}
}

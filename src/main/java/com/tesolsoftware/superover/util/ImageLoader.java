/*
 * DisplayImage records which URL each ImageView now wants, then either shows a cached bitmap at
 * once or queues a download on a pool of three threads. The worker downloads into a file named
 * from the URL's hash, decodes it, caches it and posts to the main thread. There the bitmap is set
 * only if the view still maps to that URL, so a reused view never shows a stale picture.
 */
package com.tesolsoftware.superover.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.rendario.superover.HttpConnection;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from URLs in the background into the super_over folder, keeps them in a memory
 * cache and shows each on the image view that still waits for its URL.
 */
public class ImageLoader {
	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are no longer used drop out of the map.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				// The same URL always gives the same file name: a hash of 255 gives top_ff, saved
				// as top_ff.jpeg.
				String name = "top_" + Integer.toHexString(url.hashCode());
				new HttpConnection().startTop20PicDownload(url, name);
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/super_over", name + ".jpeg");
				final Bitmap loaded = new Utils().decodeByteArrayPopFile(file);
				// When the download or decode fails, the view keeps whatever it showed.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	public void clearCache() {
		memoryCache.clear();
	}
}

/*
 * Fetches images on a shared pool of three threads and posts results back to the main thread.
 * getBitmap looks first in a memory map keyed by size and address. It then looks for a file in the
 * cache folder named after the address's hash, downloading it when absent, and decodes it,
 * downsampling by powers of two when a size is given. DisplayImage records the requested address
 * for each view, so only the latest request for a view is shown.
 */
package com.seldarel.androdev.deepawali.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads online images off the UI thread. Each image is fetched once into the app's cache folder,
 * and decoded bitmaps are kept in memory by address and size.
 */
public class ImageLoader {

	/**
	 * Keyed as size@url, so one address at two sizes is held twice; entries are never removed
	 * here.
	 */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The address each view was last asked to show, so a late image does not overwrite a reused view.
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Static, so every ImageLoader shares the same three worker threads.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Results are posted to the main thread, where views may be changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(String url, int loader, ImageView imageView) {
		DisplayImage(url, loader, imageView, 0);
	}

	/**
	 * Shows the loader drawable at once, then the image decoded down to about size pixels (full
	 * size when size is 0).
	 */
	public void DisplayImage(final String url, int loader, final ImageView imageView, final int size) {
		// Recorded before the task is submitted, so a later call for the same view replaces the
		// address and this result is dropped when it arrives.
		imageViews.put(imageView, url);
		imageView.setImageResource(loader);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, size);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap leaves the loader drawable in place.
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * The full-size image, fetched now unless it was fetched before; null when it can't be had.
	 */
	public Bitmap getDisplayImage(String url) {
		// Runs on the caller's thread, download included, and shares the size-0 cache entries with
		// DisplayImage.
		return getBitmap(url, 0);
	}

	private Bitmap getBitmap(String url, int size) {
		String key = size + "@" + url;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		// Named by url.hashCode(), so the same address maps to the same file on every run.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			// An existing file is reused without fetching again.
			if (!file.exists()) {
				fetch(url, file);
			}
		} catch (IOException e) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (size > 0) {
			// The first pass only reads the dimensions into outWidth and outHeight and allocates
			// no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int scale = 1;
			// Doubles the factor while halving once more still leaves both sides at least size.
			// For 1000x800 with size 200, scale goes to 2 (500x400), then 4 (250x200), and stops
			// because 125 is below 200, so the image decodes at 250x200.
			while (options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
				scale *= 2;
			}
			// Fresh options, so the real decode is not bounds-only and uses only the sample size.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
		}
		bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		// A file that does not decode gives null and is not kept in memory, though the file stays
		// on disk.
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	private static void fetch(String url, File file) throws IOException {
		// Downloads into a .part file and renames it only when complete, so an interrupted copy is
		// never taken for a cached image.
		File part = new File(file.getPath() + ".part");
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed even when the copy throws; the exception then reaches
			// getBitmap, which returns null.
			in.close();
			out.close();
		}
		// A failed rename is reported the same way as a failed download.
		if (!part.renameTo(file)) {
			throw new IOException("Cannot keep " + url);
		}
	}
}

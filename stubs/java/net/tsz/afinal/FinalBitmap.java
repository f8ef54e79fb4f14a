// Stand-in for afinal's FinalBitmap (not served by any registry): fetches an image over HTTP on a
// few threads, keeps it in a disk cache and shows it in the ImageView.
package net.tsz.afinal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Map<ImageView, String> shown = new WeakHashMap<ImageView, String>();
	private int threadSize = 3;
	private ExecutorService pool;
	private File diskCacheDir;
	private long diskCacheSize = 10 * 1024 * 1024;
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		diskCacheDir = context.getCacheDir();
	}

	/**
	 * Each call builds a new loader with its own thread pool and settings. afinal's create hands
	 * back one shared instance.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		threadSize = size;
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCacheDir = new File(path);
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public void display(ImageView imageView, String url) {
		display(imageView, url, 0);
	}

	/**
	 * Shows the image scaled to width pixels, the height kept in proportion, and returns the view.
	 */
	public ImageView display(Activity activity, ViewGroup parent, ImageView imageView, String url, int width) {
		display(imageView, url, width);
		return imageView;
	}

	private void display(final ImageView imageView, final String url, final int width) {
		synchronized (shown) {
			shown.put(imageView, url);
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		if (url == null || url.length() == 0) {
			showFailed(imageView);
			return;
		}
		// Each display reads the disk cache or the network again because there is no memory cache
		// here. afinal also keeps decoded bitmaps in memory.
		getPool().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, width);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (shown) {
							if (!url.equals(shown.get(imageView))) {
								return;
							}
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							showFailed(imageView);
						}
					}
				});
			}
		});
	}

	private void showFailed(ImageView imageView) {
		if (loadfailImage != 0) {
			imageView.setImageResource(loadfailImage);
		}
	}

	private synchronized ExecutorService getPool() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(threadSize);
		}
		return pool;
	}

	private Bitmap load(String url, int width) {
		try {
			File file = new File(diskCacheDir, new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
			byte[] data;
			if (file.exists()) {
				data = read(new FileInputStream(file));
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				data = read(connection.getInputStream());
				connection.disconnect();
				diskCacheDir.mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				trimDiskCache();
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && width > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	// drops the oldest files while the cache is over its size
	private void trimDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > diskCacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}

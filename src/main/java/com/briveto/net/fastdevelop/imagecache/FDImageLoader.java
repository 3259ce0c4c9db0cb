/*
 * Loads images into ImageViews through a memory cache, a disk cache and the network, in that
 * order. There is one instance per process, holding the application context. displayImage records
 * which url each view should show, then either uses a cached bitmap at once or shows the default
 * image and queues a load. The queued load runs on a single worker thread. It reads a local file,
 * or a disk file named by the MD5 hex of the url, downloading that file first if needed, and
 * decodes it with optional subsampling. The bitmap goes into the memory cache and is posted to the
 * main thread, where it is set only if the view still wants that url.
 */
package com.briveto.net.fastdevelop.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类：先找内存缓存，再找SD卡缓存，都没有才下载，所以每张图片只加载一次
 * 
 * @ClassName: FDImageLoader
 */
public class FDImageLoader {
	/**
	 * Created lazily in the synchronized getInstance; the first caller's context is the one whose
	 * application context is kept.
	 */
	private static FDImageLoader instance;
	/** 内存缓存，按图片占用的字节数计算，最多用可用内存的1/8 */
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Counted in bytes to match the byte budget above: with a 256 MB heap the cache holds 32
		// MB, and one 1000x1000 ARGB_8888 bitmap takes 4,000,000 of it.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 只有一个加载线程，同一地址的第二次加载会在SD卡缓存里找到第一次的结果 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so posted runnables touch views on the UI thread whatever thread
	 * posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/** 每个ImageView最后要显示的地址，列表行复用后旧的加载结果不会显示上去 */
	private WeakHashMap<ImageView, String> targets = new WeakHashMap<ImageView, String>();
	private Context context;
	/** SD卡缓存目录 */
	private File cacheDir;
	/** 默认图片 */
	private Integer defaultImage;
	/** 图片宽高的上限（像素），0为不限 */
	private int imageUpperLimitPix;

	private FDImageLoader(Context context) {
		// The instance outlives activities, so only the application context is kept.
		this.context = context.getApplicationContext();
		// A null subDir selects the default directory name.
		setImageSubDirInSDCard(null);
	}

	public static synchronized FDImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new FDImageLoader(context);
		}
		return instance;
	}

	/** 设置图片在SD卡中的缓存目录 */
	public void setImageSubDirInSDCard(String subDir) {
		// Storage state is checked only when this runs; if external storage is unmounted later,
		// cacheDir still points there.
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getCacheDir();
		// The directory is not created here; load calls mkdirs before the first download.
		cacheDir = new File(root, subDir == null ? "fdimage" : subDir);
	}

	public void setDefaultImage(Integer defaultImage) {
		this.defaultImage = defaultImage;
	}

	/**
	 * Zero or any negative value turns scaling off, since decode only acts on values above 0.
	 */
	public void setImageUpperLimitPix(int imageUpperLimitPix) {
		this.imageUpperLimitPix = imageUpperLimitPix;
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	/** 显示默认图片，没有默认图片时清空 */
	public void displayDefaultImage(View view) {
		// A view that is not an ImageView gets the default as its background; with no default set,
		// its background is left alone.
		if (view instanceof ImageView) {
			if (defaultImage != null) {
				((ImageView) view).setImageResource(defaultImage);
			} else {
				((ImageView) view).setImageDrawable(null);
			}
		} else if (defaultImage != null) {
			view.setBackgroundResource(defaultImage);
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param url
	 *            http(s)地址或本地文件路径
	 */
	public void displayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so an older load still queued for this view sees a
		// different url and does not overwrite the image.
		targets.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The default stays in place if the load fails, because a null bitmap posts nothing.
		displayDefaultImage(imageView);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				// Cached before posting, so a later displayImage for the same url hits the cache
				// even if this view has moved on.
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(targets.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			// Checked again because an earlier queued request for the same url may have filled the
			// cache meanwhile.
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null) {
				return bitmap;
			}
			// Any url not starting with "http:" or "https:" (case-sensitive) is read as a file
			// path and is never copied to cacheDir.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				return decode(new File(url));
			}
			File file = new File(cacheDir, md5(url));
			if (!file.exists()) {
				cacheDir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// The download goes to a .tmp file and is renamed only when complete, so
				// file.exists() is true only for a full copy.
				File tmp = new File(cacheDir, file.getName() + ".tmp");
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
				tmp.renameTo(file);
			}
			return decode(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按imageUpperLimitPix缩小解码 */
	private Bitmap decode(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (imageUpperLimitPix > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int scale = 1;
			// The scale doubles until both sides fit: 1000x600 with a limit of 300 goes through 2
			// (500x300) to 4 (250x150).
			while (options.outWidth / scale > imageUpperLimitPix
					|| options.outHeight / scale > imageUpperLimitPix) {
				scale *= 2;
			}
			// A fresh Options is needed; with inJustDecodeBounds still set, the second decode
			// would return no bitmap.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			// %02x formats a byte as unsigned two-digit hex (-1 becomes "ff"), so the 16-byte
			// digest gives a 32-character file name.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}

/*
 * Decodes bitmaps from files, byte arrays or streams and caches them by a caller-chosen key as
 * soft references, so the collector can free them and a freed entry is decoded again. File and
 * byte loads decode as RGB_565, then re-encode at falling quality until the data is at most 100
 * KB, and decode that data. Stream loads skip the re-encoding.
 */
package com.valrotec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ImageLoader {
    public static String TAG = ImageLoader.class.getSimpleName();

    /**
     * Shared by every loader, so one key used with two loaders returns whichever bitmap was cached
     * first while it lives. Freed references stay in the map until that key is loaded again.
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    /**
     * Starts at quality 80 and drops by 10 until the size in whole KB is 100 or less, or the
     * quality reaches 0. The integer division lets up to 103423 bytes pass. A 250 KB result at 80
     * is retried at 70, 60 and so on.
     */
    private static Bitmap compressJpeg(Bitmap bitmap) {
        int quality = 80;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > 100 && quality > 0) {
            baos.reset();//重置baos即清空baos
            quality -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
        }
        Log.e("test", "image kb = " + baos.toByteArray().length / (1024));
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * Android's PNG encoder ignores the quality value. An image over the limit is therefore
     * encoded again at 70 down to 0 with the same size each time.
     */
    private static Bitmap compressPng(Bitmap bitmap) {
        int quality = 80;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        while (baos.toByteArray().length / 1024 > 100 && quality > 0) {
            baos.reset();//重置baos即清空baos
            quality -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
        }
        Log.e("test", "image kb = " + baos.toByteArray().length / (1024));
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * Reads only the bounds first, then picks one whole-number downsample rate, the larger of the
     * two ratios rounded up. A 3000 wide by 2000 high image with reqWidth 600 and reqHeight 800
     * gives rateW 5 and rateH 3, so the rate is 5. The decoder may round it down to a power of
     * two. A file that cannot be decoded returns null and caches nothing.
     */
    public static Bitmap loadBitmap(String keyPath, int reqHeight,
                                    int reqWidth) {
        Bitmap resultBitmap = null;
        if (cache.containsKey(keyPath)) {
            resultBitmap = cache.get(keyPath).get();
            if (resultBitmap != null) {
                return resultBitmap;
            }
        }
        // 先检测图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 10;
        BitmapFactory.decodeFile(keyPath, options);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inDither = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // 再计算图片缩小多少
        int rate = 1;
        int rateH = (int) Math.ceil((float) imageHeight / reqHeight);
        int rateW = (int) Math.ceil((float) imageWidth / reqWidth);

        if (rateH > 1 || rateW > 1) {
            if (rateH > rateW) {
                rate = rateH;
            } else {
                rate = rateW;
            }
        }
        decodeOptions.inSampleSize = rate;

        Bitmap bitmapTmp = BitmapFactory.decodeFile(keyPath, decodeOptions);
        if (null == bitmapTmp) {
            return null;
        }
        resultBitmap = compressJpeg(bitmapTmp);
        cache.put(keyPath, new SoftReference<Bitmap>(resultBitmap));
        return resultBitmap;
    }

    /**
     * Decodes at full size with no downsampling, and bytes must not be null. A failed decode
     * returns null without caching.
     */
    public static Bitmap loadBitmap(String keyPath, byte[] bytes) {
        Bitmap resultBitmap = null;
        if (cache.containsKey(keyPath)) {
            resultBitmap = cache.get(keyPath).get();
            if (resultBitmap != null) {
                return resultBitmap;
            }
        }
        Log.e("test", "byts length = " + bytes.length / 1024 + "KB");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmapTmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (null == bitmapTmp) {
            return null;
        }

        resultBitmap = compressJpeg(bitmapTmp);
        cache.put(keyPath, new SoftReference<Bitmap>(resultBitmap));
        return resultBitmap;
    }

    /**
     * Closes the stream whether or not decoding worked, and caches the result even when it is
     * null.
     */
    public static Bitmap loadBitmapImage(InputStream is, String keyPath) {
        Bitmap resultBitmap = null;
        if (cache.containsKey(keyPath)) {
            resultBitmap = cache.get(keyPath).get();
            if (resultBitmap != null) {
                return resultBitmap;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        resultBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        cache.put(keyPath, new SoftReference<Bitmap>(resultBitmap));
        return resultBitmap;
    }

    /**
     * Same as the byte loader except for the PNG re-encode.
     */
    public static Bitmap loadBitmapPNG(String keyPath, byte[] bytes) {
        Bitmap resultBitmap = null;
        if (cache.containsKey(keyPath)) {
            resultBitmap = cache.get(keyPath).get();
            if (resultBitmap != null) {
                return resultBitmap;
            }
        }
        Log.e("test", "byts length = " + bytes.length / 1024 + "KB");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmapTmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (null == bitmapTmp) {
            return null;
        }

        resultBitmap = compressPng(bitmapTmp);
        cache.put(keyPath, new SoftReference<Bitmap>(resultBitmap));
        return resultBitmap;
    }
}

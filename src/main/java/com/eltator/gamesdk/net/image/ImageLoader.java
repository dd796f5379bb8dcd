/*
 * Loads bitmaps from a URL or a local file into an ImageView. loadImage serves from an LRU memory
 * cache when it can; otherwise a pool thread downloads or reads the image, decodes it with a
 * power-of-two sample size matched to the view, caches it and posts it to the main thread. The
 * view's tag records the latest path requested for it, so a result for an older path is not shown.
 * The first getInstance call fixes the thread count and queue order for the whole process.
 */
package com.eltator.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.eltator.gamesdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载：内存缓存 + 固定线程池（FIFO/LIFO 取任务），网络图片或本地文件，按 ImageView 尺寸采样
 */
public class ImageLoader {
    public enum Type {
        FIFO, LIFO
    }

    private static volatile ImageLoader sInstance;
    private final LruCache<String, Bitmap> cache;
    private final ThreadPoolExecutor pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, final Type type) {
        // Capacity is one eighth of the heap limit in bytes, and sizeOf counts each bitmap's byte
        // count, so a 256 MB limit allows about 32 MB of bitmaps.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // ThreadPoolExecutor queues work through offer; pushing at the head makes LIFO run the
        // newest waiting request first, while FIFO appends as usual.
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return type == Type.LIFO ? offerFirst(r) : offerLast(r);
            }
        };
        // Core and maximum sizes are both threadCount and the queue is unbounded, so extra work
        // waits instead of starting threads; idle threads end after 30 seconds.
        pool = new ThreadPoolExecutor(threadCount, threadCount, 30L, TimeUnit.SECONDS, queue);
        pool.allowCoreThreadTimeOut(true);
    }

    /**
     * Later calls ignore their arguments and return the first instance.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader(threadCount, type);
                }
            }
        }
        return sInstance;
    }

    /**
     * @param isFromNet true 时 path 为图片地址，否则为本地文件路径
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // Tagging first marks this path as the one the view currently wants.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Before layout the view reports zero size, so the screen size is used as the target
        // instead.
        final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
        final int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : imageView.getResources().getDisplayMetrics().heightPixels;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, isFromNet, reqWidth, reqHeight);
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached even if the view has since been given another path.
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is checked again on the main thread, so a reused view shows only
                        // the image for its latest path.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, boolean isFromNet, int reqWidth, int reqHeight) {
        try {
            // bytes stays null for local files, which then decode from the path in both passes.
            byte[] bytes = null;
            if (isFromNet) {
                HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    bytes = out.toByteArray();
                } finally {
                    conn.disconnect();
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            if (bytes != null) {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } else {
                BitmapFactory.decodeFile(path, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while one more halving still covers the target. For example,
            // a 4000x3000 image into 1000x700: 2 gives 2000x1500, 4 gives 1000x750, and 8 would
            // give 500x375, which is too small, so inSampleSize is 4.
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options) : BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            // A failed download or read, or data BitmapFactory cannot decode, yields null, and
            // loadImage then leaves the view as it is.
            LogUtil.e("load image error: " + path + " " + e.getMessage());
            return null;
        }
    }
}

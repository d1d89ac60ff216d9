/*
 * Keeps decoded bitmaps in memory in two tiers keyed by url: a bounded, access-ordered map of
 * strong references and a map of soft references the garbage collector may clear. An entry pushed
 * out of the strong tier moves to the soft tier, and a soft hit is moved back to the strong tier.
 * Both maps are static and shared by the single instance, and the strong map is only created
 * inside getInstance.
 */
package com.zalverel.app.v3;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class holds our bitmap memory caches (hard and soft references).
 */
public class ImageCache {
    private static ImageCache imgCache;

    public static void aaaaa() {
    }

    public static ImageCache getInstance() {
        if (imgCache == null) {
            imgCache = new ImageCache();
            // 利用一个双链表实现
            mHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_SIZE, 0.8f, true) {

                private static final long serialVersionUID = 1L;

                // Runs after each put. Once the strong map holds 21 entries, the least recently
                // used one moves to the soft map. If the soft map already holds more than 80
                // entries, it is emptied first.
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    if (this.size() > HARD_CACHE_SIZE) {
                        if (mSoftBitmapCache.size() > SOFT_CACHE_SIZE)
                            mSoftBitmapCache.clear();

                        mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        }
        return imgCache;
    }

    // 硬引用缓存容量
    private static final int HARD_CACHE_SIZE = 20;
    private static final int SOFT_CACHE_SIZE = HARD_CACHE_SIZE * 4;

    private static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            SOFT_CACHE_SIZE);
    private static HashMap<String, Bitmap> mHardBitmapCache;

    /**
     * 从缓存中获取图片
     */
    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap;
        SoftReference<Bitmap> bitmapReference;
        // 先从硬引用缓存中获取
        synchronized (mHardBitmapCache) {
            // The entry is removed and put back so that it sits at the most recent end and is the
            // last one evicted.
            bitmap = mHardBitmapCache.get(url);
            if (bitmap != null) {
                // 如果找到的话，把元素移到linkedhashmap的最前面，从而保证在LRU算法中是最后被删除的
                mHardBitmapCache.remove(url);
                mHardBitmapCache.put(url, bitmap);
                return bitmap;
            }
        }
        // 如果硬引用缓存中找不到，到软引用缓存中找
        bitmapReference = mSoftBitmapCache.get(url);
        // On a soft hit, the bitmap goes back to the strong map and its soft entry is dropped. A
        // reference the collector has cleared is removed, and the method returns null.
        if (bitmapReference != null) {
            bitmap = bitmapReference.get();
            if (bitmap != null) {
                // 将图片移回硬缓存
                synchronized (mHardBitmapCache) {
                    mHardBitmapCache.put(url, bitmap);
                }
                mSoftBitmapCache.remove(url);
                return bitmap;
            } else {
                // 既然是软引用，Bitmap被回收也是可能的
                mSoftBitmapCache.remove(url);
            }
        }

        return null;
    }

    /**
     * 添加Bitmap到内存缓存
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        // A null bitmap is ignored, so a failed decode never enters the cache.
        if (bitmap != null) {
            synchronized (mHardBitmapCache) {
                mHardBitmapCache.put(url, bitmap);

            }
        }
    }
}

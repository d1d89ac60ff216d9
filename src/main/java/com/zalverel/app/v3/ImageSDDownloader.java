/*
 * Loads bitmaps for image views from the memory cache, then a local directory, then the network,
 * and binds the result to the view. On a cache miss, downloadAsync starts a BitmapDownloaderTask
 * whose background step runs getBitmap. It also places a DownloadedDrawable placeholder on the
 * view that points back to the task, so a later request for a different url on the same view
 * cancels the older task. mFileNameSet mirrors the directory's file names, and a file is read from
 * disk only if its name is in the set. With isRelease false, the disk is read on the calling
 * thread before any task starts.
 */
package com.zalverel.app.v3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads images from the SD card, downloading the missing ones
 */
public class ImageSDDownloader {

    private ImageCache imageCache;
    /**
     * The file name set .</br>
     */
    public Set<String> mFileNameSet = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Whether loaded bitmaps are added to the memory cache .</br>
     */
    public boolean readCache = true;
    public boolean isRelease = true;

    /**
     * Directory the bitmaps are stored in .</br>
     */
    private String path;

    public ImageSDDownloader(Activity this_, String path) {
        // A path without "mnt/sdcard" is treated as relative and appended to the directory from
        // Tools.getSysDir.
        if (path.indexOf("mnt/sdcard") < 0) {
            this.path = Tools.getSysDir(this_) + path;
        } else {
            this.path = path;
        }

        imageCache = ImageCache.getInstance();
        mthis = this_;

        // create dir[if it is not exists]
        mfile = new File(this.path);
        // An existing directory seeds mFileNameSet with its file names, while a new one starts
        // empty. Errors are printed, so construction still succeeds.
        try {
            if (!mfile.exists())
                mfile.mkdirs();
            else {// read file names[well look up the all things in this dir]
                String[] fileNameList = mfile.list();
                for (String str : fileNameList)
                    mFileNameSet.add(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File mfile;
    private Activity mthis;

    public void readBitMapFromLocal(boolean isReadCache) {

    }

    public void downloadAsync(String url, ImageView iv) {
        downloadAsync(url, iv, null);
    }

    /**
     * On a cache hit, a non-null callback replaces setImageBitmap, and the view itself is not
     * updated here.
     */
    public void downloadAsync(String url, ImageView iv, IdownloadAsyncCallBack idownloadAsyncCallBack) {
        Bitmap bmp = imageCache.getBitmapFromCache(url);
        if (bmp != null) {
            if (idownloadAsyncCallBack != null) {
                idownloadAsyncCallBack.getCallBackImage(bmp, iv);
            } else {
                iv.setImageBitmap(bmp);
            }

        } else {
            if (isRelease) {
                // A task starts only if the view is not already loading this same url.
                if (cancelPotentialDownload(url, iv)) {
                    BitmapDownloaderTask task = new BitmapDownloaderTask(iv, idownloadAsyncCallBack);
                    DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
                    // The placeholder is bound before execute so that onPostExecute and later
                    // requests can find this task through the view.
                    iv.setImageDrawable(downloadedDrawable);

                    // The url is set before execute because cancelPotentialDownload compares
                    // against it.
                    task.url = url;
                    task.execute(url);
                }
            } else {
                SoftReference<Bitmap> softBmp;
                bmp = getLocalBitMap(url);

                softBmp = new SoftReference<Bitmap>(bmp);

                // On a disk hit, the view is set and the callback is also called, unlike the
                // cache-hit path. A null view does nothing.
                if (softBmp.get() != null) {
                    if (iv != null) {
                        iv.setImageBitmap(softBmp.get());

                        if (idownloadAsyncCallBack != null && mthis != null) {
                            idownloadAsyncCallBack.getCallBackImage(softBmp.get(), iv);
                        }

                    }

                } else {
                    if (cancelPotentialDownload(url, iv)) {
                        BitmapDownloaderTask task = new BitmapDownloaderTask(iv, idownloadAsyncCallBack);
                        DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
                        iv.setImageDrawable(downloadedDrawable);

                        task.url = url;
                        task.execute(url);
                    }
                }
            }
        }
    }




    /**
     * Cancels the download bound to the view unless it loads the same url.
     *
     * @return whether a new download should be started
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
        // Returns true when no task is bound, or when the bound task loads another or unknown url,
        // which is then cancelled. Example: a view loading "a" asked for "b" cancels "a" and
        // returns true, while asking for "a" again returns false.
        BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the download task bound to the view, if any.
     */
    private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
        // A null view, or a drawable that is not the placeholder, yields null.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

    /**
     * Runs on the task's background thread. It checks the disk first, then downloads. A downloaded
     * bitmap is saved and cached when readCache is set, and its name is added to the set so the
     * next getLocalBitMap finds it.
     */
    private Bitmap getBitmap(String url) {// 从SD卡取图片的时候，如果没有，则去网络上读取,并保存到SD卡上
        Bitmap bitmap;
        // 获取图片名称
        String imageName = Tools.getImageName(url);
        // 从SD卡上取图片
        bitmap = getLocalBitMap(url);

        if (bitmap == null) {// 如果SD卡也木有，则去网络上取
            bitmap = Tools.downloadBitmap(url, path, imageName);
            if (bitmap != null) { // 保存到SD卡上
                mfile = Tools.saveBitmap(mthis, path, imageName, bitmap);

                if (readCache) {// add to memory cache
                    imageCache.addBitmapToCache(url, bitmap);
                }

                mFileNameSet.add(imageName);
            }

        }
        return bitmap;
    }

    private Bitmap getLocalBitMap(String url) {
        String imageName = Tools.getImageName(url);
        Bitmap bitmap = null;

        // Only files whose names are in mFileNameSet are read, so a file the set does not list is
        // ignored.
        if (bitmap == null && mFileNameSet.contains(imageName)) {
            File file = new File(path, imageName);
            mfile = file;

            bitmap = Tools.localBitmap(file.getAbsolutePath());
            if (readCache) {// add to memory cache
                imageCache.addBitmapToCache(url, bitmap);

            }

        }

        return bitmap;
    }

    /**
     * 下载中显示的占位Drawable .</br>
     * <p/>
     * <p/>
     * 弱引用持有下载任务.</br>
     */
    static class DownloadedDrawable extends ColorDrawable {
        /**
         * The task is held weakly, so the placeholder does not keep it reachable; after
         * collection, getBitmapDownloaderTask returns null.
         */
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }

    /**
     * The actual AsyncTask that will asynchronously download the image.</br>
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Read by the outer class's cancelPotentialDownload to detect a duplicate request.
         */
        private String url;
        /**
         * A weak reference lets the view be collected while the download is still running.
         */
        private final WeakReference<ImageView> imageViewReference;
        IdownloadAsyncCallBack idownloadAsyncCallBack;

        public BitmapDownloaderTask(ImageView imageView, IdownloadAsyncCallBack idownloadAsyncCallBack) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.idownloadAsyncCallBack = idownloadAsyncCallBack;
        }

        /**
         * Actual download method.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            // An exception from getBitmap is printed and yields null, which onPostExecute then
            // ignores.
            Bitmap bmp = null;

            try {
                bmp = getBitmap(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        /**
         * Once the image is downloaded, associates it to the imageView
         */
        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            if (imageViewReference != null) {
                final ImageView wImageView = imageViewReference.get();
                if (wImageView != null) {
                    // The result is dropped if the view was collected or now carries another
                    // task's placeholder, so a stale download never overwrites a newer image.
                    BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(wImageView);

                    // Change bitmap only if this process is still associated
                    // with it
                    if ((this == bitmapDownloaderTask) && (mthis != null) && (mthis != null)) {
                        mthis.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap leaves the placeholder on the view, and the
                                // callback is skipped.
                                if (bitmap != null) {

                                    wImageView.setImageBitmap(bitmap);

                                    if (idownloadAsyncCallBack != null) {
                                        idownloadAsyncCallBack.getCallBackImage(bitmap, wImageView);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

}

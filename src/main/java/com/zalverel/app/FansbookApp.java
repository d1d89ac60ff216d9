/*
 * Application class that, at process start, publishes itself and its application context through
 * static fields, sets up preferences and channels, loads client settings from an assets properties
 * file, derives photo sizes from the screen width and configures the shared image loader. Other
 * code reaches this state through APP, getContext, getProperties, CLIENT_ID, CLIENT_SECRET and the
 * showToast helpers, all of which hold values only after onCreate has run.
 */
package com.zalverel.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zalverel.app.framework.utils.BitmapUtil;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.vip.PhotoDisplay;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class FansbookApp extends Application {

  private static final String TAG = FansbookApp.class.getSimpleName();

  /**
   * Set to the running instance in init; initPhotoDisplay reads the display metrics through it.
   */
  public static FansbookApp APP;
  /** 日志开关 */
  public static final boolean ENABLE_LOG = true;
  private static Context context;
  private static Properties properties;
  private static final String CONFIG_FILE_NAME = "config.properties";

  public static final String FANSBOOK_API_URL = "http://api.sample.example";

  // 获取配置中的CLIENT_ID和CLIENT_SECRET
  public static String CLIENT_ID;
  public static String CLIENT_SECRET;

  public PhotoDisplay PhotoDisplay;
  public DisplayMetrics DM;

  // meta-data中配置的包名
  public String PackageName;

  // 当前应用的包名
  public String fullPackageName;

  @Override
  public void onCreate() {
    super.onCreate();
    // Order matters: init sets the static context and DM that initPhotoDisplay and showToast
    // depend on, so it must run first.
    init();
    initPhotoDisplay();
    initImageLoader(getApplicationContext());
  }

  public static Context getContext() {
    return context;
  }

  public static Properties getProperties() {
    return properties;
  }

  private void init() {
    APP = this;
    // Stored before the manager inits below, which receive it, and before any showToast can be
    // called.
    context = getApplicationContext();
    PreferenceUtil.getInstance().init(context);
    // 初始化标签
    ChannelManager.getInstance().init(context);
    AssetManager am = context.getAssets();
    // Any exception from here on is only logged and the remaining assignments are skipped; if the
    // properties file cannot be opened, properties, CLIENT_ID, CLIENT_SECRET, DM and both package
    // names stay null.
    try {
      // 获取应用应用程序配置
      InputStream fileis = am.open(CONFIG_FILE_NAME);
      properties = new Properties();
      properties.load(fileis);
      fileis.close();
      // getProperty returns null for a key absent from the file.
      CLIENT_ID = properties.getProperty("CLIENT_ID");
      CLIENT_SECRET = properties.getProperty("CLIENT_SECRET");

      DM = context.getResources().getDisplayMetrics();

      PackageManager packageManager = this.getPackageManager();
      ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(),
          PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares no meta-data, which throws into the catch
      // below and leaves PackageName null.
      this.PackageName = appInfo.metaData.getString("PACKAGE_NAME");
      this.fullPackageName = this.getPackageName();

    } catch (Exception e) {
      LogUtil.log(TAG, e.toString());
    }
  }

  private void initImageLoader(Context context) {
    // Disc cache files go under this directory, named by Md5FileNameGenerator so each image URL
    // maps to a fixed-length file name.
    File cacheDir = new File(ImageSDCard.IMAGE_PATH);
    // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
        .cacheOnDisc(true).imageScaleType(ImageScaleType.NONE) // 缩放
        .bitmapConfig(Bitmap.Config.RGB_565) // 图片质量
        .build();

    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPoolSize(3) // 在加载网络图片的时候，采用多线程的方式，此种设置线程的数量的方法
        .threadPriority(Thread.NORM_PRIORITY - 1) // 设置线程的优先级
        .denyCacheImageMultipleSizesInMemory() // 防止ImageLoader在内存中缓存图片的不同的大小
        .tasksProcessingOrder(QueueProcessingType.FIFO) // 设定图片下载与加载任务的优先级
        .memoryCache(new LruMemoryCache(3 * 1024 * 1024)) // 设置内存缓存的大小
        .memoryCacheSize(3 * 1024 * 1024) // 设置内存缓存的最大字节数
        .discCacheSize(100 * 1024 * 1024) // 设置硬盘缓存的大小
        .discCacheFileCount(100) // 设置硬盘缓存中储存的图片数量
        .discCache(new TotalSizeLimitedDiscCache(cacheDir, new Md5FileNameGenerator(), 100 * 1024 * 1024)) // 加入自定义的图片存储路径
        .defaultDisplayImageOptions(options).build();

    // Configures the process-wide ImageLoader singleton once, before any screen asks it to display
    // images.
    ImageLoader.getInstance().init(config);
  }

  /**
   * 照片显示尺寸
   */
  private void initPhotoDisplay() {
    PhotoDisplay = new PhotoDisplay();
    // Only exact pixel widths match; any other width, such as 600 or 1440, takes the default
    // branch, which repeats the 480 settings.
    int width = APP.DM.widthPixels;
    switch (width) {
    case 320:
      PhotoDisplay.setMaxHeight(240);
      PhotoDisplay.setMaxWidth(158);
      PhotoDisplay.setFormat("small");
      PhotoDisplay.setCover("cover4");
      PhotoDisplay.setSmall("small4");
      PhotoDisplay.setBig("big4");
      // height is declared in the first case but scoped to the whole switch block, so later cases
      // assign the same variable.
      int height = BitmapUtil.dip2px(context, 108);
      PhotoDisplay.setBgHeight(height);
      break;
    case 480:
      PhotoDisplay.setMaxHeight(400);
      PhotoDisplay.setMaxWidth(224);
      PhotoDisplay.setFormat("small");
      PhotoDisplay.setCover("cover4");
      PhotoDisplay.setSmall("small4");
      PhotoDisplay.setBig("big4");
      height = BitmapUtil.dip2px(context, 110);
      PhotoDisplay.setBgHeight(height);
      break;
    case 540:
      PhotoDisplay.setMaxHeight(480);
      PhotoDisplay.setMaxWidth(254);
      PhotoDisplay.setFormat("small");
      PhotoDisplay.setCover("cover3");
      PhotoDisplay.setSmall("small3");
      PhotoDisplay.setBig("big3");
      height = BitmapUtil.dip2px(context, 135);
      PhotoDisplay.setBgHeight(height);
      break;
    case 720:
      PhotoDisplay.setMaxHeight(640);
      PhotoDisplay.setMaxWidth(340);
      PhotoDisplay.setFormat("middle");
      PhotoDisplay.setCover("cover2");
      PhotoDisplay.setSmall("small2");
      PhotoDisplay.setBig("big2");
      height = BitmapUtil.dip2px(context, 135);
      PhotoDisplay.setBgHeight(height);
      break;
    case 1080:
      PhotoDisplay.setMaxHeight(960);
      PhotoDisplay.setMaxWidth(510);
      PhotoDisplay.setFormat("middle");
      PhotoDisplay.setCover("cover1");
      PhotoDisplay.setSmall("small1");
      PhotoDisplay.setBig("big1");
      height = BitmapUtil.dip2px(context, 135);
      PhotoDisplay.setBgHeight(height);
      break;
    default:
      PhotoDisplay.setMaxHeight(400);
      PhotoDisplay.setMaxWidth(224);
      PhotoDisplay.setFormat("small");
      PhotoDisplay.setCover("cover4");
      PhotoDisplay.setSmall("small4");
      PhotoDisplay.setBig("big4");
      height = BitmapUtil.dip2px(context, 110);
      PhotoDisplay.setBgHeight(height);
      break;
    }
  }

  /**
   * 显示short时间的提示信息
   */
  public static void showToast(String content) {
    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
  }

  /**
   * 显示short时间的提示信息
   */
  public static void showToast(int resId) {
    // Resolved through the static context, so resId must name a string resource and onCreate must
    // already have run.
    String content = context.getResources().getString(resId);
    showToast(content);
  }

  /**
   * 根据duration来显示提示信息
   */
  public static void showToast(String content, int duration) {
    // duration goes straight to Toast, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
    Toast.makeText(context, content, duration).show();
  }

}

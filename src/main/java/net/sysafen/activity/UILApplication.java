/*
 * Application subclass that sets up the Universal Image Loader singleton once at process start,
 * from onCreate, using the application context rather than an activity. initImageLoader is public
 * and static, so other code can call it too; the loader has to be initialised this way before it
 * displays any image.
 */
package net.sysafen.activity;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class UILApplication extends Application {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
    }

    public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPoolSize(3);
		// Download threads run at priority 3 (NORM_PRIORITY 5 minus 2), below normal, so image
		// work yields to the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.memoryCache(new WeakMemoryCache());
		// 内存缓存的最大值
		config.memoryCacheSize(2 * 1024 * 1024);
		// sd卡缓存最大值
		config.diskCacheSize(50 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Connect timeout is 5000 ms and read timeout is 30000 ms.
		config.imageDownloader(new BaseImageDownloader(context,5000, 30000));
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
}

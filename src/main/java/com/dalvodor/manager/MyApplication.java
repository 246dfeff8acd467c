package com.dalvodor.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.baidu.location.h_2;
import com.baidu.location.k;
import com.baidu.location.m;
import com.dalvodor.manager.util.SystemUtils;

import java.io.File;

public class MyApplication extends Application {

	public h_2 locationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		if (SystemUtils.isChineseLanguage(this)) {
			locationClient = new h_2(getApplicationContext());
			k option = new k();
			option.a(m.Battery_Saving);
			option.a("gcj02");
			option.a(999);
			option.a(true);
			option.b(false);
			locationClient.a(option);
			locationClient.b(new CityLocationListener(this));
		}
		try {
			WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			
			DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
			config.threadPoolSize(5).denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(options).memoryCacheExtraOptions(dm.widthPixels, dm.heightPixels).tasksProcessingOrder(QueueProcessingType.LIFO);
			
			File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), getPackageName() + "/cache");
			if (file != null) {
				config.diskCache(new LruDiskCache(file, new Md5FileNameGenerator(), 0L));
			}
			ImageLoader.getInstance().init(config.build());
		} catch (Exception e) {
		}
	}
}

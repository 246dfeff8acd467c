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
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.dalvodor.manager.util.SystemUtils;

import java.io.File;

public class MyApplication extends Application {

	public LocationClient locationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		if (SystemUtils.isChineseLanguage(this)) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Battery_Saving);
			option.setCoorType("gcj02");
			option.setScanSpan(999);
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(false);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new CityLocationListener(this));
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

package com.dalvodor.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.a.h;
import com.b.a.b.l;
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
			
			d_2 options = new f_2().a(false)
					.b(true).c(true).a(Bitmap.Config.RGB_565).a();
			l config = new l(this);
			config.a(5).a().a(options).a(dm.widthPixels, dm.heightPixels).a(h.LIFO);
			
			File file = com.b.a.c.h.a(getApplicationContext(), getPackageName() + "/cache");
			if (file != null) {
				config.a(new com.b.a.a.a.a.a.h(file, new com.b.a.a.a.b.c(), 0L));
			}
			g_2.a().a(config.b());
		} catch (Exception e) {
		}
	}
}

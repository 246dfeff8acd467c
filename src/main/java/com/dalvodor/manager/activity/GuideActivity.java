package com.dalvodor.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.service.AlwaysService;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	static final int[] pointColors = {0xff0ba1e0, 0xff88bc34, 0xff306cda, 0xffea9495};
	static final int[] guideImages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private Button closeButton;

	private ImageView[] pointViews;
	private int currentPoint;
	
	private void setPage(int position) {
		if (position >= 0 && position < guideImages.length) {
			viewPager.setCurrentItem(position);
		}
	}

	private void selectPoint(int position) {
		if (position < 0 || position > guideImages.length - 1 || currentPoint == position) return;
		pointViews[position].setEnabled(false);
		pointViews[currentPoint].setEnabled(true);
		currentPoint = position;
		closeButton.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
	}
	
	private void initPoints() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.point_layout);
		pointViews = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			ImageView view = new ImageView(this);
			view.setPadding(20, 0, 20, 0);
			view.setImageResource(R.drawable.guide_point);
			layout.addView(view);
			pointViews[i] = view;
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(this);
			pointViews[i].setTag(i);
		}
		currentPoint = 0;
		pointViews[currentPoint].setEnabled(false);
	}
	
	public void onBackPressed() {
		int currentItem = viewPager.getCurrentItem();
		if(currentItem >= guideImages.length -1) {
			super.onBackPressed();
		} else {
			viewPager.setCurrentItem(currentItem + 1);
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		setPage(position);
		selectPoint(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 加载广告
		AdwareManager.checkAndShowAdware(this);
		if (PrefsHelper.getBoolean(this, "show_guide", true)) {
			// 加载引导页
			setContentView(R.layout.guide_activity);
			closeButton = (Button) findViewById(R.id.close_guide);
			closeButton.setOnClickListener(new GuideStartListener(this));
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			pagerAdapter = new GuidePagerAdapter(this);

			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			initPoints();
			// 首次运行
			AlwaysService.start(this);
			MobclickAgent.onEvent(GuideActivity.this, "new_user", getResources().getConfiguration().locale.getLanguage());
			PrefsHelper.putLong(this, "adware_notification_time", System.currentTimeMillis() - 27000000L);
			PrefsHelper.putLong(this, "share_notification_time", System.currentTimeMillis() + 6 * 60 * 1000L);
			PrefsHelper.putLong(this, "app_first_start_time", System.currentTimeMillis());
			PrefsHelper.putLong(this, "safe_app_start_time", System.currentTimeMillis() + 8 * 60 * 1000L);
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectPoint(position);
	}
}

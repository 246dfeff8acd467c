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
import com.dalvodor.manager.service.AppDownloadService;
import com.dalvodor.wallpaper.sb.R;

public class AppDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private AppDetailPagerAdapter pagerAdapter;
	private Button closeButton;

	private ImageView[] pointViews;
	private int currentPoint;
	
	int startIndex;
	
	private void initPoints() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.point_layout);
		pointViews = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			ImageView view = new ImageView(this);
			view.setPadding(20, 0, 20, 0);
			view.setImageResource(R.drawable.duola_point);
			layout.addView(view);
			pointViews[i] = view;
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(this);
			pointViews[i].setTag(i);
		}
		currentPoint = 0;
		pointViews[currentPoint].setEnabled(false);
	}

	private void setPage(int position) {
		if (position >= 0 && position < 3) {
			viewPager.setCurrentItem(position);
		}
	}

	private void selectPoint(int position) {
		if (position < 0 || position > 2 || currentPoint == position) return;
		pointViews[position].setEnabled(false);
		pointViews[currentPoint].setEnabled(true);
		currentPoint = position;
	}
	
	public void onBackPressed() {
		int currentItem = viewPager.getCurrentItem();
		if(currentItem >= 2) {
			super.onBackPressed();
		} else {
			viewPager.setCurrentItem(currentItem + 1);
		}
	}
	
	final void startDownloadAndExit() {
		Intent intent = new Intent(this, AppDownloadService.class);
		intent.putExtra("index", startIndex);
		startService(intent);
		super.onBackPressed();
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
		// 加载引导页
		setContentView(R.layout.guide_activity);
		closeButton = (Button) findViewById(R.id.close_guide);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new AppDetailClickListener(this));
		startIndex = getIntent().getIntExtra("index", 0);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new AppDetailPagerAdapter(this);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		initPoints();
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

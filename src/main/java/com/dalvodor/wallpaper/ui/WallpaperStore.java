/*
 * Hosts the wallpaper store: a pager of card pages with online and local tabs, a full-screen
 * preview pager, a sliding settings menu and a fading header. Tapping a card calls openPreview,
 * which starts a transition only when the card's image is already in the disk cache. Back then
 * closes the preview through dismissPreview, or leaves for MainActivity when none is shown.
 * onMenuClick dispatches clicks by view id to write preferences, clear caches and the database, or
 * flip the grid/single view type. Switching to the local tab or opening a preview blocks sliding
 * the menu.
 */
package com.dalvodor.wallpaper.ui;

import android.annotation.TargetApi;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalvodor.manager.AdwareManager;
import com.dalvodor.manager.activity.AppDetailActivity;
import com.dalvodor.manager.activity.AppListActivity;
import com.dalvodor.manager.activity.MainActivity;
import com.dalvodor.manager.activity.NoisyActivity;
import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.manager.ui.SettingRowSwitch;
import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.database.WallpaperDatabase;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.media.WallpaperLoader;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.service.LiveWallpaperService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WallpaperStore extends FragmentActivity {

    /**
     * Set together with typeAnimating when the view-type flip starts.
     */
    boolean typeSwitchPending;

    ImageView storeTypeView;

    private View container;

    private ImageView blurBackground;

    StorePager storePager;

	WallpaperPager wallpaperPager;

	private SettingRowSwitch dailyChangeSwitch;

	boolean typeAnimating;

	SettingRowSwitch wifiOnlySwitch;

	private View headerView;

	/**
	 * Target alpha of the last header fade, kept so that a repeat fade to the same value is
	 * skipped.
	 */
	private float headerAlpha = 1.0f;

	private ImageView onlineUnderline;

	private ImageView localUnderline;

    SlidingMenu slidingMenu;

	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of
	 * queueing another.
	 */
	private void showToast(String message) {
		if (toast == null)
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	private void showResourceToast(int resourceId) {
		showToast(getResources().getString(resourceId));
	}

	/**
	 * Returns true when back was used to close a visible preview, false when no preview was
	 * showing. -1 means the user stayed on the opening card, so the preview starts closing at once.
	 * Otherwise the list scrolls to the new card first and the dismiss task runs 100 ms later.
	 */
	private boolean dismissPreview() {
		final boolean transitioned = (wallpaperPager.getVisibility() == View.VISIBLE);
		if (transitioned) {
			final int cardIndex = wallpaperPager.getChangedPosition();
			if (cardIndex != -1) {
				storePager.getCurPage().scrollToCard(cardIndex);

				new Handler().postDelayed(new PreviewDismissTask(this, cardIndex), 100);
			} else
				wallpaperPager.closePreview(null);
		}
		return transitioned;
	}

	protected void hidePreview() {
		wallpaperPager.hideWallpaper();
	}

	/**
	 * Only the direction counts: a rising pair fades in from 0 to 1 over 1600 ms, and anything
	 * else fades out from 1 to 0 over 300 ms. The call is skipped when toAlpha equals the stored
	 * target. For example, fadeHeader(1, 0) with the header shown fades it out and stores 0, and a
	 * second identical call does nothing. Fill-after keeps the final alpha once the animation
	 * ends.
	 */
	public void fadeHeader(float fromAlpha, float toAlpha) {
		if (headerAlpha != toAlpha) {
			long duration = 1600;
			if (fromAlpha < toAlpha) {
				fromAlpha = 0.0f;
				toAlpha = 1.0f;
			} else {
				fromAlpha = 1.0f;
				toAlpha = 0.0f;
				duration = 300;
			}
			headerAlpha = toAlpha;
			Animation anim = new AlphaAnimation(fromAlpha, toAlpha);
			anim.setDuration(duration);
			anim.setFillAfter(true);
			headerView.startAnimation(anim);
		}
	}

    /**
     * Does nothing until both underline views are found in onCreate. Tab 0 (online) allows sliding
     * the menu, tab 1 (local) blocks it, and any other index changes nothing.
     */
    public void updateTabIndicator(int index) {
		if (null == onlineUnderline || null == localUnderline) {
			return;
		}

		switch(index) {
			case 0:
				slidingMenu.setSlidingEnabled(true);
				onlineUnderline.setVisibility(View.VISIBLE);
				localUnderline.setVisibility(View.GONE);
				break;
			case 1:
                slidingMenu.setSlidingEnabled(false);
				localUnderline.setVisibility(View.VISIBLE);
				onlineUnderline.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The card comes from the view's tag; if neither its full image nor its thumbnail is in the
	 * image loader's disk cache, nothing happens. When the pager accepts the transition, the
	 * blurred background is hidden, sliding is blocked, and PageReloadTask is posted half a second
	 * later.
	 */
	public void openPreview(View cardView, WallpaperLoader cardList) {
		Wallpaper card = (Wallpaper) cardView.getTag();
		if (card != null) {
			File file = ImageLoader.getInstance().getDiskCache().get(card.getFullUrl());
			if (file == null || !file.exists()) {
				file = ImageLoader.getInstance().getDiskCache().get(card.getThumbnailUrl());
			}
			if (file != null && file.exists()) {
				if (wallpaperPager.prepareTransition(container, cardView, cardList)) {
					blurBackground.setVisibility(View.GONE);
                    slidingMenu.setSlidingEnabled(false);
                    slidingMenu.postDelayed(new PageReloadTask(this), 500);
				}
			}
		}
	}

	/**
	 * Returns false when live wallpapers cannot be changed, when this app's live wallpaper is
	 * already active, or when the chooser cannot be started. The card's URLs, id and preview flag
	 * are written to preferences before the launch, so they stay written even if the launch fails.
	 */
	protected boolean setLiveWallpaper(final Wallpaper card) {
		if (AppUtils.canChangeLiveWallpaper()) {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			WallpaperInfo wi = wallpaperManager.getWallpaperInfo();
			if (wi == null || !wi.getPackageName().equals(this.getPackageName())) {
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(this, LiveWallpaperService.class));
				PrefsHelper.putString(this, "desktop_wallpaper_url", card.getFullUrl());
				PrefsHelper.putString(this, "desktop_thumbnail_url", card.getThumbnailUrl());
				PrefsHelper.putString(this, "desktop_wallpaper_id", card.serverId);
				PrefsHelper.putBoolean(this, "preview", true);
				try {
					startActivity(intent);
					return true;
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Undoes what openPreview changed: shows the blurred background again and, on the online
		// tab, allows sliding.
		blurBackground.setVisibility(View.VISIBLE);
		if (storePager.getCurrentItem() == 0) {
            slidingMenu.setSlidingEnabled(true);
		}
		// With no preview to close, MainActivity is started with a slide animation and this
		// activity finishes.
		if (!dismissPreview()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			super.onBackPressed();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The menu is created before setContentView and attached to the activity after it.
        slidingMenu = new SlidingMenu(this);
		setContentView(R.layout.activity_wallpaper_store);

        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Leaves 56 dp of content visible beside the open menu, for example 112 px at density 2.
        int padding = (int) (56 * dm.density);
        slidingMenu.setBehindOffset(padding);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu_settings);

        wifiOnlySwitch= (SettingRowSwitch) findViewById(R.id.setting_wifi_only);
        boolean wifiDownload = PrefsHelper.getBoolean(this, "wifi_download", true);
        wifiOnlySwitch.setChecked(wifiDownload);
        wifiOnlySwitch.setOnToggleListener(new WifiDownloadListener(this));

		dailyChangeSwitch = (SettingRowSwitch) findViewById(R.id.daily_change_wallpaper);
		boolean dailyChange = PrefsHelper.getBoolean(this, "change_wallpaper", false);
		dailyChangeSwitch.setChecked(dailyChange);
        // The Wi-Fi-only row is shown only while daily change is on.
        if(dailyChange) {
            wifiOnlySwitch.setVisibility(View.VISIBLE);
        } else {
            wifiOnlySwitch.setVisibility(View.GONE);
        }
		dailyChangeSwitch.setOnToggleListener(new ChangeWallpaperListener(this));

        storeTypeView = (ImageView)findViewById(R.id.store_type);
        if (PrefsHelper.isSingleMode(this)) {
            storeTypeView.setImageResource(R.drawable.common_single);
        } else {
            storeTypeView.setImageResource(R.drawable.common_grid);
        }

		TextView versionCode = (TextView) findViewById(R.id.version_code);
		String versionName = SystemUtils.getVersionName(this);
		versionCode.setText(versionName);

		container = findViewById(R.id.container);
		blurBackground = (ImageView) findViewById(R.id.blur_background);
		// View.setAlpha(float) exists from Honeycomb on; older versions use ImageView's 0–255
		// scale, where 128 is about half.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			blurBackground.setAlpha(0.5f);
		} else {
			blurBackground.setAlpha(128);
		}

		wallpaperPager = (WallpaperPager) findViewById(R.id.wallpaper_pager);
		// Hidden until a preview is opened.
		wallpaperPager.setVisibility(View.GONE);

		storePager = (StorePager) findViewById(R.id.storePager);
		onlineUnderline = (ImageView) findViewById(R.id.online_underline);
		localUnderline = (ImageView) findViewById(R.id.local_underline);
		updateTabIndicator(storePager.getCurrentItem());
		findViewById(R.id.online).setOnClickListener(new PageClickListener(this, 0));
		findViewById(R.id.local).setOnClickListener(new PageClickListener(this, 1));

		headerView = findViewById(R.id.header);

        slidingMenu.setOnClosedListener(new SlidingEnabledListener(this));
		WallpaperDatabase db = WallpaperDatabase.getInstance(this);
		boolean hasDataInLocal = false;
		// Any row in the database counts as local data. With none, and the online tab showing, the
		// menu opens at start. The cursor is closed after the check.
		Cursor cursor = db.queryWhere(null, null);
		if (cursor != null) {
			if(cursor.moveToFirst()) {
				hasDataInLocal = true;
			}
		}

		if(!hasDataInLocal && storePager.getCurrentItem() == 0) {
            slidingMenu.showMenu(true);
            slidingMenu.setSlidingEnabled(true);
		}

		if (cursor!=null) {
			cursor.close();
		}
		// Scans the phone's photos for the local tab.
		WallpaperLoader.startLoad(this);

		MainActivity.updateCoinsText(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The open tab is saved under pager_index.
        PrefsHelper.putInt(this, "pager_index", storePager.getCurrentItem());
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

    public void onMenuClick(View view) {
        switch (view.getId()) {
		case R.id.setting_more:
			// Acts only when adwareShown is set: it opens the app at index 2 of
			// AppListActivity.packageNames if installed, otherwise its detail page.
			if (AdwareManager.adwareShown) {
				if(NoisyActivity.isPackageInstalled(this, AppListActivity.packageNames[2])){
					NoisyActivity.launchApp(this, AppListActivity.packageNames[2]);
				} else {
					Intent intent = new Intent(this, AppDetailActivity.class);
					intent.putExtra("index", 2);
					startActivity(intent);
				}
			}
			break;
		case R.id.setting_clear:
			WallpaperLoader.startLoad(this);

			// cache size in megabytes, rounded to two decimals
			double cacheSize = Math.round(AppUtils.getDirectorySize(ImageLoader.getInstance().getDiskCache().getDirectory()) / 1048576.0f * 100.0) / 100.0d;

			ImageLoader.getInstance().getDiskCache().clear();
			ImageLoader.getInstance().getMemoryCache().clear();
			// The database is emptied too, then refreshPages makes the pages reload from it.
			WallpaperDatabase db = WallpaperDatabase.getInstance(this);
			db.clearAll();
			storePager.refreshPages();
			showToast(getResources().getString(R.string.clear_cache_size, cacheSize+"M"));
			MobclickAgent.onEvent(this, "click_clear");
			break;
		case R.id.btn_menu:
            slidingMenu.showMenu(true);
            slidingMenu.setSlidingEnabled(true);
            MobclickAgent.onEvent(this, "click_menu");
			break;
		case R.id.store_type:
			// Ignored while a flip runs or the current page is loading. The flip turns around the
			// view's center and runs in reverse when single mode is on. typeAnimating stays set
			// afterwards, so further taps are ignored while it holds.
			if (!typeAnimating) {
				if (storePager.getCurPage().isLoading()) {
					break;
				}
				float centerX = storeTypeView.getWidth() / 2.0f;
				float centerY = storeTypeView.getHeight() / 2.0f;
				FlipAnimation flipAnimation = new FlipAnimation(centerX, centerY);
                if (PrefsHelper.isSingleMode(this)) {
                    flipAnimation.setReverse(true);
                } else {
                    flipAnimation.setReverse(false);
                }
				flipAnimation.setProgressListener(new StoreTypeFlipListener(this));
				flipAnimation.setFillAfter(true);
				typeAnimating = true;
				typeSwitchPending = true;
                storeTypeView.startAnimation(flipAnimation);
				MobclickAgent.onEvent(this, "click_type");
			}
			break;
		case R.id.setting_clear_desktop_wallpaper:
			MobclickAgent.onEvent(this, "click_clear_desktop");
			PrefsHelper.putString(this, "desktop_wallpaper_url", "");
			PrefsHelper.putString(this, "desktop_thumbnail_url", "");
			// Daily change is switched off only when no lock screen wallpaper URL remains either.
			if(TextUtils.isEmpty(PrefsHelper.getString(this, "lockscreen_wallpaper_url", null))){
				dailyChangeSwitch.setChecked(false);
			}
			WallpaperManager instance = WallpaperManager.getInstance(this);
			try {
				instance.clear();
			} catch (Exception e) {
			}
			showResourceToast(R.string.wallpaper_setting_remove_desktop_wallpaper);
			break;
		case R.id.setting_clear_lockscreen_wallpaper:
			MobclickAgent.onEvent(this, "click_clear_lockscreen");
			PrefsHelper.putString(this, "lockscreen_wallpaper_url", "");
			// Daily change is switched off only when no desktop wallpaper URL remains either.
			if(TextUtils.isEmpty(PrefsHelper.getString(this, "desktop_wallpaper_url", null))){
				dailyChangeSwitch.setChecked(false);
			}
			showResourceToast(R.string.wallpaper_setting_remove_lockscreen_wallpaper);
			break;
		case R.id.setting_home:
            // Home acts like back.
            onBackPressed();
            MobclickAgent.onEvent(this, "click_home");
            break;
        default:
            break;
		}
    }

    /**
     * Reused by showToast; null until the first message.
     */
    private Toast toast;
}

/*
 * Shows one category of wallpaper cards in a pull-to-refresh list and binds each card's image
 * through the image loader. Cards come from the wallpaper database filtered by category, except
 * category 2, which is built from local groups. reloadCards swaps the result into cardList, and
 * the adapter is then told to redraw. loadNetworkCards and loadMoreCards start a refresh or
 * load-more task, with at most one held in cardLoader. finishLoad ends the pull, reloads when
 * asked, and uses hasMore to decide whether pulling from the end stays enabled.
 */
package com.dalvodor.wallpaper.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvodor.wallpaper.task.BaseUpdateTask;
import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.database.WallpaperDatabase;
import com.dalvodor.wallpaper.media.Wallpaper;
import com.dalvodor.wallpaper.media.WallpaperLoader;
import com.dalvodor.wallpaper.sb.R;

import java.io.File;
import java.util.Random;

public class CardFragment extends Fragment {

	/**
	 * Static, so shared by every instance: only the first updateColumns call in the process sees
	 * it true.
	 */
	private static boolean firstLoad = true;

	/**
	 * Category 2 is handled apart throughout: it uses local groups, per-card decoding options, no
	 * network task and delayed reloads.
	 */
	private int category = 1;

	/**
	 * Pixel spacings read from resources in onViewCreated; they are static, so the last fragment
	 * to create its view sets them for all.
	 */
	static int verticalSpacing;
	static int horizontalSpacing;
	int cardTopPadding;

	static Random random = new Random(System.currentTimeMillis());

	WallpaperStore activity;
	WallpaperLoader cardList;

	PullToRefreshListView pullList;
	/**
	 * The running refresh or load-more task; while it is non-null, further load requests only end
	 * the pull.
	 */
	BaseUpdateTask cardLoader;
	CardAdapter adapter;

	boolean loading;
	/**
	 * Keeps category 2 from stacking more than one delayed reload.
	 */
	boolean reloadScheduled;

	boolean showHeaders = true;
	/**
	 * When false, the list only allows pulling from the start, which removes load-more.
	 * reloadCards clears it for category 2, and refresh sets it again.
	 */
	boolean hasMore = true;

	int columns = 2;
	Context appContext;

	/**
	 * Returns the loader's count, or 0 when there is no loader yet.
	 */
	public static int getCardCount(Context context, WallpaperLoader cardlist) {
		if (cardlist != null) {
			return cardlist.getCount();
		}
		return 0;
	}

	View.OnClickListener clickListener = new WallpaperClickListener(this);

	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.ic_stub)
							.showImageForEmptyUri(R.drawable.ic_stub)
							.showImageOnFail(R.drawable.ic_stub)
							.cacheInMemory(false)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();

	private ImageListener imageListener = new ImageListener();

    /**
     * Skips rebinding when the view already shows this card's thumbnail, unless the full image has
     * since become available or neither cache file exists. The card's tag records the URI last
     * displayed for it: if that is the thumbnail and AppUtils finds the full file, loadFull forces
     * a rebind. For example, a card first shown by its thumbnail and bound again after its full
     * image reached the disk cache displays the full URL this time. Any exception skips the bind.
     */
    void bindCard(ImageView imageView, Wallpaper card) {
		try{
			String fullUrl = card.getFullUrl();
			String thumbUrl = card.getThumbnailUrl();
			String tag = card.getTag();
			File fullFile = AppUtils.getCacheFile(fullUrl);
			File thumbFile = AppUtils.getCacheFile(thumbUrl);
			boolean loadFull = tag != null && tag.equals(thumbUrl) && fullFile != null
					&& fullFile.exists();
			Object object = imageView.getTag();
			if (loadFull || object == null
					|| !(object instanceof Wallpaper)
					|| !card.getThumbnailUrl().equals(((Wallpaper) object).getThumbnailUrl())
					|| (thumbFile == null && fullFile == null)) {
				imageView.setTag(card);
				String uri = card.getThumbnailUrl();
				File file = null;
				try {
					// Prefers the full image when the loader's disk cache already holds it;
					// otherwise the thumbnail is shown.
					file = ImageLoader.getInstance().getDiskCache().get(card.getFullUrl());
				} catch (Exception e) {
				}
				if (file != null && file.exists()) {
					uri = card.getFullUrl();
				}
				// Stored so the next bindCard call can tell a thumbnail bind from a full one.
				card.setTag(uri);

				if (category == 2) {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
												.showImageOnLoading(R.drawable.ic_stub)
												.showImageForEmptyUri(R.drawable.ic_stub)
												.showImageOnFail(R.drawable.ic_stub)
												.cacheInMemory(false)
												.cacheOnDisk(true)
												.considerExifParams(true)
												.decodingOptions(card.getDecodeOptions())
												.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(uri, imageView, options, imageListener);
				} else {
					ImageLoader.getInstance().displayImage(uri, imageView, imageOptions, imageListener);
				}
			}
		} catch(Exception e) {

		}
	}


	/**
	 * Builds a fresh loader each time and replaces cardList only when the new one has cards or
	 * there was none, so an empty reload keeps the old cards on screen.
	 */
	private void reloadCards() {
		WallpaperLoader newList = new WallpaperLoader(appContext);
		// category 2 is built from local groups instead of the database
		if (category != 2) {
			WallpaperDatabase cardDatabase = WallpaperDatabase.getInstance(appContext);
			Cursor cursor = cardDatabase.queryWhere("category=" + category, null);
			newList.loadFromCursor(cursor);
		} else {
			newList.buildGroups();
			// An unchanged count after rebuilding means nothing new arrived, so load-more is
			// switched off.
			if (cardList != null && cardList.getCount() == newList.getCount()) {
				hasMore = false;
			}
		}
		if (cardList == null || newList.getCount() > 0)
			cardList = newList;
	}

	/**
	 * Inflates the pull-to-refresh list and sets its labels and listeners; the adapter and padding
	 * are added later in onViewCreated.
	 */
	private PullToRefreshListView createList() {
		PullToRefreshListView listView = (PullToRefreshListView) getLayoutInflater(null).inflate(
				R.layout.card_fragment, null);
		ListView actualListView = (ListView) listView.getRefreshableView();

		actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		actualListView.setFastScrollEnabled(false);
		actualListView.setVerticalScrollBarEnabled(false);

		// BOTH also allows pulling from the end to load more; PULL_FROM_START allows only refresh.
		listView.setMode(hasMore ? Mode.BOTH : Mode.PULL_FROM_START);
		ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel(getString(R.string.custom_pulldown_str));
		loadingLayoutProxy.setReleaseLabel(getString(R.string.custom_pull_release_str));
		loadingLayoutProxy.setRefreshingLabel(getString(R.string.custom_pull_loading_str));

		listView.setOnPullEventListener(new PullStateListener(this));
		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		return listView;
	}

	/**
	 * Posts an automatic refresh to the list's queue when a category other than 2 has no cards, or
	 * on the first call in the process while the network is up (the && terms bind before ||). It
	 * needs cardList set, which reloadCards in onViewCreated ensures before onResume. The column
	 * count then follows the Wi-Fi state.
	 */
	private void updateColumns() {
		boolean autoRefresh = false;
		if (category == 2) {
			autoRefresh = false;
		} else {
			autoRefresh = (cardList.getCount() == 0 || firstLoad && category != 2 && AppUtils.isNetworkAvailable(appContext));
		}
		if (autoRefresh && pullList != null) {
			pullList.post(new StartRefreshTask(this));
		}
		firstLoad = false;

		columns = AppUtils.isWifiConnected(appContext)? 2 : 5;
	}

	/**
	 * Resets hasMore before reloading, so that only a category 2 rebuild finding no change can
	 * turn it off again.
	 */
	protected void refresh() {
		hasMore = true;
		reloadCards();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateColumns();
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Casts the host, so this fragment can only be attached to a WallpaperStore; any other host
	 * throws ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (WallpaperStore) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		appContext = getActivity().getApplicationContext();
		// getInt gives 0 when the key is absent, so 0 counts as no saved category and the one from
		// setCategory is kept.
		if (savedInstanceState != null) {
			int index = savedInstanceState.getInt("category");
			if (index != 0) {
				category = index;
			}
		}

		pullList = createList();
		return pullList;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the adapter before dropping the view; refreshAdapter and finishLoad check
		// pullList for null and then do nothing.
		pullList.setAdapter(null);
		pullList = null;
		adapter = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity.fadeHeader(1.0f, 1.0f);
		activity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateColumns();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("category", category);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.flash_vertical_spacing);
		horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.flash_horizontal_spacing);
		cardTopPadding = getResources().getDimensionPixelOffset(R.dimen.card_top);
		// Cards are loaded before the adapter is made and attached, so the first layout already
		// has data.
		reloadCards();
		adapter = new CardAdapter(this);
		// The outer list gets twice the horizontal spacing on each side, and the inner ListView a
		// card_top top padding. Rows are separated by verticalSpacing with no divider drawable.
		getListView().setPadding(2 * horizontalSpacing, 0, 2 * horizontalSpacing, 0);
		ListView listView = (ListView) getListView().getRefreshableView();
		listView.setPadding(0, cardTopPadding, 0, 0);
		listView.setAdapter(adapter);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(verticalSpacing);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}

	/**
	 * Returns false without bounds; otherwise the adapter checks the card against the inner
	 * ListView.
	 */
	public boolean isCardVisible(int cardIndex, Rect bounds) {
		if (bounds == null) {
			return false;
		}
		return adapter.isCardVisible(cardIndex, (ListView) (pullList.getRefreshableView()), bounds);
	}

	/**
	 * Maps a card index to its adapter row and adds the header views, because ListView positions
	 * count headers first; for example, row 3 with one header is position 4. The list jumps only
	 * when that position lies outside the visible range, and a negative row leaves it alone.
	 */
	public void scrollToCard(int cardIndex) {
		refreshAdapter();
		int childIndex = adapter.getRowIndex(cardIndex);
		if (childIndex >= 0) {
			ListView listView = (ListView) pullList.getRefreshableView();
			childIndex += listView.getHeaderViewsCount();
			if (childIndex < listView.getFirstVisiblePosition() || childIndex > listView.getLastVisiblePosition()) {
				listView.setSelection(childIndex);
			}
		}
	}

	/**
	 * needRefresh reloads the cards and redraws, and scroll then also jumps back to the top.
	 * Without a refresh, an empty list outside category 2 is treated as a failed network load and
	 * a toast says so. The pull indicator is ended in every case, including when a request was
	 * skipped because a task was still running.
	 */
	public void finishLoad(boolean needRefresh, boolean scroll) {
		if (needRefresh) {
			reloadCards();
			refreshAdapter();
		}

		if (pullList != null) {
			pullList.onRefreshComplete();
			pullList.setMode(hasMore ? Mode.BOTH : Mode.PULL_FROM_START);
			if (needRefresh && scroll) {
				((ListView) pullList.getRefreshableView()).setSelection(0);
			}
			if (!needRefresh && cardList.getCount() == 0 && category != 2) {
				Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	protected boolean isLoading() {
		return loading;
	}

	/**
	 * Dims the list from full to 0.6 opacity over 100 ms on an accelerating curve;
	 * RefreshAnimationListener receives the animation's events.
	 */
	protected void fadeOutList() {
		if (pullList != null) {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.6f);
			anim.setDuration(100);
			anim.setInterpolator(new AccelerateInterpolator());
			anim.setAnimationListener(new RefreshAnimationListener(this));
			pullList.startAnimation(anim);
		}
	}

	/**
	 * Category 2 has no network task: the first request posts a reload one second later, and
	 * others before it runs are ignored. Other categories start a refresh task unless one is held
	 * in cardLoader, in which case the pull is simply ended.
	 */
	@SuppressWarnings("rawtypes")
	void loadNetworkCards() {
		if (category == 2) {
			if (!reloadScheduled) {
				reloadScheduled = true;
				new Handler().postDelayed(new DelayedRefreshTask(this), 1000);
			}
		} else if (cardLoader != null) {
			finishLoad(false, false);
		} else {
			cardLoader = new RefreshLoadTask(this, getActivity(), showHeaders ? 2 : 0, category).start();
		}
	}

	/**
	 * Same rules as loadNetworkCards, but for loading more cards.
	 */
	@SuppressWarnings("rawtypes")
	void loadMoreCards() {
		if (category == 2) {
			if (!reloadScheduled) {
				reloadScheduled = true;
				new Handler().postDelayed(new DelayedLoadMoreTask(this), 1000);
			}
		} else if (cardLoader != null) {
			finishLoad(false, false);
		} else {
			cardLoader = new LoadMoreTask(this, getActivity(), 1, category).start();
		}
	}

	protected PullToRefreshListView getListView() {
		return pullList;
	}

	/**
	 * Also resyncs the pull mode with hasMore after the data changes.
	 */
	protected void refreshAdapter() {
		if (pullList != null) {
			adapter.notifyDataSetChanged();
			pullList.setMode(hasMore ? Mode.BOTH : Mode.PULL_FROM_START);
		}
	}

}

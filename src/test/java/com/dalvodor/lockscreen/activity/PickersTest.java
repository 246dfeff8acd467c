/*
 * Tests for the music player, widget and shortcut pickers; setUp reuses LockSettingsTest.reset.
 * install registers a launcher activity with one extra category and returns a "package@class" key,
 * the same form the shortcut lists and LockScreenActivity.launchApp take. click fills a ListView
 * and clicks a row. Drag tests call a view's drag listener directly through reflection, passing
 * built DragEvents.
 */
package com.dalvodor.lockscreen.activity;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvodor.lockscreen.ui.ShowHideSettingsDb;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The music player, widget and shortcut pickers. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * Set from LockSettingsTest.reset in setUp.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		app = LockSettingsTest.reset();
	}

	/** Installs an app whose launcher activity also carries the given category; returns its key. */
	String install(String pkg, String category) {
		ComponentName name = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(category);
		// The activity is added first, so the filter attaches to a known component.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
		return pkg + "@" + pkg + ".Main";
	}

	static void click(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// populateItems creates the row views, so getChildAt returns a view; the position also
		// serves as the row id.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void playerPickerMarksAndSavesTheChosenPlayer() {
		// Only the two music apps count as players; org.notes carries the default category and is
		// left out.
		install("org.music.one", Intent.CATEGORY_APP_MUSIC);
		install("org.music.two", Intent.CATEGORY_APP_MUSIC);
		install("org.notes", Intent.CATEGORY_DEFAULT);
		PrefsHelper.putString(app, "music_player", "org.music.two");
		PlayerPickerActivity picker = Robolectric.setupActivity(PlayerPickerActivity.class);
		assertEquals(2, picker.players.size());
		assertEquals("org.music.two", picker.players.get(picker.selectedIndex).packageName);
		// With two players, 1 - selectedIndex picks the other one: 0 gives 1 and 1 gives 0.
		int other = 1 - picker.selectedIndex;
		click(picker, R.id.player_list, other);
		assertEquals("org.music.one", PrefsHelper.getString(app, "music_player", null));
		assertEquals("org.music.one", shadowOf(picker).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(picker.isFinishing());

		// Opened from the lock screen, Back goes back to it.
		PlayerPickerActivity again = Robolectric.setupActivity(PlayerPickerActivity.class);
		// A freshly opened picker's Back starts LockScreenActivity.
		again.onBackPressed();
		assertEquals(LockScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetPickerBindsSavesAndClears() {
		// One provider is installed so the widget list has a single row.
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("org.clock", "org.clock.Widget");
		clock.label = "Clock";
		widgets.addInstalledProvider(clock);
		WidgetPickActivity picker = Robolectric.setupActivity(WidgetPickActivity.class);
		click(picker, R.id.widget_list, 0);
		// Not yet allowed: the system asks the user, and a refusal saves nothing.
		Intent bind = shadowOf(picker).getNextStartedActivityForResult().intent;
		// Binding is not yet allowed, so the system bind screen is started for a result; a
		// cancelled result leaves lock_widget empty.
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
		shadowOf(picker).receiveResult(bind, Activity.RESULT_CANCELED, null);
		assertEquals("", PrefsHelper.getString(app, "lock_widget", ""));

		widgets.setAllowedToBindAppWidgets(true);
		click(picker, R.id.widget_list, 0);
		// Once binding is allowed, a click saves a value ending in "@org.clock/org.clock.Widget"
		// and closes the picker.
		assertTrue(PrefsHelper.getString(app, "lock_widget", "").endsWith("@org.clock/org.clock.Widget"));
		assertTrue(picker.isFinishing());
		// The lock screen shows it.
		ViewGroup shown = (ViewGroup) Robolectric.setupActivity(LockScreenActivity.class).lockView.findViewById(R.id.page2_widget);
		// A new lock screen shows a host view for that same provider.
		assertEquals(clock.provider, ((AppWidgetHostView) shown.getChildAt(0)).getAppWidgetInfo().provider);

		WidgetPickActivity again = Robolectric.setupActivity(WidgetPickActivity.class);
		// Reopened, the picker marks the saved provider; clearing empties lock_widget, and a new
		// lock screen then has no widget view.
		assertEquals(0, again.selectedProviderIndex);
		again.findViewById(R.id.widget_clear).performClick();
		assertEquals("", PrefsHelper.getString(app, "lock_widget", null));
		shown = (ViewGroup) Robolectric.setupActivity(LockScreenActivity.class).lockView.findViewById(R.id.page2_widget);
		assertEquals(0, shown.getChildCount());
	}

	/**
	 * Builds an event whose clip description label and plain-text clip both carry the app key; x
	 * and y are -1.
	 */
	static DragEvent drag(int action, String key) {
		return DragEventBuilder.newBuilder().setAction(action).setX(-1).setY(-1)
				.setClipDescription(new ClipDescription(key, new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}))
				.setClipData(ClipData.newPlainText(key, key)).build();
	}

	/** Hands the event to the view's drag listener, as the window does for the view under the finger. */
	static void send(View view, int action, String key) throws Exception {
		// Reads View's internal listener holder and then its drag listener; the view must already
		// have a drag listener, or these lookups end in a NullPointerException.
		Field info = View.class.getDeclaredField("mListenerInfo");
		info.setAccessible(true);
		Object listeners = info.get(view);
		Field listener = listeners.getClass().getDeclaredField("mOnDragListener");
		listener.setAccessible(true);
		((View.OnDragListener) listener.get(listeners)).onDrag(view, drag(action, key));
	}

	@Test
	public void appPickerMovesAppsBetweenGridAndRowAndSaves() throws Exception {
		// Three apps, with only a marked as shown; b and c start in the hidden grid.
		String a = install("org.a", Intent.CATEGORY_DEFAULT), b = install("org.b", Intent.CATEGORY_DEFAULT), c = install("org.c", Intent.CATEGORY_DEFAULT);
		ShowHideSettingsDb db = ShowHideSettingsDb.getInstance(app);
		db.reloadApps();
		db.getShowList().add(a);
		db.saveSettings();
		ActivityController<AppPickerActivity> controller = Robolectric.buildActivity(AppPickerActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AppPickerActivity picker = controller.get();
		ViewGroup row = (ViewGroup) picker.findViewById(R.id.shown_apps);
		assertEquals(Arrays.asList(a), picker.shownApps);
		assertTrue(picker.hiddenApps.contains(b));

		// Dragging b over a's slot in the row puts it there.
		send(row.getChildAt(0), DragEvent.ACTION_DRAG_ENTERED, b);
		// b is inserted before a, leaves the hidden list, and the row grows to two slots.
		assertEquals(Arrays.asList(b, a), picker.shownApps);
		assertFalse(picker.hiddenApps.contains(b));
		assertEquals(2, row.getChildCount());
		// The slot just added takes the next app too.
		send(row.getChildAt(0), DragEvent.ACTION_DRAG_ENTERED, c);
		assertEquals(Arrays.asList(c, b, a), picker.shownApps);

		// Dropping a on the grid hides it.
		send(picker.appGrid, DragEvent.ACTION_DROP, a);
		// The app dropped on the grid goes to the front of the hidden list.
		assertEquals(Arrays.asList(c, b), picker.shownApps);
		assertEquals(a, picker.hiddenApps.get(0));
		// So does dropping b and c on one of the grid's apps.
		send(picker.adapter.getView(0, null, picker.appGrid), DragEvent.ACTION_DROP, b);
		send(picker.adapter.getView(0, null, picker.appGrid), DragEvent.ACTION_DROP, c);
		assertTrue(picker.shownApps.isEmpty());

		// Pausing saves: update_apps is set, and the reloaded lists hold no shown apps and all
		// three as hidden.
		controller.pause();
		assertTrue(PrefsHelper.getBoolean(app, "update_apps", false));
		db.reloadApps();
		assertTrue(db.getShowList().isEmpty());
		assertTrue(db.getHideList().containsAll(Arrays.asList(a, b, c)));
	}
}

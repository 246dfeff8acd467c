/*
 * Stores in SQLite which launcher activities are shown and which are hidden, naming each one by a
 * "package@activity" string. reloadApps asks the package manager for launcher activities, reads
 * both tables while keeping only installed entries, then rebuilds the hidden list. saveSettings
 * writes both lists back. A single shared instance holds the lists, the mode value, and icon and
 * label caches that fill from the package manager on first use.
 */
package com.dalvodor.lockscreen.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowHideSettingsDb extends SQLiteOpenHelper {

	private static ShowHideSettingsDb instance;
	/**
	 * Index 0 is the show table and index 1 the hide table. Both use the same _id and name schema.
	 */
	private static final String[] tableNames = {"showlist", "hideList"};
	private Map iconCache;
	private Map labelCache;
	private Context context;

	/**
	 * The helper is at database version 1. A change in version goes through onUpgrade, which drops
	 * and recreates both tables.
	 */
	private ShowHideSettingsDb(Context context) {
		super(context, "appShowHideSettings.db", null, 1);
		this.context = context;
	}

	/**
	 * 获取单例实例
	 */
	public static synchronized ShowHideSettingsDb getInstance(Context context) {
		// The caches are created only with the first instance. Later calls return that instance
		// whatever context they pass.
		if(instance == null) {
			instance = new ShowHideSettingsDb(context);
			instance.initCaches();
		}
		return instance;
	}

	// 睡眠非UI线程
	private void sleepUnlessMain(long time) {
		try {
			// Off the main thread this pauses each loading loop iteration by the given
			// milliseconds. On the main thread it returns at once.
			if(Looper.myLooper() != Looper.getMainLooper()) {
				Thread.sleep(time);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * 得到app标识的包名
	 */
	public static String packageOf(String activity) {
		try {
			String[] tmp = activity.split("@");
			if(tmp != null && tmp.length >= 1) return tmp[0];
		} catch(Exception e) {
		}
		return null;
	}

	/**
	 * 得到app标识的activity名
	 */
	public static String activityOf(String activity) {
		try {
			String[] tmp = activity.split("@");
			// Without an "@" the split has one element, so the result is null.
			if(tmp != null && tmp.length >= 2) return tmp[1];
		} catch(Exception e) {	
		}
		return null;
	}

	private void initCaches() {
		iconCache = new HashMap();
		labelCache = new HashMap();
	}

	private ArrayList installedApps;
	private ArrayList showList;
	private ArrayList hideList;
	private int mode;

	/**
	 * Adds to hideList, in installed order, each installed entry that is not in showList. The
	 * nested scan makes installed × shown comparisons.
	 */
	private void computeHiddenApps() {
		hideList.clear();
		boolean bFind = false;
		for(int i=0; i<installedApps.size(); i++) {
			bFind = false;
			String installedApp = (String)installedApps.get(i);
			for(int j=0; j<showList.size(); j++) {
				String showApp = (String)showList.get(j);
				if(installedApp.equals(showApp)) {
					bFind = true;
					break;
				}
			}
			if(!bFind) hideList.add(installedApp);
		}
	}

	private String buildShowTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(tableNames[0]);
		builder.append(" (_id INTEGER PRIMARY KEY, name TEXT) ");
		return builder.toString();
	}

	private String buildHideTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(tableNames[1]);
		builder.append(" (_id INTEGER PRIMARY KEY, name TEXT) ");
		return builder.toString();
	}

	/**
	 * Drops entries that are no longer installed as it reads, so installedApps must be loaded
	 * first. A database error ends the read and leaves whatever was read so far.
	 */
	private void loadShowList() {
		if(showList == null) showList = new ArrayList();
		else showList.clear();
		try {
			SQLiteDatabase db = getWritableDatabase();
			Cursor savedCursor = db.query(tableNames[0], null, null, null, null, null, null);
			if(savedCursor == null) return;
			if(savedCursor.moveToFirst()) {
				int column = savedCursor.getColumnIndex("name");
				String activity;
				do {
					activity = savedCursor.getString(column);
					if(isInstalled(activity)) {
						showList.add(activity);
					}
					sleepUnlessMain(1);
				} while(savedCursor.moveToNext());
			}
			savedCursor.close();
		} catch(Exception e) {
		}
	}

	/**
	 * Rewrites the show table in one transaction: it deletes every row, then inserts each entry
	 * that is still installed.
	 */
	private void saveShowList() {
		if(showList != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			db.delete(tableNames[0], null, null);
			for(int i=0; i<showList.size(); i++) {
				String app = (String)showList.get(i);
				if(isInstalled(app)) {
					ContentValues values = new ContentValues();
					values.put("name", app);
					db.insertOrThrow(tableNames[0], null, values);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Filters like loadShowList, but it has no try, so a database error reaches the caller.
	 */
	private void loadHideList() {
		if(hideList == null) hideList = new ArrayList();
		else hideList.clear();
		SQLiteDatabase db = getWritableDatabase();
		Cursor savedCursor = db.query(tableNames[1], null, null, null, null, null, null);
		if(savedCursor == null) return;
		if(savedCursor.moveToFirst()) {
			int column = savedCursor.getColumnIndex("name");
			String activity;
			do {
				activity = savedCursor.getString(column);
				if(isInstalled(activity)) {
					hideList.add(activity);
				}
				sleepUnlessMain(1);
			} while(savedCursor.moveToNext());
		}
		savedCursor.close();
	}

	private void loadInstalledApps() {
		// Icons and labels are loaded in advance only while the icon cache is empty, which is the
		// first load.
		boolean needCacheIcons = iconCache != null && iconCache.size() == 0;
		boolean needCacheLabels = iconCache != null && iconCache.size() == 0;
		if(installedApps == null) installedApps = new ArrayList();
		else installedApps.clear();
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List infos = pm.queryIntentActivities(mainIntent, 0);
		// 排序
		Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
		// After the label sort, installedApps, and so the default hide list, follow display-name
		// order.
		if(infos != null) {
			String activity;
			ResolveInfo info;
			for(int i=0; i<infos.size(); i++) {
				info = (ResolveInfo)infos.get(i);
				activity = info.activityInfo.packageName+"@"+info.activityInfo.name;
				// An activity reported more than once is kept only once.
				if(!installedApps.contains(activity)) {
					installedApps.add(activity);
					if(needCacheIcons) getIcon(activity);
					if(needCacheLabels) getLabel(activity);
				}
				sleepUnlessMain(10);
			}
		}
	}

	public synchronized void reloadApps() {
		loadInstalledApps();
		loadShowList();
		loadHideList();
		// When neither table holds an installed entry, as on first run, every installed app starts
		// out hidden. Otherwise everything installed but not shown is hidden, so apps installed
		// later go to the hide list.
		if(showList.size() == 0 && hideList.size() == 0) {
			for(int i=0; i<installedApps.size(); i++) {
				hideList.add(installedApps.get(i));
			}
		} else {
			computeHiddenApps();
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Linear scan of installedApps. Before the first reloadApps it returns false for every input.
	 */
	public boolean isInstalled(String activity) {
		if(activity == null || installedApps == null
				|| installedApps.size() == 0) return false;
		for(int i=0; i<installedApps.size(); i++) {
			if(activity.equals(installedApps.get(i))) return true;
		}
		return false;
	}

	public Drawable getIcon(String activity) {
		Drawable icon = null;
		// A failed lookup is not cached: it returns null and is tried again on the next call.
		if(iconCache.containsKey(activity)) {
			icon = (Drawable)iconCache.get(activity);
		} else {
			try {
				String pkg = packageOf(activity);
				String className = activityOf(activity);
				Intent mainIntent = new Intent();
				mainIntent.setClassName(pkg, className);
				PackageManager pm = context.getPackageManager();
				List list = pm.queryIntentActivities(mainIntent, 0);
				// The explicit class-name intent matches only the named activity. An empty result
				// throws here and leaves icon null.
				icon = ((ResolveInfo)list.get(0)).loadIcon(pm);
				iconCache.put(activity, icon);
			} catch(Exception e) {
			}
		}
		return icon;
	}

	public void saveSettings() {
		saveShowList();
		saveHideList();
	}

	public String getLabel(String activity) {
		String label = null;
		if(labelCache.containsKey(activity)) {
			label = (String)labelCache.get(activity);
		} else {
			try {
				String pkg = packageOf(activity);
				String className = activityOf(activity);
				Intent mainIntent = new Intent();
				mainIntent.setClassName(pkg, className);
				PackageManager pm = context.getPackageManager();
				List list = pm.queryIntentActivities(mainIntent, 0);
				// As in getIcon, an activity that no longer resolves throws here and the label
				// stays null.
				ResolveInfo ri = (ResolveInfo)list.get(0);
				label = ri.loadLabel(pm).toString();
				labelCache.put(activity, label);
			} catch(Exception e) {
			}
		}
		return label;
	}

	/**
	 * Returns the field itself, so changes the caller makes to this list are what saveSettings
	 * writes later.
	 */
	public ArrayList getShowList() {
		return showList;
	}

	public void saveHideList() {
		if(hideList != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			db.delete(tableNames[1], null, null);
			for(int i=0; i<hideList.size(); i++) {
				String activity = (String)hideList.get(i);
				if(isInstalled(activity)) {
					ContentValues values = new ContentValues();
					values.put("name", activity);
					db.insertOrThrow(tableNames[1], null, values);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public ArrayList getHideList() {
		return hideList;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(buildShowTableSql());
		db.execSQL(buildHideTableSql());
	}

	/**
	 * Any version change discards both lists and creates empty tables in their place.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for(int i=0; i<tableNames.length; i++) {
			db.execSQL("DROP TABLE IF EXISTS " + tableNames[i]);
		}
		onCreate(db);
	}

}

/*
 * Builds the list of installed music players by querying activities for the main action in the
 * music app category. PlayerListAdapter shows the list and PlayerPickClickListener handles taps.
 * The player whose package is saved in music_player is marked by its list index in selectedIndex.
 */
package com.dalvodor.lockscreen.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed music players for the panel's music strip and marks the chosen one.
 */
public class PlayerPickerActivity extends LockScreenGuardActivity {

	List<PlayerInfo> players = new ArrayList<PlayerInfo>();
	int selectedIndex = -1;
	PlayerListAdapter playerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_picker_activity);
		PackageManager pm = getPackageManager();
		String chosen = PrefsHelper.getString(this, "music_player", null);
		Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
		for (ResolveInfo info : pm.queryIntentActivities(query, 0)) {
			PlayerInfo player = new PlayerInfo();
			player.label = info.loadLabel(pm).toString();
			player.icon = info.loadIcon(pm);
			player.packageName = info.activityInfo.packageName;
			// The list size before adding is this player's index. With no saved choice or no
			// match, selectedIndex stays -1; if one package has several matching activities, the
			// last one wins.
			if (player.packageName.equals(chosen)) selectedIndex = players.size();
			players.add(player);
		}
		ListView list = (ListView) findViewById(R.id.player_list);
		list.setAdapter(playerAdapter = new PlayerListAdapter(this));
		list.setOnItemClickListener(new PlayerPickClickListener(this));
	}
}

/*
 * Adapter that shows the activity's players list. Each row is an icon, a name and a check mark,
 * and the row at selectedIndex is highlighted. Rows use a holder stored in the view tag, so child
 * views are looked up only once, when a row is inflated.
 */
package com.dalvodor.lockscreen.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

class PlayerListAdapter extends BaseAdapter {

    public int getCount() {
        // The count follows the live list; after the list or selectedIndex changes, the adapter
        // must be notified.
        return activity.players.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        PlayerViewHolder viewHolder;
        PlayerInfo player = activity.players.get(position);
        // A null view means a new row, so the layout is inflated and a holder is filled and
        // attached as the tag. Recycled rows reuse that holder.
        if (view == null) {
            view = View.inflate(activity, R.layout.player_list_item, null);
            viewHolder = new PlayerViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.music_player_item_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.music_player_item_name);
            viewHolder.selected = (ImageView) view.findViewById(R.id.music_player_item_selected);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PlayerViewHolder) view.getTag();
        }
        viewHolder.icon.setImageDrawable(player.icon);
        viewHolder.name.setText(player.label);
        // The selected player is highlighted in bold with an accent color
        if (position == activity.selectedIndex) {
            viewHolder.selected.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(0xff438c00);
            viewHolder.name.getPaint().setFakeBoldText(true);
        } else {
            // Every unselected row resets visibility, colour and bold, because a recycled view may
            // last have shown the selected row.
            viewHolder.selected.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.BLACK);
            viewHolder.name.getPaint().setFakeBoldText(false);
        }
        return view;
    }

    PlayerListAdapter(PlayerPickerActivity activity) {
        super();
        this.activity = activity;
    }

    final PlayerPickerActivity activity;
}

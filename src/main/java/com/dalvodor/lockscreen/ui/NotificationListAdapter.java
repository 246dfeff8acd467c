/*
 * Shows page.notificationItems as a list with one row per item, filling each
 * notification_list_item row's icon, title, time and content from its item. Rows are reused
 * through a view holder kept in the view's tag. Each bind recolors the three text fields with
 * page.lockscreenTextColor, so a new color shows once the list is redrawn.
 */
package com.dalvodor.lockscreen.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

// 通知列表适配器
class NotificationListAdapter extends BaseAdapter {
	
	final LockScreenPage2 page;
	
	NotificationListAdapter(LockScreenPage2 page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		// Rows come straight from page.notificationItems, so the adapter must be refreshed whenever that
		// list changes.
		return page.notificationItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id only stays with an item while the list order
		// does not change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NotificationItem item = page.notificationItems.get(position);
		NotificationViewHolder holder = null;
		// Only a newly inflated row looks up its child views; a reused convertView already holds
		// its view holder in the tag set below.
		if(convertView == null) {
			convertView = View.inflate(page.context, R.layout.notification_list_item, null);
			holder = new NotificationViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.l_msg_img);
			holder.title = (TextView)convertView.findViewById(R.id.l_msg_title);
			holder.time = (TextView)convertView.findViewById(R.id.l_msg_time);
			holder.text = (TextView)convertView.findViewById(R.id.l_msg_content);
			convertView.setTag(holder);
		} else {
			holder = (NotificationViewHolder)convertView.getTag();
		}
		holder.icon.setImageDrawable(item.icon);
		holder.title.setText(item.title);
		// The color is set on every bind, not only at inflation, because a reused row may still
		// carry an older color.
		holder.title.setTextColor(page.lockscreenTextColor);
		holder.time.setText(item.time);
		holder.time.setTextColor(page.lockscreenTextColor);
		holder.text.setText(item.text);
		holder.text.setTextColor(page.lockscreenTextColor);
		return convertView;
	}

}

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
		// Rows come straight from page.appItems, so the adapter must be refreshed whenever that
		// list changes.
		return page.appItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are found once per inflated row and reused from the tag after that.
		AppInfo items = (AppInfo)page.appItems.get(position);
		StatusViewHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(page.context, R.layout.notification_list_item, null);
			holder = new StatusViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.l_msg_img);
			holder.title = (TextView)convertView.findViewById(R.id.l_msg_title);
			holder.value = (TextView)convertView.findViewById(R.id.l_msg_time);
			holder.unit = (TextView)convertView.findViewById(R.id.l_msg_content);
			convertView.setTag(holder);
		} else {
			holder = (StatusViewHolder)convertView.getTag();
		}
		holder.icon.setImageDrawable(items.icon);
		holder.title.setText(items.label);
		// Colors are set on every bind so recycled rows pick up a changed lockscreenTextColor.
		holder.title.setTextColor(page.lockscreenTextColor);
		holder.value.setText(items.packageName);
		holder.value.setTextColor(page.lockscreenTextColor);
		holder.unit.setText(items.className);
		holder.unit.setTextColor(page.lockscreenTextColor);
		return convertView;
	}

}

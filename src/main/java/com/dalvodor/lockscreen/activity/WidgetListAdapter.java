/*
 * Adapter that shows the activity's providers as rows with a picture, a label and a check mark.
 * The row at selectedProviderIndex is highlighted. The picture is the provider's preview image, or
 * its icon when no preview can be loaded. Both drawable loads catch out-of-memory errors and pass
 * them to AppUtils.handleMemoryError.
 */
package com.dalvodor.lockscreen.activity;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.sb.R;

class WidgetListAdapter extends BaseAdapter {

    public int getCount() {
        // The count follows the live providers list; changes need an adapter notify.
        return activity.providers.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        WidgetViewHolder viewHolder;
        // The provider is fetched before the reuse check, because both branches fill the row from
        // it.
        AppWidgetProviderInfo providerInfo = activity.providers.get(position);
        // A new row inflates the layout and stores a holder as its tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.widget_pick_item, null);
            viewHolder = new WidgetViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.widget_item_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.widget_item_name);
            viewHolder.selected = (ImageView) convertView.findViewById(R.id.widget_item_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WidgetViewHolder) convertView.getTag();
        }
        PackageManager packageManager = activity.getPackageManager();
        Drawable iconDrawable = null;
        try {
            // Drawables are read from the provider's own package by resource id, starting with the
            // preview image.
            iconDrawable = packageManager.getDrawable(providerInfo.provider.getPackageName(), providerInfo.previewImage, null);
        } catch (Exception e) {
        } catch (OutOfMemoryError outOfMemoryError) {
            AppUtils.handleMemoryError(activity, true, true);
        }
        // Fall back to the widget icon when there is no preview image
        try {
            if (iconDrawable == null) {
                // The icon is tried only when the preview gave nothing.
                iconDrawable = packageManager.getDrawable(providerInfo.provider.getPackageName(), providerInfo.icon, null);
            }
            // iconDrawable can still be null here, which clears whatever image a recycled row
            // showed.
            viewHolder.icon.setImageDrawable(iconDrawable);
        } catch (Exception e) {
        } catch (OutOfMemoryError outOfMemoryError) {
            AppUtils.handleMemoryError(activity, true, true);
        }
        viewHolder.name.setText(providerInfo.label);
        // Selection is compared by position, so it must match the providers order.
        if (position == activity.selectedProviderIndex) {
            viewHolder.selected.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(0xff438c00);
            viewHolder.name.getPaint().setFakeBoldText(true);
        } else {
            // Unselected rows reset visibility, colour and bold, because a recycled view may have
            // shown the selected row.
            viewHolder.selected.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.BLACK);
            viewHolder.name.getPaint().setFakeBoldText(false);
        }
        return convertView;
    }

    WidgetListAdapter(WidgetPickActivity activity) {
        super();
        this.activity = activity;
    }

    final WidgetPickActivity activity;
}

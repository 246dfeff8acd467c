package com.dalvodor.lockscreen.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

/**
 * A dragger item view containing app's icon and label.
 * 
 */
public class AppDraggerItem {

	private TextView labelView;
	private String label;
	private View itemView;
	ImageView iconView;
	Drawable appIcon;
	Drawable emptyIcon;
	Context context;
	private PackageManager packageManager;
	String packageName;
	Vibrator vibrator;

	/**
	 * Construct a item with a specified package name.
	 * 
	 * @param context
	 *            The context.
	 * @param pkgName
	 *            The package name.
	 * @param isPlaceHolder
	 *            Whether to show the empty icon instead of the app's icon.
	 */
	public AppDraggerItem(Context context, String pkgName, boolean isPlaceHolder) {

		this.context = context;
		vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);
		packageManager = this.context.getPackageManager();
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View v = inflater.inflate(R.layout.dragger_item, null);
		this.itemView = v.findViewById(R.id.dragger_item);
		this.iconView = (ImageView) itemView.findViewById(R.id.app_icon);
		this.labelView = (TextView) itemView.findViewById(R.id.app_label);
		this.itemView.setOnLongClickListener(new AppLongClickListener(this));
		this.itemView.setOnDragListener(new AppDragListener(this));

		if (!TextUtils.isEmpty(pkgName)) {

			bindApp(pkgName, isPlaceHolder);
		}

		labelView.setEllipsize(TextUtils.TruncateAt.END);
		labelView.setSingleLine(true);
	}

	/**
	 * Starting drag this item.
	 */
	public void startDragging() {

		ClipData.Item clipItem = new ClipData.Item(packageName);
		String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
		ClipData data = new ClipData(packageName, mimeTypes, clipItem);
		View.DragShadowBuilder shadowBuilder = new AppDragShadow(this, iconView);
		itemView.startDrag(data, shadowBuilder, null, 0);
	}

	/**
	 * Binds a app to the item view.
	 * 
	 * @param pName
	 *            The package name of the app.
	 * @param isPlaceHolder
	 *            Whether to show the empty icon instead of the app's icon.
	 */
	public void bindApp(String pName, boolean isPlaceHolder) {
		try {
			this.packageName = pName;
			this.appIcon = ShowHideSettingsDb.getInstance(context).getIcon(
					pName);
			this.emptyIcon = context.getResources().getDrawable(
					R.drawable.empty_app_icon);

			if (isPlaceHolder) {
				this.iconView.setImageDrawable(emptyIcon);
			} else {
				this.iconView.setImageDrawable(appIcon);
			}

			this.label = ShowHideSettingsDb.getInstance(context).getLabel(
					pName);
			this.labelView.setText(label);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the item view.
	 * 
	 * @return View The item view.
	 */
	public View getItemView() {
		return this.itemView;
	}
}

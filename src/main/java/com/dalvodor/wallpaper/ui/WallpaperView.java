/*
 * Frame layout holding a wallpaper image with a progress bar and progress text. Its child views
 * are looked up in onFinishInflate, so the getter and progress methods work only after inflation.
 */
package com.dalvodor.wallpaper.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvodor.wallpaper.sb.R;

public class WallpaperView extends FrameLayout {

	private ImageView imageView;

    private ProgressBar progressBar;

	private TextView progressText;

	public WallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Hides only the bar; the text keeps its current state.
	 */
	protected void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	protected void setProgressText(String text) {
		// Null or empty text hides the label instead of showing a blank one.
		if (!TextUtils.isEmpty(text)) {
			progressText.setText(text);
			progressText.setVisibility(View.VISIBLE);
		} else {
			progressText.setVisibility(View.GONE);
		}
	}

	protected ImageView getImageView() {
		return imageView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView)findViewById(R.id.image_view);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		progressText = (TextView)findViewById(R.id.progress_text);
	}

}

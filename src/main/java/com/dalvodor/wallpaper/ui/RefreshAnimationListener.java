/*
 * When an animation ends, rebuilds the card adapter while keeping the user's place. It reads the
 * wallpaper of the top visible card, sets a new adapter, scrolls back to that card's global index
 * and fades the list from 0.8 to full opacity over 600 ms.
 */
package com.dalvodor.wallpaper.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.dalvodor.wallpaper.media.Position;
import com.dalvodor.wallpaper.media.Wallpaper;

class RefreshAnimationListener implements Animation.AnimationListener {
	final CardFragment fragment;

	RefreshAnimationListener(CardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ListView list = (ListView) fragment.pullList.getRefreshableView();
		View child;
		// At the top of the list, skip the header rows so a card row is read instead of a header.
		if (list.getFirstVisiblePosition() == 0)
			child = list.getChildAt(list.getHeaderViewsCount());
		else
			child = list.getChildAt(0);
		// A row that is a view group is replaced by its first child, whose tag is read as the
		// Wallpaper.
		if (child instanceof ViewGroup)
			child = ((ViewGroup) child).getChildAt(0);
		Wallpaper wallpaper;
		Position position = null;
		if (child != null && (wallpaper = (Wallpaper) child.getTag()) != null)
			position = wallpaper.getPosition();
		// Falls back to index 0 when no tagged card or position is found.
		int index = 0;
		if (position != null)
			index = position.globalIndex;
		fragment.adapter = new CardAdapter(fragment);
		fragment.getListView().setAdapter(fragment.adapter);
		fragment.scrollToCard(index);
		AlphaAnimation alpha = new AlphaAnimation(0.8f, 1.0f);
		alpha.setDuration(600);
		alpha.setInterpolator(new DecelerateInterpolator());
		fragment.pullList.startAnimation(alpha);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}

/*
 * Fills a horizontal strip with toggle views taken from the shared PanelController. The toggles
 * are added only once and reused on later layouts. The scroll position is saved when the panel
 * collapses, and a restore task is posted shortly after each layout.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalvodor.wallpaper.media.PrefsHelper;

public class ScrollTogglesLine extends HorizontalScrollLine {
	private PanelController toggleStore;
	
	public ScrollTogglesLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	    this.toggleStore = PanelController.getInstance(context);
	}
	
	@Override
	public void layoutPages() {
	   this.content = (ViewGroup) this.getChildAt(0);
	   // Toggles are added only while the container is empty, so repeated layouts keep the
	   // existing views. The numbers are the indices passed to addToggle, in display order.
	   if (null != this.content && this.content.getChildCount() == 0) {
	      this.toggleStore.refreshToggleStates();
	      
	      this.toggleStore.addToggle(this.content, 3);
	      this.toggleStore.addToggle(this.content, 4);
	      this.toggleStore.addToggle(this.content, 1);
	      this.toggleStore.addToggle(this.content, 2);
	      this.toggleStore.addToggle(this.content, 6);
	      this.toggleStore.addToggle(this.content, 0);

	      this.toggleStore.addToggle(this.content, 5);
	      this.toggleStore.addToggle(this.content, 9);
	      this.toggleStore.addToggle(this.content, 7);
	      this.toggleStore.addToggle(this.content, 8);
	   }
	   
	   super.layoutPages();
	   
	   // Posted 100 ms later so it runs after the base layout pass has finished.
	   this.postDelayed(new ScrollRestoreRunnable(this), 100);
	}
	
	public void onPanelStateChanged(boolean expanded) {
      // Saves the scroll position only when expanded is false.
      if (!expanded) {
         PrefsHelper.putInt(this.context, "toggle_scrollx", this.getScrollX());
      }
   }
}

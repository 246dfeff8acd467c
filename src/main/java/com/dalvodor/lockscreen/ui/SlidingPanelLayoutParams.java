/*
 * Margin layout params for children of the sliding panel layout. The no-argument form fills the
 * parent in both dimensions, and the other constructors build from XML attributes or copy an
 * existing params object through the superclass.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SlidingPanelLayoutParams  extends ViewGroup.MarginLayoutParams {
  private static final int[] layoutWeightAttrs = new int[] {
        android.R.attr.layout_weight
  };

  public SlidingPanelLayoutParams() {
    super(MATCH_PARENT, MATCH_PARENT);
  }

  public SlidingPanelLayoutParams(Context c, AttributeSet attrs) {
    super(c, attrs);
    TypedArray typedArray = c.obtainStyledAttributes(attrs, layoutWeightAttrs);
    typedArray.recycle();
  }

  public SlidingPanelLayoutParams(ViewGroup.LayoutParams source) {
    super(source);
  }

  public SlidingPanelLayoutParams(ViewGroup.MarginLayoutParams source) {
    super(source);
  }

}

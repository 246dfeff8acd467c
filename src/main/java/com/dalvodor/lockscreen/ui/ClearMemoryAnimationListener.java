/*
 * Reacts to the clear-memory spin on the shared PanelController: at start it shows the pressed
 * clear icon, and at the end it re-reads used memory through AppUtils, toasts the estimated amount
 * freed, stores the new percent and restores the normal icon.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.Animation;
import android.widget.Toast;

import com.dalvodor.wallpaper.util.AppUtils;
import com.dalvodor.wallpaper.sb.R;

/**
 * 清理内存.
 */
class ClearMemoryAnimationListener implements Animation.AnimationListener {

  final PanelController controller;

  ClearMemoryAnimationListener(PanelController controller) {
    this.controller = controller;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    int memory = AppUtils.getUsedMemoryPercent(controller.context, controller.freeableMemory);
    String text = controller.context.getResources().getString(R.string.no_freeable_memory);
    long freedMemory = 1;
    if (memory > controller.memoryPercent) {
      memory = controller.memoryPercent;
    } else {
      // The freed amount is the percent drop applied to freeableMemory. For example, 2000 with 60
      // before and 45 after gives 2000*15/100 = 300, shown as "300M". A rise keeps the old percent
      // and an unchanged percent yields 0, so both show the no-freeable text.
      freedMemory = controller.freeableMemory * (controller.memoryPercent - memory) / 100;
    }
    if (freedMemory > 1)
      text = controller.context.getResources().getString(R.string.memory_clear, freedMemory + "M");
    controller.setMemoryPercent(memory);
    Toast.makeText(controller.context, text, Toast.LENGTH_SHORT).show();
    controller.clearImage.setImageResource(PanelController.iconResources[2][0]);
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {}

  @Override
  public void onAnimationStart(Animation arg0) {
    controller.clearImage.setImageResource(PanelController.iconResources[2][1]);
  }
}

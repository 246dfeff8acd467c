/*
 * FlashlightController.sendTorchMessage posts this for a delayed torch command; when run, it drops
 * queued on (200) and off (201) messages and sends its own, so the latest command wins.
 */
package com.dalvodor.lockscreen.ui;

class DelayedMessageRunnable implements Runnable {

  final FlashlightController torch;

  final int messageWhat;

  DelayedMessageRunnable(FlashlightController flashlightController, int messageWhat) {
    torch = flashlightController;
    this.messageWhat = messageWhat;
  }

  public void run() {
    if (torch.handler != null) {
      torch.handler.removeMessages(200);
      torch.handler.removeMessages(201);
      torch.handler.sendEmptyMessage(messageWhat);
    }
  }
}

package com.dalvodor.lockscreen.ui;

class TorchBlinkRunnable implements Runnable {

  final FlashlightController torch;

  TorchBlinkRunnable(FlashlightController torch) {
    this.torch = torch;
  }

  /**
   * Even counts turn on, odd counts turn off after 100 ms. Blinking ends on an odd step once the
   * count passes blinkLimit. With limit 36 the last step is 37, and the next run calls
   * stop.
   */
  public void run() {
    if (torch.blinking) {
      if (0 == torch.blinkCount % 2) {
        torch.sendTorchMessage(200, 0);
      } else {
        torch.sendTorchMessage(201, 100);
      }
      if (torch.blinkCount > torch.blinkLimit && 0 != torch.blinkCount % 2) {
        torch.blinking = false;
      }
      torch.blinkCount++;
      torch.handler.postDelayed(this, 200);
      return;
    } else {
      torch.stop();
      return;
    }
  }
}

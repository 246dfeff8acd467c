package com.dalvodor.lockscreen.ui;

class TorchOffRunnable implements Runnable {

  final FlashlightController torch;

  TorchOffRunnable(FlashlightController torch) {
    this.torch = torch;
  }

  /**
   * No effect if blinking has restarted, because hide returns early while blinking.
   */
  public void run() {
    torch.hide();
  }
}

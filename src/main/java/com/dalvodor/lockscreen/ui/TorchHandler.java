/*
 * Handler owned by FlashlightController that maps message 200 to turnOn and 201 to turnOff; other
 * codes are ignored.
 */
package com.dalvodor.lockscreen.ui;

import android.os.Handler;
import android.os.Message;

class TorchHandler extends Handler {

  final FlashlightController torch;

  TorchHandler(FlashlightController torch) {
    this.torch = torch;
  }

  public void handleMessage(Message message) {
    if (message.what == 200)
      torch.turnOn();
    else if (message.what == 201)
      torch.turnOff();
  }
}

/*
 * A singleton one-pixel overlay SurfaceView that drives the camera flash as a torch, with the
 * camera preview bound to its surface. Requests travel as handler messages, 200 for on and 201 for
 * off, which TorchHandler turns into turnOn and turnOff; sendTorchMessage sends them at once or
 * through a DelayedMessageRunnable. show attaches the overlay and asks for on, and hide detaches
 * it and asks for off. start drives TorchBlinkRunnable, which alternates the two until its limit
 * and then calls stop, which hides after three seconds. The blinking flag is shared with those
 * runnables and blocks hide while set.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvodor.wallpaper.sb.R;

public class FlashlightController extends SurfaceView {

  /**
   * Created once from the first context given to getInstance; contexts passed in later calls are
   * ignored.
   */
  private static FlashlightController instance;
  Handler handler = new TorchHandler(this);
  private Camera camera;
  private WindowManager windowManager;
  private WindowManager.LayoutParams overlayParams;
  private boolean torchOn;
  private boolean isHtc;
  private SurfaceHolder holder;
  private ImageView torchButton;
  boolean blinking;
  long blinkCount;
  /**
   * Default of 36 blink steps; start replaces it with its argument.
   */
  long blinkLimit = 6 * 6;

  private FlashlightController(Context context) {
    super(context);
    setVisibility(GONE);
    holder = getHolder();
    isHtc = Build.FINGERPRINT.contains("htc");
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    overlayParams = new WindowManager.LayoutParams();
    overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

    overlayParams.format = PixelFormat.TRANSLUCENT;
    overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
          | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
          | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
          | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

    overlayParams.gravity = Gravity.LEFT | Gravity.TOP;
    // The window is a single pixel at the top-left, giving the camera a surface to preview onto
    // without covering the screen.
    overlayParams.width = 1;
    overlayParams.height = 1;
  }

  public static FlashlightController getInstance(Context context) {
    if (instance == null) instance = new FlashlightController(context);
    return instance;
  }

  /**
   * With zero delay it cancels queued on/off messages and sends now. Otherwise the posted runnable
   * does the same cancellation when it fires, so a later request replaces earlier ones still
   * pending.
   */
  final void sendTorchMessage(int what, long delay) {
    if (delay == 0) {
      handler.removeMessages(200);
      handler.removeMessages(201);
      handler.sendEmptyMessage(what);
    } else {
      postDelayed(new DelayedMessageRunnable(this, what), delay);
    }
  }

  final void turnOn() {
    try {
      setVisibility(VISIBLE);
      if (camera == null) camera = Camera.open();
      if (camera != null) {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
      }
      torchOn = true;
      // While blinking, the button icon is left as it is, so only steady on/off changes it.
      if (!blinking && torchButton != null) torchButton.setImageResource(R.drawable.lock_torch_on);
    } catch (Exception ex) {
      turnOff();
    }
  }

  final void turnOff() {
    setVisibility(GONE);
    try {
      if (camera == null) {
        // The camera is opened here if needed so the flash mode can be set to off; the finally
        // block always releases it, so every turnOn reopens the camera.
        camera = Camera.open();
      }
      if (camera != null) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        camera.setPreviewDisplay(null);
      }
    } catch (Exception ex) {
    } finally {
      if (camera != null) {
        camera.release();
        camera = null;
      }
      torchOn = false;
      if (!blinking && torchButton != null) torchButton.setImageResource(R.drawable.lock_torch);
    }
  }

  public void reopenTorch() {
    // Acts only on builds whose fingerprint contains "htc" and only while the torch is marked on,
    // cycling it off and then on.
    if (isHtc && isOn()) {
      turnOff();
      turnOn();
    }
  }

  /**
   * blinking also blocks hide(). A call while already blinking is ignored.
   * Blink steps run every 200 ms.
   */
  public void start(int limit) {
    if (blinking) return;
    show();
    blinkCount = 0;
    blinking = true;
    blinkLimit = limit;
    handler.postDelayed(new TorchBlinkRunnable(this), 100);
  }

  /**
   * Stops any blinking and puts the torch out.
   */
  public void release() {
    blinking = false;
    hide();
  }

  public boolean isOn() {
    return torchOn;
  }

  public void show() {
    if (getParent() == null) {
      windowManager.addView(this, overlayParams);
    }
    // The on request is sent now and again after 100 ms. torchOn is set before the handler acts,
    // so isOn reports the request at once.
    sendTorchMessage(200, 0);
    sendTorchMessage(200, 100);
    torchOn = true;
  }

  public void hide() {
    if (blinking) return;
    if (getParent() != null) {
      windowManager.removeView(this);
    }
    if (isOn()) {
      // Off goes through a 1 ms DelayedMessageRunnable, which also cancels pending on messages.
      sendTorchMessage(201, 1);
      torchOn = false;
    }
  }

  public void stop() {
    blinking = false;
    // Clearing blinking first means the hide run by TorchOffRunnable three seconds later takes
    // effect unless blinking has restarted by then.
    handler.postDelayed(new TorchOffRunnable(this), 3000);
  }

  @Override
  protected void onAttachedToWindow() {
    // super.onAttachedToWindow runs only when the view has a parent.
    if (getParent() != null) {
      super.onAttachedToWindow();
    }
  }

  public void setButton(ImageView torchButton) {
    this.torchButton = torchButton;
  }
}

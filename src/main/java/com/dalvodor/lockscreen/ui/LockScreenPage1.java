/*
 * A lock-screen page that shows either a PIN pad or a fingerprint prompt, picked from preferences
 * when the layout inflates; with neither enabled it hides itself and its view fields stay null.
 * The digit buttons carry their digit as a tag, in order or shuffled. onClick appends that digit
 * to input and, once input reaches the stored PIN's length, either unlocks or shows a wrong-PIN
 * message and ignores taps until a reset task runs 500 ms later. updateIndicators mirrors the
 * input length on six indicator images. Long presses open a colour picker, or start the
 * fingerprint task from the fingerprint button.
 */
package com.dalvodor.lockscreen.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodor.lockscreen.activity.LockScreenActivity;
import com.dalvodor.manager.colorpicker.ColorPickerDialog;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LockScreenPage1 extends FrameLayout
  implements View.OnClickListener, View.OnLongClickListener
{
  /**
   * Static so the asset font is loaded once and shared by every instance; it stays null in the
   * layout editor.
   */
  private static Typeface digitTypeface;
  /**
   * Ten packed ARGB ints, one per digit button by position; updateIndicators also picks one at
   * random to tint the newest indicator.
   */
  public static int[] ringColors = { -1901850, -2493965, -1510972, -2299916, -468766, -199726, -139049, -661795, -1119745, -1901850 };
  private TextView delBtn;
  ImageView fingerprintBtn;
  private Runnable fingerprintTask = new FingerprintTask(this);
  /**
   * Zero lets a long press on the fingerprint button post fingerprintTask; onFinishInflate and
   * onPageShown set it back to zero.
   */
  int fingerprintState;
  TextView fingerprintText;
  Handler handler = new Handler();
  private View indicateLayout;
  /**
   * Six slots, the longest PIN the constructor accepts.
   */
  private ImageView[] indicators = new ImageView[6];
  String input;
  TextView inputText;
  Context context;
  private Button[] numButtons = new Button[10];
  String password;
  /**
   * While true, onClick drops every tap; set after a wrong PIN and cleared by applyTextColor.
   */
  boolean pinLocked;
  int textColor = Color.WHITE;
  private TranslateAnimation shakeAnimation;

  public LockScreenPage1(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.password = PrefsHelper.getString(this.context, "lock_pin_password", "");
    // A stored PIN outside 4 to 6 digits turns PIN locking off; onFinishInflate reads that flag
    // afterwards, so the PIN pad is not shown.
    if ((this.password.length() < 4) || (this.password.length() > 6)) {
      PrefsHelper.putBoolean(this.context, "enable_lock_pin", false);
      PrefsHelper.putString(this.context, "lock_pin_password", "");
    }
    this.input = "";
    // Shakes sideways by a quarter of the password-size dimension for 500 ms;
    // PasswordAnimationListener gets its callbacks.
    this.shakeAnimation = new TranslateAnimation(0.0F, getResources().getDimension(R.dimen.lockscreen_all_pwd_size) / 4, 0.0F, 0.0F);
    this.shakeAnimation.setDuration(500L);
    this.shakeAnimation.setInterpolator(new ShakeInterpolator(4.0F));
    this.shakeAnimation.setAnimationListener(new PasswordAnimationListener(this));
  }

  /**
   * For input "12", indicators 0 and 1 are selected, only 1 plays the scale animation and gets a
   * random tint, and 2 to 5 are deselected with their tint cleared.
   */
  final void updateIndicators(boolean animate) {
    for (int i = 0; i < this.indicators.length; i++) {
      if (i < this.input.length()) {
        this.indicators[i].setSelected(true);
        if (i == this.input.length() - 1) {
          Animation an = AnimationUtils.loadAnimation(this.context, R.anim.lockscreen_circle_scale);
          this.indicators[i].startAnimation(an);
          // Math.random() is below 1, so the index stays within 0 to 9.
          this.indicators[i].getBackground().setColorFilter(ringColors[((int)(Math.random() * ringColors.length))], PorterDuff.Mode.SRC_ATOP);
        }
      } else {
        this.indicators[i].setSelected(false);
        this.indicators[i].getBackground().clearColorFilter();
      }
    }

    if (animate) {
      this.indicateLayout.startAnimation(this.shakeAnimation);
    }
    // The same button reads Cancel while nothing is typed and Delete otherwise.
    if (this.input.length() <= 0)
      this.delBtn.setText(R.string.cancel);
    else
      this.delBtn.setText(R.string.delete);
  }

  public void applyTextColor()
  {
    // The catch also covers a hidden page, where onFinishInflate returned before any view field
    // was set.
    try {
      this.pinLocked = false;
      this.textColor = PrefsHelper.getInt(this.context, "lockscreen_text_color", this.textColor);
      this.inputText.setTextColor(this.textColor);
      this.delBtn.setTextColor(this.textColor);
      this.fingerprintText.setTextColor(this.textColor);
      for (int i = 0; i < this.numButtons.length; i++)
        this.numButtons[i].setTextColor(this.textColor);
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public void onClick(View v)
  {
    if (!this.pinLocked) {
      // A full-length input left over from a wrong attempt is dropped, so this tap starts a new
      // one.
      if (this.input.length() >= this.password.length()) {
        this.input = "";
      }
      // The tag, not the button position, gives the digit, which matters when keys are shuffled.
      int digit = ((Integer)v.getTag()).intValue();

      this.input = (this.input + digit);

      if (this.input.length() >= this.password.length())
        if (this.input.equals(this.password)) {
          LockScreenActivity.finishUnlock(this.context);
          // The event value is the random-key flag followed by "1", e.g. "false1".
          MobclickAgent.onEvent(this.context, "pin_unlock", PrefsHelper.getBoolean(this.context, "enable_key_random", false) + "1");
          if (PrefsHelper.getBoolean(this.context, "enable_lock_transparent", false))
            MobclickAgent.onEvent(this.context, "transparent_lockscreen");
        }
        else {
          this.inputText.setTextColor(Color.RED);
          this.inputText.setText(R.string.wrong_pin);
          // The wrong input stays in place; the check on input length above clears it on the next
          // accepted tap.
          this.pinLocked = true;
          postDelayed(new ResetPasswordTask(this), 500L);
        }
      if (PrefsHelper.getBoolean(this.context, "enable_key_tone", true)) {
        LockScreenActivity.playKeyTone(this.context, digit);
      }
      if (PrefsHelper.getBoolean(this.context, "enable_lock_vibrate", false)) {
        Vibrator vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(16L);
      }
      // Runs after wrong input too, so the indicators stay full while the error is shown.
      updateIndicators(false);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    View passwordLayout = findViewById(R.id.password_layout);
    View fingerprintLayout = findViewById(R.id.fingerprint_layout);
    // PIN wins when both PIN and finger are enabled.
    if (PrefsHelper.getBoolean(this.context, "enable_lock_pin", false)) {
      passwordLayout.setVisibility(View.VISIBLE);
      fingerprintLayout.setVisibility(View.GONE);
    } else if (PrefsHelper.getBoolean(this.context, "enable_lock_finger", false)) {
      passwordLayout.setVisibility(View.GONE);
      fingerprintLayout.setVisibility(View.VISIBLE);
    } else {
      // Returning here leaves inputText and delBtn null, which onPageShown and setDelBtnVisiable
      // check for.
      findViewById(R.id.lockscreen_page1).setVisibility(View.GONE);
      return;
    }

    if ((!isInEditMode()) && (digitTypeface == null)) {
      digitTypeface = Typeface.createFromAsset(this.context.getAssets(), "timeB.ttf");
    }
    this.numButtons[0] = ((Button)findViewById(R.id.num_0));
    this.numButtons[1] = ((Button)findViewById(R.id.num_1));
    this.numButtons[2] = ((Button)findViewById(R.id.num_2));
    this.numButtons[3] = ((Button)findViewById(R.id.num_3));
    this.numButtons[4] = ((Button)findViewById(R.id.num_4));
    this.numButtons[5] = ((Button)findViewById(R.id.num_5));
    this.numButtons[6] = ((Button)findViewById(R.id.num_6));
    this.numButtons[7] = ((Button)findViewById(R.id.num_7));
    this.numButtons[8] = ((Button)findViewById(R.id.num_8));
    this.numButtons[9] = ((Button)findViewById(R.id.num_9));

    ArrayList keys = new ArrayList();
    for (int i = 0; i < this.numButtons.length; i++) {
      keys.add(new Integer(i));
    }
    this.inputText = ((TextView)findViewById(R.id.input_password));
    this.inputText.setOnLongClickListener(this);

    boolean numSet = false;
    // Random key layout: each button takes a digit picked from the remaining ones
    if (PrefsHelper.getBoolean(this.context, "enable_key_random", false)) {
      numSet = true;
      for (int i = 0; i < this.numButtons.length; i++) {
        // With three keys left, a random value of 0.99 gives index 2; removing the key afterwards
        // uses each digit exactly once.
        int index = (int)(Math.random() * keys.size());
        // If this ever happens, the loop below overwrites every button with the ordered layout.
        if (index >= keys.size()) {
          numSet = false;
          break;
        }
        this.numButtons[i].setText(((Integer)keys.get(index)).toString());
        this.numButtons[i].setTag(keys.get(index));
        this.numButtons[i].setOnClickListener(this);
        this.numButtons[i].setOnLongClickListener(this);
        this.numButtons[i].setTypeface(digitTypeface);
        // The colour follows the button position, not the digit it shows.
        int c = ringColors[i];
        this.numButtons[i].getBackground().setColorFilter(c, PorterDuff.Mode.SRC_ATOP);
        keys.remove(index);
      }
    }
    if (!numSet) {
      for (int i = 0; i < this.numButtons.length; i++) {
        this.numButtons[i].setText(i + "");
        this.numButtons[i].setTag(new Integer(i));
        this.numButtons[i].setOnClickListener(this);
        this.numButtons[i].setOnLongClickListener(this);
        this.numButtons[i].setTypeface(digitTypeface);
        int c = ringColors[i];
        this.numButtons[i].getBackground().setColorFilter(c, PorterDuff.Mode.SRC_ATOP);
        // applyTextColor at the end replaces this text colour with the saved one.
        this.numButtons[i].setTextColor(c);
      }
    }

    this.indicateLayout = findViewById(R.id.indicate_layout);
    for (int i = 0; i < this.indicators.length; i++) {
      // Indicators are looked up by the names indicate_0 to indicate_5.
      this.indicators[i] = ((ImageView)findViewById(this.getResources().getIdentifier("indicate_"+ i , "id", this.context.getPackageName())));
      // The first four always stay; a 5-digit PIN hides only indicator 5, and a 4-digit or empty
      // one hides 4 and 5.
      if ((i >= this.password.length()) && i >= 4)
        this.indicators[i].setVisibility(View.GONE);
    }
    this.delBtn = ((TextView)findViewById(R.id.del_btn));
    // INVISIBLE keeps the button's layout space.
    setDelBtnVisiable(false);
    this.delBtn.setOnClickListener(new DeleteKeyListener(this));
    this.delBtn.setOnLongClickListener(this);
    this.fingerprintText = ((TextView)findViewById(R.id.text_fingerprint));
    this.fingerprintText.setOnLongClickListener(this);
    this.fingerprintBtn = ((ImageView)findViewById(R.id.fingerprint_btn));
    this.fingerprintBtn.setOnLongClickListener(this);
    this.fingerprintState = 0;

    applyTextColor();
  }

  @Override
  public boolean onLongClick(View v)
  {
    if (v == this.fingerprintBtn) {
      // Other fingerprint states ignore the press; the task runs later through the handler, not
      // inside this callback.
      if (this.fingerprintState == 0)
        this.handler.post(this.fingerprintTask);
    }
    else {
      // Digits, input text, delete button and fingerprint text all open the picker seeded with the
      // current text colour.
      ColorPickerDialog dialog = new ColorPickerDialog(this.context, this.textColor);
      dialog.setOnColorConfirmListener(new TextColorListener(this));
      dialog.show();
    }
    // Returning true consumes the long press, so no click follows it.
    return true;
  }

  /**
   * The PIN or finger page comes into view: it starts empty. Without PIN and finger it holds no
   * views.
   */
  public void onPageShown() {
    // pinLocked is left as it is; only the typed digits and the fingerprint state are reset.
    if (this.inputText == null) return;
    this.input = "";
    this.fingerprintState = 0;
    updateIndicators(false);
  }

  /**
   * delBtn is null until onFinishInflate reaches it, and stays null on a hidden page.
   */
  public void setDelBtnVisiable(boolean enable) {
    if (this.delBtn != null)
      if (enable)
        this.delBtn.setVisibility(View.VISIBLE);
      else
        this.delBtn.setVisibility(View.INVISIBLE);
  }
}

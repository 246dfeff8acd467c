package com.dalvodor.lockscreen.activity;

/**
 * The music-player picker opened by the panel's music strip. Its list comes with the lock-settings
 * screens; this holds its place so the lock screen and the picker can land in either order.
 */
public class PlayerPickerActivity extends LockScreenGuardActivity {
}

/*
 * Holds one Robolectric test that builds a start intent and launches its activity. While each
 * launched activity is finishing and has started another, it launches the next one. It then runs
 * the main looper, prints the visible texts and saves PNGs of the window and of any dialog still
 * showing. launch builds an activity through setup, printTexts walks the view tree depth first,
 * and snap draws a view into a bitmap and writes it out.
 */
package com.dalvodor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the manifest's launcher activity, or the activity named by
 * -Dactivity=..., following the screens it hands on to. Writes a picture of the window to
 * target/screens/ and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// An empty property means the activity is looked up from the manifest's launcher entry.
		String name = System.getProperty("activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The first match is used, so the manifest must declare at least one launcher
			// activity; with none, get(0) throws and the test fails.
			List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
			intent.setClassName(infos.get(0).activityInfo.packageName, infos.get(0).activityInfo.name);
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		Activity activity = launch(intent);
		// An activity that is already finishing after setup is taken to have handed on. The loop
		// stops at the first activity that stays open, or at one that started nothing.
		while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = launch(intent);
		}
		// One second of main-looper time lets delayed posts run before the screen is read.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);
		snap(root, activity.getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			printTexts(dialog.getWindow().getDecorView());
			snap(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
		}
	}

	private static Activity launch(Intent intent) throws Exception {
		// The component's class must extend Activity, or asSubclass throws.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		assertNotNull(activity);
		return activity;
	}

	private static void printTexts(View view) {
		// Hidden views and their whole subtrees are skipped, so only the texts on screen print.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void snap(View view, String name) throws Exception {
		// A view that was never laid out has zero width or height and cannot back a bitmap, so it
		// is skipped.
		if (view.getWidth() == 0 || view.getHeight() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + file.getAbsolutePath());
	}
}

package com.dalvodor.wallpaper.task;

import android.content.Context;

import com.dalvodor.wallpaper.media.PrefsHelper;

import java.util.UUID;

/**
 * Runs a task for a device that has no device_id yet: it makes and stores one first, then runs the
 * wrapped task's steps, so the wrapped task's own result handling ends the run.
 */
public class FallbackUpdateTask extends BaseUpdateTask {

	private final BaseUpdateTask task;

	public FallbackUpdateTask(Context context, BaseUpdateTask task) {
		super(context, null);
		this.task = task;
	}

	@Override
	protected void onPreExecute() {
		task.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		PrefsHelper.putString(context, "device_id", UUID.randomUUID().toString());
		return task.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		task.onPostExecute(result);
	}
}

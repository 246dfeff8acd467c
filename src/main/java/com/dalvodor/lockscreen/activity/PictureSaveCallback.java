package com.dalvodor.lockscreen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.media.PrefsHelper;
import com.dalvodor.wallpaper.sb.R;
import com.dalvodor.wallpaper.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

class PictureSaveCallback implements Camera.PictureCallback {

	final LockScreenActivity activity;

	PictureSaveCallback(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		FileOutputStream os = null;
		Bitmap originBitmap = null;
		Bitmap bitmap = null;
		// The file opened for the photo until it is written; one left here is removed.
		File partial = null;
		try {
			// The DCIM/Camera folder is not created here; if it is missing, opening fails and the
			// catch reports that nothing was saved.
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
			String filename = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", new Date()).toString() + ".jpg";
			os = new FileOutputStream(path + "/" + filename);
			partial = new File(path, filename);
			originBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// 按相机方向旋转
			Matrix matrix = new Matrix();
			// Rotates by the sensor orientation of the camera stored in current_camera, default 0;
			// 90 turns a landscape frame upright.
			int cameraId = PrefsHelper.getInt(activity, "current_camera", 0);
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			matrix.preRotate(cameraInfo.orientation);
			// The source is recycled and nulled right away so the finally block does not recycle
			// it twice.
			bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
			originBitmap.recycle();
			originBitmap = null;
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			partial = null;
			// 通知媒体库去更新一下我们照片
			SystemUtils.notifyMediaScanner(activity, path + "/" + filename);
			// Reached only on success; any failure skips the media scan and this toast.
			Toast.makeText(activity, R.string.take_picture_success, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(activity, R.string.take_picture_failed, Toast.LENGTH_LONG).show();
		}catch (OutOfMemoryError e) {
			Toast.makeText(activity, R.string.take_picture_failed, Toast.LENGTH_LONG).show();
		}finally {
			// takePicture stops the preview, so the camera is released and the preview restarted
			// after saving, or after a failed save.
			activity.releaseCamera();
			// 重新设置预览
			activity.startCameraPreview();
			// Closes the stream and recycles whichever bitmaps remain, on success or failure.
			StreamUtils.closeQuietly(os);
			if (partial != null) partial.delete();
			if(originBitmap != null && originBitmap.isRecycled() == false) {
	            originBitmap.recycle();
	        }
			if(bitmap != null && bitmap.isRecycled() == false) {
	            bitmap.recycle();
	        }
		}
	}
}

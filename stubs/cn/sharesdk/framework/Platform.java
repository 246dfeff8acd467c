package cn.sharesdk.framework;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in (see ShareSDK) for a social platform. share() keeps the parameters in shared and
 * reports to the listener: an error when the image file named is missing, else done.
 */
public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	public final List<ShareParams> shared = new ArrayList<ShareParams>();
	private final String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * In this stub, share only records the params and calls the listener at once, done unless the
	 * named image file is missing; unlike ShareSDK, nothing is sent to any platform.
	 */
	public void share(ShareParams params) {
		shared.add(params);
		if (listener == null) {
			return;
		}
		String path = params.values.get("imagePath");
		if (path != null && !new File(path).exists()) {
			listener.onError(this, ACTION_SHARE, new java.io.FileNotFoundException(path));
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		public final HashMap<String, String> values = new HashMap<String, String>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitleUrl(String url) {
			values.put("titleUrl", url);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String url) {
			values.put("imageUrl", url);
		}

		public void setImagePath(String path) {
			values.put("imagePath", path);
		}

		public void setShareType(int type) {
			values.put("shareType", String.valueOf(type));
		}
	}
}

package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in (see ShareSDK): the outcome of a share. */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}

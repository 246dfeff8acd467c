package cn.sharesdk.tencent.qzone;

/** Stand-in (see cn.sharesdk.framework.ShareSDK): the platform's name. */
public class QZone {
	public static final String NAME = "QZone";
}

package cn.sharesdk.sina.weibo;

/** Stand-in (see cn.sharesdk.framework.ShareSDK): the platform's name. */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}

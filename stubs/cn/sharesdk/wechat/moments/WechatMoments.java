package cn.sharesdk.wechat.moments;

/** Stand-in (see cn.sharesdk.framework.ShareSDK): the platform's name. */
public class WechatMoments {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}

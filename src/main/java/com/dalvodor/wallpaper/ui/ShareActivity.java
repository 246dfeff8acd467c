/*
 * Shows a share menu and sends wallpaper or app-sharing content through ShareSDK platforms
 * (WeChat, WeChat Moments, QQ, Qzone, Sina Weibo) or through the system share chooser. onCreate
 * reads the URL, image paths and share type from the launching Intent and initialises ShareSDK.
 * onMenuClick maps each button either to onShare or to the static share helper. onShare builds
 * ShareParams for the chosen platform, registers this activity as its action listener and, for
 * most platforms, logs an analytics event. The listener callbacks turn each result into a Message
 * posted to handler, so the result is handled by the handler's callback rather than inside the
 * callback itself.
 */
package com.dalvodor.wallpaper.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvodor.manager.activity.BaseActivity;
import com.dalvodor.wallpaper.sb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Intent extra keys a caller uses to pass share data; onCreate reads them back with these same
     * keys.
     */
    public static String EXTRA_SHARE_URL = "shareUrl";
    public static String EXTRA_IMAGE_PATH = "imagePath";
    public static String EXTRA_THUMB_PATH = "thumbPath";
    public static String EXTRA_SHARE_TYPE = "shareType";
    /**
     * Share type values read from EXTRA_SHARE_TYPE; TYPE_DEFAULT is also the fallback when the
     * extra is absent.
     */
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_LOCAL = 1;
    public static int TYPE_REMOTE = 2;
    /**
     * Page or image URL; every onShare branch and share() call equals on it, so it must be
     * non-null before a share button is tapped.
     */
    private String shareUrl;
    /**
     * Local image file passed as the image path to QQ, Qzone, Sina Weibo and the Moments webpage
     * share.
     */
    private String imagePath;
    private String thumbPath;
    /**
     * One of the TYPE_ values; decides which buttons onCreate hides.
     */
    int shareType;
    ProgressDialog progressDialog;
    /**
     * Created in onCreate with a ShareHandlerCallback; receives the result messages built by
     * onCancel, onComplete and onError.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_share_dialog);
        // 获取要分享的内容
        Intent intent = getIntent();
        shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);
        // A missing type extra falls back to TYPE_DEFAULT, which keeps all buttons visible.
        shareType = intent.getIntExtra(EXTRA_SHARE_TYPE, TYPE_DEFAULT);
        thumbPath = intent.getStringExtra(EXTRA_THUMB_PATH);
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);

        // Initialises ShareSDK before any ShareSDK.getPlatform call in onShare.
        ShareSDK.initSDK(this);
        // For local or remote wallpapers, Qzone and WeChat Moments are the only share targets left
        // visible among those onMenuClick handles. The other-apps, QQ, Sina and WeChat chat
        // buttons are set to GONE, so they take no space.
        if (shareType == TYPE_LOCAL || shareType == TYPE_REMOTE) {
            findViewById(R.id.share_to_others).setVisibility(View.GONE);
            findViewById(R.id.share_to_qq).setVisibility(View.GONE);
            findViewById(R.id.share_to_sina).setVisibility(View.GONE);
            findViewById(R.id.share_to_wx_session).setVisibility(View.GONE);
        }
        // Handler(Callback) binds to the looper of the creating thread, here the main thread, so
        // messages posted by the listener methods are handled there.
        handler = new Handler(new ShareHandlerCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before super.onDestroy avoids a leaked-window error
        // when the activity goes away; nulling the field drops the reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Click handler for the share menu; the id of the tapped view chooses the target, and any
     * other id is ignored.
     */
    public void onMenuClick(View v) {
        switch (v.getId()) {
            // Tapping the share_activity view closes the menu without sharing.
            case R.id.share_activity:
                onBackPressed();
                break;
            case R.id.share_to_sina:
                onShare(SinaWeibo.NAME);
                break;
            case R.id.share_to_qzone:
                onShare(QZone.NAME);
                break;
            case R.id.share_to_qq:
                onShare(QQ.NAME);
                break;
            case R.id.share_to_wx_session:
                onShare(Wechat.NAME);
                break;
            case R.id.share_to_wx_friends:
                onShare(WechatMoments.NAME);
                break;
            case R.id.share_to_others:
                // Goes through the system chooser instead of ShareSDK, then closes this activity
                // at once, since no listener result comes back for this path.
                share(this, this.thumbPath, this.shareUrl);
                MobclickAgent.onEvent(this, "click_share_to_others");
                onBackPressed();
                break;
        }
    }

    /**
     * Looks up the named ShareSDK platform, fills ShareParams for it and starts the share; the
     * result arrives later through onCancel, onComplete or onError. An unmatched name does
     * nothing.
     */
    private void onShare(String platform) {
        Platform plat;
        Platform.ShareParams shareParams;
        if (platform.equals(Wechat.NAME)) {
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(getString(R.string.app_name));
            // When shareUrl equals the fixed URL literal, the app itself is shared as text with
            // the URL appended; any other URL is shared as an image loaded from that URL.
            if (shareUrl.equals("http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper")){
                shareParams.setShareType(Platform.SHARE_TEXT);
                shareParams.setText(getString(R.string.text_share_app)+shareUrl);
            }else{
                shareParams.setShareType(Platform.SHARE_IMAGE);
                shareParams.setImageUrl(shareUrl);
            }
            plat = ShareSDK.getPlatform(Wechat.NAME);
            plat.setPlatformActionListener(this);
            plat.share(shareParams);
            MobclickAgent.onEvent(this, "click_share_to_wxs");
        } else if (platform.equals(WechatMoments.NAME)) {
            // For the fixed URL literal, Moments gets a webpage card linking to shareUrl, with the
            // local imagePath as its picture and text_share_app2 as its title.
            if (shareUrl.equals("http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper")){//推广微信
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setTitle(getString(R.string.text_share_app2));
                sp.setUrl(shareUrl);
                sp.setImagePath(imagePath);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this);
                wechatMoments.share(sp);
                MobclickAgent.onEvent(ShareActivity.this, "share_for_nothing",wechatMoments.getName());
            }else{
                // Any other URL is shared to Moments as an image fetched from shareUrl.
                shareParams = new Platform.ShareParams();
                shareParams.setTitle(getString(R.string.app_name));
                shareParams.setShareType(Platform.SHARE_IMAGE);
                if (shareUrl.equals("http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper")){
                    shareParams.setText(getString(R.string.text_share_app)+shareUrl);
                    shareParams.setImagePath(imagePath);
                }else{
                    shareParams.setImageUrl(shareUrl);
                }
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                plat.setPlatformActionListener(this);
                plat.share(shareParams);
                MobclickAgent.onEvent(this, "click_share_to_wxf");
            }
        } else if (platform.equals(QQ.NAME)) {
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(getString(R.string.app_name));
            // QQ and Qzone link the title to shareUrl and put only the description in the text, so
            // the URL is not appended to the text here.
            shareParams.setTitleUrl(shareUrl);
            if (shareUrl.equals("http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper")){
                shareParams.setText(getString(R.string.text_share_app));
            }else{
                shareParams.setText(getString(R.string.text_share_wallpaper));
            }
            shareParams.setImagePath(this.imagePath);
            plat = ShareSDK.getPlatform(QQ.NAME);
            plat.setPlatformActionListener(this);
            plat.share(shareParams);
            MobclickAgent.onEvent(this, "click_share_to_qq");
        } else if (platform.equals(SinaWeibo.NAME)) {
            shareParams = new Platform.ShareParams();
            // Sina gets no title or title URL, so shareUrl is appended to the text in both cases,
            // for example text_share_wallpaper followed directly by the URL with no separator.
            if (shareUrl.equals("http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper")){
                shareParams.setText(getString(R.string.text_share_app)+shareUrl);
            }else{
                shareParams.setText(getString(R.string.text_share_wallpaper)+shareUrl);
            }
            shareParams.setImagePath(this.imagePath);
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
            plat.setPlatformActionListener(this);
            plat.share(shareParams);
            MobclickAgent.onEvent(this, "click_share_to_sina");
        } else if (platform.equals(QZone.NAME)) {
            shareParams = new Platform.ShareParams();
            shareParams.setTitle(getString(R.string.app_name));
            shareParams.setTitleUrl(shareUrl);
            if (shareUrl.equals("http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper")){
                shareParams.setText(getString(R.string.text_share_app));
            }else{
                shareParams.setText(getString(R.string.text_share_wallpaper));
            }
            shareParams.setImagePath(this.imagePath);
            plat = ShareSDK.getPlatform(QZone.NAME);
            plat.setPlatformActionListener(this);
            plat.share(shareParams);
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent and shows it in a chooser titled share_menu_title.
     * Its text is text_share_app for the fixed URL literal and text_share_wallpaper otherwise,
     * followed by shareUrl.
     */
    public static void share(Context context, String imgPath, String shareUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Resources resources = context.getResources();
        String title = resources.getString(R.string.share_menu_title);
        String text = resources.getString(R.string.text_share_wallpaper);
        if (shareUrl.equals("http://android.myapp.com/myapp/detail.htm?apkName=com.dalvodor.wallpaper")){
            text = resources.getString(R.string.text_share_app);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + shareUrl);
        // NEW_TASK lets the chooser be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shows a short toast for every platform except WeChat and WeChat Moments. platform is
     * compared with equals against platform name strings, so it should be such a name and must be
     * non-null.
     */
    final void showToast(Object platform, String toast) {
        // No toast for the WeChat platforms
        if (platform.equals(Wechat.NAME) || platform.equals(WechatMoments.NAME)) {
            return;
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Result code 2 marks a cancelled share; obj carries the platform name for the handler
        // callback.
        Message msg = new Message();
        msg.arg1 = 2;
        msg.obj = platform.getName();
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap result) {
        Message msg = new Message();
        // Result code 0 marks a completed share; the result map is not forwarded.
        msg.arg1 = 0;
        msg.obj = platform.getName();
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        // Result code 1 marks a failed share; only the platform name is sent, not the Throwable.
        msg.arg1 = 1;
        msg.obj = platform.getName();
        handler.sendMessage(msg);
    }

}

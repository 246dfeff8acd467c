package com.dalvodor.manager.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvodor.manager.util.SystemUtils;
import com.dalvodor.wallpaper.sb.R;

public class AppListActivity extends BaseActivity {

	public static String[] packageNames = {"com.baidu.image", "com.tencent.qqpimsecure", "com.qq.reader", "com.haodong.wm"};
	private static String[] downloadUrls = {
		"downpack.baidu.com/baiduimage_AndroidPhone_1014870x", 
		"mmgr.myapp.com/msoft/sec/secure/1/2/3/356013/tencentmobilemanager5.7.0_android_build3146_356013", 
		"misc.wcd.qq.com/app?packageName=com.qq.reader&channelId=10015101", 
		"file.ximgroup.cn/WangKa_wm43_release_2016-06-27-03-20"};
	public static String getDownloadUrl(int index) {
		if (downloadUrls[index].contains("com.qq.reader")) {
			return Math.random() > 0.5 ? "https://misc.wcd.qq.com/app?packageName=com.qq.reader&channelId=10021975" : "https://" + downloadUrls[index];
		}
		return "https://" + downloadUrls[index] + ".apk";
	}
	
	public static String[] shortNames = {"bdtp", "sjgj", "qqyd", "wk"};

	private static String[] pendingPaths = {"", "", "", ""};
	private static String[] pendingNames = {"", "", "", ""};

	private ImageView backButton;
	private ListView appList;

	private AppListAdapter adapter;

	@Override
	public void onCreate(Bundle sis) {
		super.onCreate(sis);
		setContentView(R.layout.app_list_activity);
		backButton = (ImageView) findViewById(R.id.selector_back_button);
		backButton.setOnClickListener(new AppListBackListener(this));
		TextView versionView = (TextView) findViewById(R.id.version_code);
		versionView.setText(SystemUtils.getVersionName(this));
		MainActivity.updateCoinsText(this);
		appList = (ListView) findViewById(R.id.app_list);
		adapter = new AppListAdapter(this);
		appList.setAdapter(adapter);
		appList.setOnItemClickListener(new AppListItemClickListener(this));
	}
}

/*
 * Exposes methods to the JavaScript of the web page hosted by NelWebViewActivity through
 * @JavascriptInterface. It shares content with OnekeyShare, reports the stored version and the
 * login token, and turns link strings shaped like "prefix@value" into activity launches. Every
 * launch uses mContext as its Context, either through jumpTo or through startActivity directly.
 */
package com.wellaza.android.bodl.activity.redbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ADWebViewActivity;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.activity.community.NelSubjectPromActivity;
import com.wellaza.android.bodl.activity.mall.MallStoreActivity;
import com.wellaza.android.bodl.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.bodl.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.utils.MyLogger;

public class RemoteInvokeService {

	/**
	 * The hosting activity, used for strings, the share dialog, the fallback share image and every
	 * activity launch.
	 */
	NelWebViewActivity mContext = null;

	public RemoteInvokeService(NelWebViewActivity nelWebViewActivity) {
		this.mContext = nelWebViewActivity;
	}
	
	@JavascriptInterface
	public void redbagShare(String title, String newContent,
			String pictureUrl, String shareUrl) {
		// QZone, Sina Weibo, QQ, email and SMS are hidden from the share list. A picture URL is
		// used when one is given; otherwise the activity prepares a local image at TEST_IMAGE.
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo_image,
				mContext.getString(R.string.app_name));
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		// title标题
		oks.setTitle(title);
		// text是分享文本
		oks.setText(newContent);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		if (pictureUrl != null && !"".equals(pictureUrl)) {
			// String.replace removes every ".webp" occurrence; for example, "a.jpg.webp" becomes
			// "a.jpg".
			oks.setImageUrl(pictureUrl.replace(".webp", ""));
		} else {
			mContext.initImagePath();
			oks.setImagePath(NelWebViewActivity.TEST_IMAGE);
		}
		// 分享链接
		oks.setUrl(shareUrl);
		// site是分享此内容的网站名称
		oks.setSite(mContext.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		oks.setSilent(true);
		// 修改不同平台分享的内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(mContext);
	}
	
	@JavascriptInterface
	public String sendVersionNumber() {
		// Returns the value persisted under "version.new".
		return Session.getInstance().getPersistUserData("version.new");
	}

	@JavascriptInterface
	public String sendToken() {
		
		// Returns token and session id joined by "&&&". When logged out, it returns just "&&&", so
		// both parts are empty.
		String token="";
      
		if (!Session.getInstance().isLogin()) {
			token = "&&&";
		} else {
			String token0 = Session.getInstance().getToken();
			String session = Session.getInstance().getSessionId();
			token = token0 + "&&&" + session;
		}
		return token;
	}

	@JavascriptInterface
	public void linkView(String linkURL) {
		// 解析链接规则
		MyLogger.logI("NelMainActivity---linkRule", "--" + linkURL + "--");
		Bundle bundle = new Bundle();
		// Prefixes are tested top to bottom and the first match wins. replaceAll drops every
		// "traderId@" in the string, so "traderId@123" gives "123". The persisted longitude and
		// latitude are passed along.
		if (linkURL.startsWith("traderId@", 0)) {
			String traderId = linkURL
					.replaceAll("traderId@", "");
			bundle.putString("traderId", traderId);
			String longitude = Session.getInstance().getPersistUserData(
					"longitude");
			String latitude = Session.getInstance().getPersistUserData(
					"latitude");
			bundle.putString("longitude", longitude);
			bundle.putString("latitude", latitude);
			jumpTo(TraderInfoDescActivity.class, bundle);
		} else if (linkURL.startsWith("goodsId@", 0)) {
			String goodsId = linkURL.replaceAll(
					"goodsId@", "");
			// This branch passes the id under the key "goodId".
			bundle.putString("goodId", goodsId);
			jumpTo(CommunityGoodsDescActivity.class, bundle);
		} else if (linkURL.startsWith("web@", 0)) {
			String url = linkURL.replaceAll("web@", "");
			bundle.putString("url", url);
			jumpTo(ADWebViewActivity.class, bundle);
		} else if (linkURL.startsWith("prom@", 0)) {
			// split drops trailing empty strings, so "prom@55" gives promId "55", while "prom@"
			// splits to one part and launches nothing.
			String[] temp = linkURL.split("@");
			if (temp.length == 2) {
				Bundle passData = new Bundle();
				passData.putString("promId", temp[1]);
			jumpTo(NelSubjectPromActivity.class, passData);
			}
		} else if (linkURL.startsWith("promNew@", 0)) {
			String[] temp = linkURL.split("@");
			if (temp.length == 2) {
				Bundle passData = new Bundle();
				passData.putString("promId", temp[1]);
				jumpTo(CommunityLimitBuySmallPageActivity.class, passData);
			}
		}	else if (linkURL.startsWith("mallTrader@")) {
			// The value "0" or "prefered" opens NelWellAroundStoreActivity with an empty bundle;
			// any other value opens MallStoreActivity with that traderId.
			String url = linkURL;
			String[] urls = url.split("@");
			String traderId = urls[1];
			if ("0".equals(traderId)) {
				jumpTo(NelWellAroundStoreActivity.class, bundle);
			} else if ("prefered".equals(traderId)) {
				jumpTo(NelWellAroundStoreActivity.class, bundle);
			} else {
               Intent intent = new Intent(mContext, MallStoreActivity.class);
               Bundle b = new Bundle();
               b.putString("traderId", traderId);
               intent.putExtras(b);
               mContext.startActivity(intent);
           }
		
		} else if (linkURL.startsWith("goodsId@")) {
			String url = linkURL;
			String[] urls = url.split("@");
			String goodsId = urls[1];
			Intent intent = new Intent(mContext, CommunityGoodsDescActivity.class);
			Bundle b = new Bundle();
			b.putString("goodsId", goodsId);
			intent.putExtras(b);
			mContext.startActivity(intent);
		
		}else if (linkURL.startsWith("mallTrader@prefered")) {
			jumpTo(NelWellAroundStoreActivity.class, bundle);
		}else if (linkURL.startsWith("mallCat@")) {
			// "mallCat@12@34" gives catId "12" and traderId "34", and FromFlag "StoreSubCat" is
			// added. "mallCat3@" links do not match this prefix because '3' follows "mallCat".
			String url = linkURL;
			String catalogId = url.replace("mallCat@", "");
			String catId = catalogId.split("@")[0];
			String traderId = catalogId.split("@")[1];
			String FromFlag = "StoreSubCat";
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			bundle.putString("FromFlag", FromFlag);
			jumpTo(MallStoreActivity.class, bundle);

		}else if (linkURL.startsWith("mallCat3@")) {
			// Same two-part shape as mallCat, but opens CommunityListActivity and passes no
			// FromFlag.
			String url = linkURL;
			String catalogId = url.replace("mallCat3@", "");
			String catId = catalogId.split("@")[0];
			String traderId = catalogId.split("@")[1];
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			jumpTo(CommunityListActivity.class, bundle);

		}
	}

	/**
	 * A requestCode of 0 or more launches for a result; a null bundle adds no extras.
	 */
	protected void jumpTo(Class<? extends Activity> targetActivity,
			Bundle data, int requestCode) {
		Intent in = new Intent(mContext, targetActivity);
		if (data != null)
			in.putExtras(data);
		if (requestCode > -1)
			mContext.startActivityForResult(in, requestCode);
		else
			mContext.startActivity(in);
	}

	/**
	 * Passes -1, so the target is started with plain startActivity.
	 */
	protected void jumpTo(Class<? extends Activity> targetActivity, Bundle data) {
		jumpTo(targetActivity, data, -1);
	}
}

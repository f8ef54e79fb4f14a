// Stand-in for ShareSDK's one-key share dialog (a share service, not rebuilt): it shares nothing;
// the last share shown is kept in lastShown, with its text.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	public static OnekeyShare lastShown;
	public String text;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void addHiddenPlatform(String platform) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeDemo callback) {
	}

	public void show(Context context) {
		lastShown = this;
	}
}

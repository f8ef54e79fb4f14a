package com.wellaza.android.bodl.data;

/**
 * 注册返回信息: the auth/reg reply, bound by fastjson in RegistTask. A mobile of "" or "-1" means the
 * registration was refused; otherwise sid and token open the session of user uid.
 */
public class RegistInfo {
	private String mobile;
	private String uid;
	private String sid;
	private String token;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

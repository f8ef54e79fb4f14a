package com.wellaza.android.bodl.data;

/**
 * 首页画廊的一项: its name (also the click tag), its image and its background drawable.
 */
public class GalleyItem {
	private String name;
	private int imageid;
	private int bgid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public int getBgid() {
		return bgid;
	}

	public void setBgid(int bgid) {
		this.bgid = bgid;
	}
}

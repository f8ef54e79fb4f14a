package com.wellaza.android.bodl.data;

/**
 * 省/市/区县 (the static area dictionary read by DataDictionary). parentId is the areaId of the
 * province of a city, or of the city of a district; a province has none.
 */
public class AreaVO {
	private String areaId;
	private String areaName;
	private String parentId;

	public AreaVO(String areaId, String areaName, String parentId) {
		this.areaId = areaId;
		this.areaName = areaName;
		this.parentId = parentId;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getParentId() {
		return parentId;
	}
}

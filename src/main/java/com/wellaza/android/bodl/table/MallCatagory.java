/*
 * Holds one category row with its id, level, name, validity flag, parent id and parent name. Only
 * the id, name and parent id have getters here; the level, the flag and the parent name can only
 * be set, so this class never reads them back.
 */
package com.wellaza.android.bodl.table;

/**
 * 社区商城分类 (FinalDb table of liane_mall.db, filled by StartActivity)
 */
public class MallCatagory {
	private String catId;
	private String catLevel;
	private String catName;
	private String ifValid;
	private String parentId;
	private String parentName;

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setCatLevel(String catLevel) {
		this.catLevel = catLevel;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}

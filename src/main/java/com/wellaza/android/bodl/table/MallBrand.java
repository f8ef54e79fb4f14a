/*
 * Holds one brand row with its description, id, name and validity flag; only the id and name can
 * be read back, while the description and the flag have setters alone.
 */
package com.wellaza.android.bodl.table;

/**
 * 社区商城品牌 (FinalDb table of liane_mall.db, filled by StartActivity)
 */
public class MallBrand {
	private String brandDesc;
	private String brandId;
	private String brandName;
	private String ifValid;

	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}
}

/*
 * Holds one row that links a brand_id to a cat_id. Its own id can only be set, while the two
 * linked ids can be read back.
 */
package com.wellaza.android.bodl.table;

/**
 * 社区商城品牌与分类的对应 (FinalDb table of liane_mall.db, filled by StartActivity)
 */
public class MallBrandCatMapping {
	private String id;
	private String brand_id;
	private String cat_id;

	public void setId(String id) {
		this.id = id;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
}

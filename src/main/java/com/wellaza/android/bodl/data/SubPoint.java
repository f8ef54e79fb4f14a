package com.wellaza.android.bodl.data;

import java.io.Serializable;

/**
 * 自提点: a pick-up point chosen in SubPointActivity and handed back to SubOrderActivity under
 * the "point" extra.
 */
public class SubPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 名称
	private String adds;// 地址
	private String phone;// 电话
	private String persion;// 联系人

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdds() {
		return adds;
	}

	public void setAdds(String adds) {
		this.adds = adds;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPersion() {
		return persion;
	}

	public void setPersion(String persion) {
		this.persion = persion;
	}

}

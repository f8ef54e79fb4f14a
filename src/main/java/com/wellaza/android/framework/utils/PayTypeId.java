package com.wellaza.android.framework.utils;

/**
 * 支付方式Id
 *
 */
public interface PayTypeId {
	
	/**
	 * (保存支付类型)
	 * @param payType 支付类型
	 */
	public void setPayId(String payType);

}

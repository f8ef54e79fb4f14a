/*
 * Abstract root for value objects; toString keeps Object's default output.
 */
package com.wellaza.android.framework.base.data;

/**
 * VO对像基类
 */
public abstract class BaseVO {
	@Override
	public String toString() {
		return super.toString();
	}
}

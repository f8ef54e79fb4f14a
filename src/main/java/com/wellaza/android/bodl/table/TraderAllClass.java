/*
 * Holds one trader-class row with its id, level, name and parent class. Only the id and name can
 * be read back; the level and the parent class have setters alone.
 */
package com.wellaza.android.bodl.table;

/**
 * 商户分类 (FinalDb table of liane_mall.db, filled by StartActivity)
 */
public class TraderAllClass {
	private String classId;
	private String classLevel;
	private String className;
	private String parentClass;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassLevel(String classLevel) {
		this.classLevel = classLevel;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setParentClass(String parentClass) {
		this.parentClass = parentClass;
	}
}

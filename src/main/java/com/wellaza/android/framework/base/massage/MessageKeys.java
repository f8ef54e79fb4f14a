/*
 * Holds the string keys for message bundle entries. BaseTask writes the literal "status", which
 * matches STATUS, the key LifeHandler reads.
 */
package com.wellaza.android.framework.base.massage;

public class MessageKeys {

	public static final String TEXT = "text";
	public static final String STATUS = "status";
	public static final String DATA = "data";
	public static final String ID = "ID";
	public static final String ID_SOURCE = "ID_SOURCE";
	public static final String PROGRESS = "progress";
	public static final String SOURCE = "source";
	public static final String PUSH = "notification";

}

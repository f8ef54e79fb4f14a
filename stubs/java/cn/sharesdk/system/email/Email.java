// Stand-in for ShareSDK's Email platform (a share service, not rebuilt): its name.
package cn.sharesdk.system.email;

public class Email {
	public static final String NAME = "Email";
}

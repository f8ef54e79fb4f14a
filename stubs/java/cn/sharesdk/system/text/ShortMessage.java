// Stand-in for ShareSDK's ShortMessage platform (a share service, not rebuilt): its name.
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}

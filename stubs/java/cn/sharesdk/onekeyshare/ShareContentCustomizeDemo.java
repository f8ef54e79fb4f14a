// Stand-in for ShareSDK's sample per-platform content callback (a share service, not rebuilt).
package cn.sharesdk.onekeyshare;

public class ShareContentCustomizeDemo {
}

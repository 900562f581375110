// Stand-in for Umeng U-Share's com.umeng.socialize.bean.SHARE_MEDIA (sharing service not available here):
// the share targets the app lists, each with the label the share board shows for it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈"),
	QQ("QQ"),
	QZONE("QQ空间"),
	SINA("新浪微博"),
	SMS("短信");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	/** The name shown for this target on the share board. */
	public String getLabel() {
		return label;
	}
}

package com.alvatix.houseparty.wxapi;

// 分享到: 微信好友, 朋友圈
public enum ShareType {
	/**
	 * Only shareTimeLine picks the timeline scene. The other value sends to a chat session.
	 */
	shareWechat, shareTimeLine
}

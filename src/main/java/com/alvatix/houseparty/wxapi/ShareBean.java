/*
 * Holds one share: the page URL, a drawable resource id used for the thumbnail, and the title and
 * description shown in WeChat, all fixed at construction.
 */
package com.alvatix.houseparty.wxapi;

public class ShareBean {

	private String url;
	private int imgRes;
	private String title;
	private String content;

	public ShareBean(String url, int imgRes, String title, String content) {
		this.url = url;
		this.imgRes = imgRes;
		this.title = title;
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public int getImgRes() {
		return imgRes;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

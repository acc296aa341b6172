/*
 * Plain holder for an update prompt: notes, package URL, force flag and dialog title, with no
 * logic of its own.
 */
package com.calribex.model;

/**
 * 版本更新信息：说明、下载地址、是否强制更新和提示标题。
 */
public class UpdateData {

	private String content;// 更新说明
	private String url;// 安装包地址
	private int isforce;// 0 可以跳过，其他值强制更新
	private String title;// 提示框标题

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Any nonzero value means forced, so both 1 and -1 force the update.
	 */
	public int getIsforce() {
		return isforce;
	}

	public void setIsforce(int isforce) {
		this.isforce = isforce;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

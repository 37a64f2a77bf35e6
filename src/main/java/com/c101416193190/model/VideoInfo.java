/*
 * Fields of one <cnt> element; fbf stays null without an "&fbf=" value, and toString leaves out
 * action and type.
 */
package com.c101416193190.model;

public final class VideoInfo {

	public String name;
	public String url;
	public String picUrl;
	public String category;
	public String fbf;
	public String action;
	public String type;

	@Override
	public final String toString() {
		return "VideoInfo [name=" + name + ", url=" + url + ", picUrl="
				+ picUrl + ", ctp=" + category + ", fbf=" + fbf + "]";
	}

}

/*
 * Holds three Strings for one picture entry, ls_url, ls_url2 and ls_name, each with a plain getter
 * and setter.
 */
package net.sysafen.enity;

//房源图片列表
public class PicturesListEntity {
	private String ls_url2;
	private String ls_url;
	private String ls_name;

	public String getLs_url() {
		return ls_url;
	}

	public void setLs_url(String ls_url) {
		this.ls_url = ls_url;
	}

	public String getLs_name() {
		return ls_name;
	}

	public void setLs_name(String ls_name) {
		this.ls_name = ls_name;
	}

	public String getLs_url2() {
		return ls_url2;
	}

	public void setLs_url2(String ls_url2) {
		this.ls_url2 = ls_url2;
	}
	
}

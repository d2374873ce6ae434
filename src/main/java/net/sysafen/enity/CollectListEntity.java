/*
 * Plain bean of seven String fields, each with a getter and setter. No method checks its input, so
 * every getter returns null until its setter runs.
 */
package net.sysafen.enity;

public class CollectListEntity {
	private String hy_fmpic;
	//标题
	private String hy_title;
	
	private String hy_lm;
	
	//添加时间
	private String hy_addTime;
	
	private String hy_type;
	
	private String hy_url;
	
	/**
	 * Values, including hy_addTime, are kept as raw text, so any parsing or formatting falls to
	 * whoever reads them.
	 */
	private String hy_fid;
	
	public String getHy_fmpic() {
		return hy_fmpic;
	}

	public void setHy_fmpic(String hy_fmpic) {
		this.hy_fmpic = hy_fmpic;
	}


	public String getHy_lm() {
		return hy_lm;
	}

	public void setHy_lm(String hy_lm) {
		this.hy_lm = hy_lm;
	}

	public String getHy_addTime() {
		return hy_addTime;
	}

	public void setHy_addTime(String hy_addTime) {
		this.hy_addTime = hy_addTime;
	}

	public String getHy_type() {
		return hy_type;
	}

	public void setHy_type(String hy_type) {
		this.hy_type = hy_type;
	}

	public String getHy_url() {
		return hy_url;
	}

	public void setHy_url(String hy_url) {
		this.hy_url = hy_url;
	}

	public String getHy_fid() {
		return hy_fid;
	}

	public void setHy_fid(String hy_fid) {
		this.hy_fid = hy_fid;
	}


	/**
	 * Setters store the given String as is, with no trimming or null check, so an empty string and
	 * null stay distinct.
	 */
	public String getHy_title() {
		return hy_title;
	}

	public void setHy_title(String hy_title) {
		this.hy_title = hy_title;
	}

	
}

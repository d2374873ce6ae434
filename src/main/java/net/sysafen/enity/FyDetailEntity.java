/*
 * Detail record for one listing: sixteen String fields plus a boolean result flag, each reached
 * through a plain getter and setter. Nothing is parsed or validated, so values such as
 * hy_longitude or hy_zj stay text exactly as set. Unset Strings read back as null and result reads
 * false.
 */
package net.sysafen.enity;

public class FyDetailEntity {
	private String hy_addr;		//地址
	private String hy_area1;	//片区
	private String hy_area2;	//板块
	/**
	 * Coordinates are Strings here, so callers must parse them before any numeric use; a null or
	 * malformed value only shows up at that point.
	 */
	private String hy_longitude;//经度
	private String hy_latitude;	//纬度
	private String hy_fwqk;		//房屋情况
	private String hy_lc;		//楼层
	private String hy_hx;		//户型
	private String hy_mj;		//面积
	private String hy_zj;		//租金
	private String hy_title;	//标题
	private String hy_content;	//描述
	private String hy_addtime;	//发布日期
	private String id;
	/**
	 * hy_textcontent is a field separate from hy_content, and setting one leaves the other
	 * untouched.
	 */
	private String hy_textcontent;
	
	private String hy_lplx;
	
	public String getHy_lplx() {
		return hy_lplx;
	}

	public void setHy_lplx(String hy_lplx) {
		this.hy_lplx = hy_lplx;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The accessors for hy_agent and result come before those fields are declared, which Java
	 * permits because field order inside a class does not affect member access.
	 */
	public String getHy_agent() {
		return hy_agent;
	}

	public void setHy_agent(String hy_agent) {
		this.hy_agent = hy_agent;
	}

	public String getHy_textcontent() {
		return hy_textcontent;
	}

	public void setHy_textcontent(String hy_textcontent) {
		this.hy_textcontent = hy_textcontent;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-style property readers see it as the property
	 * result.
	 */
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	private String hy_agent;
	
	/**
	 * Defaults to false until setResult is called.
	 */
	private boolean result;
	
	public String getHy_addr() {
		return hy_addr;
	}

	public void setHy_addr(String hy_addr) {
		this.hy_addr = hy_addr;
	}

	public String getHy_area1() {
		return hy_area1;
	}

	public void setHy_area1(String hy_area1) {
		this.hy_area1 = hy_area1;
	}

	public String getHy_area2() {
		return hy_area2;
	}

	public void setHy_area2(String hy_area2) {
		this.hy_area2 = hy_area2;
	}

	public String getHy_longitude() {
		return hy_longitude;
	}

	public void setHy_longitude(String hy_longitude) {
		this.hy_longitude = hy_longitude;
	}

	public String getHy_latitude() {
		return hy_latitude;
	}

	public void setHy_latitude(String hy_latitude) {
		this.hy_latitude = hy_latitude;
	}

	public String getHy_fwqk() {
		return hy_fwqk;
	}

	public void setHy_fwqk(String hy_fwqk) {
		this.hy_fwqk = hy_fwqk;
	}

	public String getHy_lc() {
		return hy_lc;
	}

	public void setHy_lc(String hy_lc) {
		this.hy_lc = hy_lc;
	}

	public String getHy_hx() {
		return hy_hx;
	}

	public void setHy_hx(String hy_hx) {
		this.hy_hx = hy_hx;
	}

	public String getHy_mj() {
		return hy_mj;
	}

	public void setHy_mj(String hy_mj) {
		this.hy_mj = hy_mj;
	}

	public String getHy_zj() {
		return hy_zj;
	}

	public void setHy_zj(String hy_zj) {
		this.hy_zj = hy_zj;
	}

	public String getHy_title() {
		return hy_title;
	}

	public void setHy_title(String hy_title) {
		this.hy_title = hy_title;
	}

	public String getHy_content() {
		return hy_content;
	}

	public void setHy_content(String hy_content) {
		this.hy_content = hy_content;
	}

	public String getHy_addtime() {
		return hy_addtime;
	}

	public void setHy_addtime(String hy_addtime) {
		this.hy_addtime = hy_addtime;
	}

}

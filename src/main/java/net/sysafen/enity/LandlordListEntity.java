/*
 * Serializable summary row for one listing, with eleven String fields and a getter and setter for
 * each. hy_state sits beside hy_statename, and the class keeps the two independent.
 */
package net.sysafen.enity;

import java.io.Serializable;

/**
 * Every field is a String, which is itself Serializable, so default Java serialization writes the
 * whole object; adding a field of a non-serializable type would make writing an instance fail.
 */
public class LandlordListEntity implements Serializable{
	private String id;//房源id
	private String hy_state;//状态
	private String hy_statename;//状态名称
	private String hy_mj;//面积
	private String hy_zj;//租金
	private String hy_title;//标题
	private String hy_addr;//地址
	private String hy_area1;//片区
	private String hy_area2;//板块
	private String hy_addtime;//发布时间
	/**
	 * hy_area is separate from hy_area1 and hy_area2, and each of the three is set on its own.
	 */
	private String hy_area;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * hy_state is stored as raw text, and hy_statename is never derived from it here; callers must
	 * set both.
	 */
	public String getHy_state() {
		return hy_state;
	}
	public void setHy_state(String hy_state) {
		this.hy_state = hy_state;
	}
	public String getHy_statename() {
		return hy_statename;
	}
	public void setHy_statename(String hy_statename) {
		this.hy_statename = hy_statename;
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
	public String getHy_addtime() {
		return hy_addtime;
	}
	public void setHy_addtime(String hy_addtime) {
		this.hy_addtime = hy_addtime;
	}
	public String getHy_area() {
		return hy_area;
	}
	public void setHy_area(String hy_area) {
		this.hy_area = hy_area;
	}

}

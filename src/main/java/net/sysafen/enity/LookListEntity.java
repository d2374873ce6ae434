/*
 * Record of sixteen String fields, each with a plain getter and setter. It carries id, hy_uid and
 * hy_fid alongside listing-style fields and two hy_yykftime values. Nothing is parsed or
 * validated, and unset fields read as null.
 */
package net.sysafen.enity;

public class LookListEntity {
	private String id;
	/**
	 * id, hy_uid and hy_fid are three separate Strings, and the class does not check that they are
	 * set together.
	 */
	private String hy_uid;
	private String hy_fid;
	private String hy_addtime;
	private String hy_name;//姓名
	private String hy_state;//状态
	private String hy_lpmc;//楼盘名称
	/**
	 * hy_mj and hy_zj are text, so any numeric work on them needs parsing by the caller.
	 */
	private String hy_mj;//面积
	private String hy_zj;//租金
	private String hy_title;//标题
	private String hy_addr;//地址
	private String hy_area1;//片区
	private String hy_area2;//板块
	/**
	 * hy_yykftime1 and hy_yykftime2 are independent Strings. No check keeps one before the other,
	 * and ordering them by comparison only works if both share one format.
	 */
	private String hy_yykftime1;
	private String hy_yykftime2;
	private String hy_fmpic;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHy_uid() {
		return hy_uid;
	}
	public void setHy_uid(String hy_uid) {
		this.hy_uid = hy_uid;
	}
	public String getHy_name() {
		return hy_name;
	}
	public void setHy_name(String hy_name) {
		this.hy_name = hy_name;
	}
	public String getHy_addtime() {
		return hy_addtime;
	}
	public void setHy_addtime(String hy_addtime) {
		this.hy_addtime = hy_addtime;
	}
	public String getHy_fid() {
		return hy_fid;
	}
	public void setHy_fid(String hy_fid) {
		this.hy_fid = hy_fid;
	}
	public String getHy_state() {
		return hy_state;
	}
	public void setHy_state(String hy_state) {
		this.hy_state = hy_state;
	}
	public String getHy_lpmc() {
		return hy_lpmc;
	}
	public void setHy_lpmc(String hy_lpmc) {
		this.hy_lpmc = hy_lpmc;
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
	public String getHy_yykftime1() {
		return hy_yykftime1;
	}
	public void setHy_yykftime1(String hy_yykftime1) {
		this.hy_yykftime1 = hy_yykftime1;
	}
	public String getHy_yykftime2() {
		return hy_yykftime2;
	}
	public void setHy_yykftime2(String hy_yykftime2) {
		this.hy_yykftime2 = hy_yykftime2;
	}
	/**
	 * Returns hy_fmpic exactly as set, with no prefix added, unlike PointEntity.getIcon.
	 */
	public String getHy_fmpic() {
		return hy_fmpic;
	}
	public void setHy_fmpic(String hy_fmpic) {
		this.hy_fmpic = hy_fmpic;
	}

	
}

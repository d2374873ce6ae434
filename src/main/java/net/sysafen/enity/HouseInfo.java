/*
 * Full listing record with thirty-five String fields, each with a plain getter and setter. Several
 * fields pair by name, such as hy_areaid with hy_area, hy_areaid1 with hy_area1, hy_areaid2 with
 * hy_area2, hy_fwqkid with hy_fwqk and hy_fwptid with hy_fwpt. The class keeps no link between the
 * two members of a pair, so each must be set on its own. No method parses or checks input, and
 * unset fields read back as null.
 */
package net.sysafen.enity;

public class HouseInfo {
	/**
	 * bdid and id are independent Strings, and nothing here keeps them in step.
	 */
	private String bdid;
	private String id;
	private String hy_addr;
	private String hy_areaid;
	private String hy_area;
	private String hy_areaid1;
	private String hy_area1;
	private String hy_areaid2;
	private String hy_area2;
	/**
	 * Coordinates are held as text; callers parse them, and a null or non-numeric value surfaces
	 * only then.
	 */
	private String hy_longitude;
	private String hy_latitude;
	private String hy_lpmc;
	private String hy_lplx;
	private String hy_jgrq;
	private String hy_fwqk;
	private String hy_fwqkid;
	private String hy_lc;
	private String hy_hx;
	/**
	 * hy_mj, hy_zj and hy_wyf are Strings as well, so comparing or sorting them is lexical unless
	 * the caller converts them first; for example "90" sorts after "120" because '9' is greater
	 * than '1'.
	 */
	private String hy_mj;
	private String hy_zj;
	private String hy_wyf;
	private String hy_fwptid;
	private String hy_fwpt;
	private String hy_rzrq;
	private String hy_title;
	private String hy_content;
	private String hy_contact;
	/**
	 * Held as a String, so leading zeros or separators in the value are kept exactly as set.
	 */
	private String hy_tel;
	private String hy_uid;
	/**
	 * hy_addtime and hy_endtime have no enforced format, so ordering them by String comparison
	 * only works if every value shares one fixed-width layout.
	 */
	private String hy_addtime;
	private String hy_endtime;
	/**
	 * hy_sftj, hy_state and hy_tpsl are Strings rather than boolean or int, so a missing value is
	 * null rather than false or 0.
	 */
	private String hy_sftj;//是否推荐
	private String hy_state;//状态
	private String hy_tpsl;//图片数量
	/**
	 * hy_fmpic and hy_tpsl are set independently; nothing here ties the stored count to the
	 * picture value.
	 */
	private String hy_fmpic;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getBdid() {
		return bdid;
	}
	/**
	 * Like every setter in this class, it assigns the passed String as is, with no trimming or
	 * null check.
	 */
	public void setBdid(String bdid) {
		this.bdid = bdid;
	}
	public String getHy_addr() {
		return hy_addr;
	}
	public void setHy_addr(String hy_addr) {
		this.hy_addr = hy_addr;
	}
	public String getHy_areaid() {
		return hy_areaid;
	}
	public void setHy_areaid(String hy_areaid) {
		this.hy_areaid = hy_areaid;
	}
	public String getHy_area() {
		return hy_area;
	}
	public void setHy_area(String hy_area) {
		this.hy_area = hy_area;
	}
	public String getHy_areaid1() {
		return hy_areaid1;
	}
	public void setHy_areaid1(String hy_areaid1) {
		this.hy_areaid1 = hy_areaid1;
	}
	public String getHy_area1() {
		return hy_area1;
	}
	public void setHy_area1(String hy_area1) {
		this.hy_area1 = hy_area1;
	}
	public String getHy_areaid2() {
		return hy_areaid2;
	}
	public void setHy_areaid2(String hy_areaid2) {
		this.hy_areaid2 = hy_areaid2;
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
	public String getHy_lpmc() {
		return hy_lpmc;
	}
	public void setHy_lpmc(String hy_lpmc) {
		this.hy_lpmc = hy_lpmc;
	}
	public String getHy_lplx() {
		return hy_lplx;
	}
	public void setHy_lplx(String hy_lplx) {
		this.hy_lplx = hy_lplx;
	}
	public String getHy_jgrq() {
		return hy_jgrq;
	}
	public void setHy_jgrq(String hy_jgrq) {
		this.hy_jgrq = hy_jgrq;
	}
	public String getHy_fwqk() {
		return hy_fwqk;
	}
	public void setHy_fwqk(String hy_fwqk) {
		this.hy_fwqk = hy_fwqk;
	}
	public String getHy_fwqkid() {
		return hy_fwqkid;
	}
	public void setHy_fwqkid(String hy_fwqkid) {
		this.hy_fwqkid = hy_fwqkid;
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
	public String getHy_wyf() {
		return hy_wyf;
	}
	public void setHy_wyf(String hy_wyf) {
		this.hy_wyf = hy_wyf;
	}
	public String getHy_fwptid() {
		return hy_fwptid;
	}
	public void setHy_fwptid(String hy_fwptid) {
		this.hy_fwptid = hy_fwptid;
	}
	public String getHy_fwpt() {
		return hy_fwpt;
	}
	public void setHy_fwpt(String hy_fwpt) {
		this.hy_fwpt = hy_fwpt;
	}
	public String getHy_rzrq() {
		return hy_rzrq;
	}
	public void setHy_rzrq(String hy_rzrq) {
		this.hy_rzrq = hy_rzrq;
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
	public String getHy_contact() {
		return hy_contact;
	}
	public void setHy_contact(String hy_contact) {
		this.hy_contact = hy_contact;
	}
	public String getHy_tel() {
		return hy_tel;
	}
	public void setHy_tel(String hy_tel) {
		this.hy_tel = hy_tel;
	}
	public String getHy_uid() {
		return hy_uid;
	}
	public void setHy_uid(String hy_uid) {
		this.hy_uid = hy_uid;
	}
	public String getHy_addtime() {
		return hy_addtime;
	}
	public void setHy_addtime(String hy_addtime) {
		this.hy_addtime = hy_addtime;
	}
	public String getHy_endtime() {
		return hy_endtime;
	}
	public void setHy_endtime(String hy_endtime) {
		this.hy_endtime = hy_endtime;
	}
	public String getHy_sftj() {
		return hy_sftj;
	}
	public void setHy_sftj(String hy_sftj) {
		this.hy_sftj = hy_sftj;
	}
	public String getHy_state() {
		return hy_state;
	}
	public void setHy_state(String hy_state) {
		this.hy_state = hy_state;
	}
	public String getHy_tpsl() {
		return hy_tpsl;
	}
	public void setHy_tpsl(String hy_tpsl) {
		this.hy_tpsl = hy_tpsl;
	}
	public String getHy_fmpic() {
		return hy_fmpic;
	}
	public void setHy_fmpic(String hy_fmpic) {
		this.hy_fmpic = hy_fmpic;
	}
	
	
}

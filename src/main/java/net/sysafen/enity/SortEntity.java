/*
 * Pairs a CID String with hy_cname; setCID assigns the field directly because its parameter name
 * differs in case.
 */
package net.sysafen.enity;

public class SortEntity {

	private String CID;
	private String hy_cname;

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public String getHy_cname() {
		return hy_cname;
	}

	public void setHy_cname(String hy_cname) {
		this.hy_cname = hy_cname;
	}
}

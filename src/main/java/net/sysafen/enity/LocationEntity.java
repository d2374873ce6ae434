/*
 * Groups two Strings with a list of PointEntity and a list of ItemsEntity; both lists stay null
 * until their setters run.
 */
package net.sysafen.enity;

import java.util.List;

public class LocationEntity {
	//中心点
	private String ls_zbzx;
	private String ls_dtdx;
	
	private List<PointEntity> listPoint;
	private List<ItemsEntity> listItems;
	
	public String getLs_zbzx() {
		return ls_zbzx;
	}

	public void setLs_zbzx(String ls_zbzx) {
		this.ls_zbzx = ls_zbzx;
	}

	public String getLs_dtdx() {
		return ls_dtdx;
	}

	public void setLs_dtdx(String ls_dtdx) {
		this.ls_dtdx = ls_dtdx;
	}

	public List<PointEntity> getListPoint() {
		return listPoint;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through getListPoint.
	 */
	public void setListPoint(List<PointEntity> listPoint) {
		this.listPoint = listPoint;
	}

	public List<ItemsEntity> getListItems() {
		return listItems;
	}

	public void setListItems(List<ItemsEntity> listItems) {
		this.listItems = listItems;
	}
	
	
}

package net.sysafen.Iservice;

import net.sysafen.params.LocationParams;

public interface ILoactionService extends Iservice {
	
	/**
	 * 用于查询周边搜索列表
	 * 
	 * @param types
	 * @param callBackListener
	 */
	public void getListContent(String types, ICallBackListener callBackListener);

	/**
	 * 用于显示地图选点
	 * 
	 * @param entity
	 * @param callBackListener
	 */
	public void getLocation(LocationParams entity, ICallBackListener callBackListener);
}

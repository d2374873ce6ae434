/*
 * Keeps process-wide static values: string keys and file names for stored user data, plus two
 * cached objects, a map marker image list and a LocationEntity. The setters for both cached
 * objects ignore later values once one is held.
 */
package net.sysafen.contanst;

import com.baidu.mapapi.map.BitmapDescriptor;

import java.util.List;

import net.sysafen.enity.LocationEntity;

public class AppConfig {
	
	public final static String KEY_USER_NAME = "userName";
	public final static String KEY_USER_PASSWORD = "userPassword";
	
	public final static String SHARED_USER_DATA = "user_data";
	
	public final static String SHARED_USER_DATA_XML = "user_data.xml";
	
	public final static String DATA_URL = "/data/data/";
	
	public final static String KEY_USER_NO_DATA = "no_data";
	
	private static List<BitmapDescriptor> imgList;
	
	public static List<BitmapDescriptor> getImgList() {
		return imgList;
	}
	public static void setImgList(List<BitmapDescriptor> imgList) {
		// Replaces the list only when none is held or the held one is empty; once a non-empty list
		// is stored, further calls have no effect.
		if(AppConfig.imgList == null || AppConfig.imgList.size() == 0)
		AppConfig.imgList = imgList;
	}
	private static  LocationEntity mEntity; 
	public static LocationEntity getmEntity() {
		return mEntity;
	}
	public static void setmEntity(LocationEntity mEntity) {
		// The first non-null entity wins; passing null while none is held leaves it null, so a
		// later call can still set it.
		if(AppConfig.mEntity == null)
		AppConfig.mEntity = mEntity;
	}
	
}

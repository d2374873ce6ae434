/*
 * Holds marker data; longitude and latitude are parsed from the point text on each call, and only
 * location has a setter.
 */
package net.sysafen.enity;

import com.baidu.mapapi.model.LatLng;

public class PointEntity {
	private String title, content;
	private String icon;
	private int isOpen;
	private LatLng location;
	private String point;
	
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getPoint() {
		return point;
	}
	
	//经度
	public double getLongitude(){
		double longitude=0.0;
		if(point !=null && !point.equals("")){
			// The | is swapped for ! because split takes a regex, where a bare | matches the empty
			// string. For example "120.1|30.2" gives 120.1 here and 30.2 in getLatitude, while
			// null or empty gives 0.0.
			String [] ins=point.replace("|", "!").split("!");
			//经度
			longitude=Double.valueOf(ins[0]);
		}
		return longitude;
	}
	
	//纬度
	public double getLatitude(){
		double latitude=0.0;
		if(point !=null && !point.equals("")){
			String [] ins=point.replace("|", "!").split("!");
	          //纬度
				latitude=Double.valueOf(ins[1]);
		}
		return latitude;
		
	}
	
	
	public String getIcon() {
		return "http://www.listings.example" + icon;
	}
	
	public int getIsOpen() {
		return isOpen;
	}
	public LatLng getLocation() {
		return location;
	}
	public void setLocation(LatLng location) {
		this.location = location;
	}
	
}

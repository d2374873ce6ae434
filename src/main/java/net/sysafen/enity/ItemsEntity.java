/*
 * One listing shown under a map point, with its content key, document id and title, read through
 * getters.
 */
package net.sysafen.enity;

//地图点下的房源
public class ItemsEntity {
	//所属楼盘，与PointEntity的content对应
	private String content;
	private String docid;
	private String title;

	public String getContent() {
		return content;
	}

	public String getDocid() {
		return docid;
	}

	public String getTitle() {
		return title;
	}
}

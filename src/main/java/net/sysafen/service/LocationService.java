/*
 * Fetches map data and per-point listing lists over HTTP and hands the parsed entities to an
 * ICallBackListener. Each public method stores the listener in a shared field, sets up an HttpTask
 * subclass with a URL and query parameters, and executes it. The subclass's onPostExecute runs on
 * the main thread, parses the JSON with org.json and Gson, and calls back. The inner tasks read
 * the listener field only when they finish, so a later call replaces the listener that an earlier,
 * still-running task will report to.
 */
package net.sysafen.service;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sysafen.Iservice.ICallBackListener;
import net.sysafen.Iservice.ILoactionService;
import net.sysafen.contanst.ApiConfig;
import net.sysafen.enity.ItemsEntity;
import net.sysafen.enity.LocationEntity;
import net.sysafen.enity.PointEntity;
import net.sysafen.params.LocationParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationService implements ILoactionService {	 
	private ICallBackListener listener; 
	private LocationParams params; 
	/**
	 * JSON keys read from the map response; ls_docid is the query parameter name used by the list
	 * request.
	 */
	private String LS_ZBZX="ls_zbzx";
	private String LS_DTDX="ls_dtdx";
	private String ADDR="addr";
	private String ITEMS="items";
	private String DOCID="ls_docid";
	
	@Override
	public void getLocation(LocationParams params,
			ICallBackListener listener) { 

		this.params=params; 
		this.listener=listener;
		
		//地图数据请求
		HttpTask locationTask=new locationTask();
		locationTask.URL="http://www.listing-site.example:81/Office/map";
		// The map request sends no query parameters, but getParams must still be non-null or
		// HttpTask skips the request and yields null.
		locationTask.getParams=new LinkedList<BasicNameValuePair>(); 
		locationTask.execute(); 
	}

	@Override
	public void getListContent(String docid, ICallBackListener listener) { 
		this.listener=listener;
		
		//地图点下的房源列表请求
		HttpTask listTask=new mapListContentTask();
		listTask.URL=ApiConfig.LOCATION_DETAIL_HOST;
		listTask.getParams=new LinkedList<BasicNameValuePair>(); 
		// The only query parameter is the docid, sent under the ls_docid key.
		listTask.getParams.add(new BasicNameValuePair(DOCID, docid));
		listTask.execute(); 
	}
	
	/**地图数据请求**/
	class locationTask extends HttpTask
	{

		public locationTask() {
			super();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A null result, from a failed request or unset fields, produces no callback at all,
			// unlike the list request, which calls callError.
			if(result!=null)
			{ 
				LocationEntity locationEntity=new LocationEntity(); 
				
				String ls_zbzx= result.optString(LS_ZBZX);
				locationEntity.setLs_zbzx(ls_zbzx);
				String ls_dtdx= result.optString(LS_DTDX);
				locationEntity.setLs_dtdx(ls_dtdx);
				
				
				JSONArray addrArray=result.optJSONArray(ADDR);
				JSONArray itemsArray=result.optJSONArray(ITEMS);
				// A missing array counts as length zero, so the entity gets empty lists rather
				// than null ones.
				int pointLen=addrArray==null?0:addrArray.length();
				int itemsLen=itemsArray==null?0:itemsArray.length();
				
				List<PointEntity> listPoint=new ArrayList<PointEntity>();
				List<ItemsEntity> listItems=new ArrayList<ItemsEntity>();
				for(int i=0;i<pointLen;i++)
				{ 
					// optString turns each array element back into JSON text, and Gson then maps
					// that text onto the entity class.
					String str=addrArray.optString(i); 
					listPoint.add(new Gson().fromJson(str, PointEntity.class)); 
				} 
				for(int j=0;j<itemsLen;j++)
				{ 
					String str=itemsArray.optString(j); 
					listItems.add(new Gson().fromJson(str, ItemsEntity.class)); 
				} 
				locationEntity.setListPoint(listPoint);
				locationEntity.setListItems(listItems);
				
				if(listener!=null)
					listener.callObjectBack(locationEntity);
			}
		}
	}
	
	/**列表内容地图点数据请求**/
	class mapListContentTask extends HttpTask
	{
		public mapListContentTask() {
			super();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A null result here is reported through callError before returning, so the listener
			// hears about the failure.
			if(result==null)
			{
				if(listener!=null)
					listener.callError();
				return;
			}
			JSONArray itemsArray=result.optJSONArray(ITEMS);
			// As with the map response, a missing items array gives an empty list in callBack, not
			// an error.
			int itemsLen=itemsArray==null?0:itemsArray.length();
			List<ItemsEntity> listItems=new ArrayList<ItemsEntity>();
			for(int j=0;j<itemsLen;j++)
			{ 
				String str=itemsArray.optString(j); 
				listItems.add(new Gson().fromJson(str, ItemsEntity.class)); 
			} 
			if(listener!=null)
				listener.callBack(listItems);
		}
	}
}

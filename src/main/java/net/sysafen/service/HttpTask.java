/*
 * Runs one HTTP GET off the main thread through AsyncTask. Callers set URL and getParams before
 * calling execute(). doInBackground passes both to HttpUtil.get and returns the JSONObject.
 * Subclasses override onPostExecute to use the result on the main thread.
 */
package net.sysafen.service;

import android.os.AsyncTask;

import java.util.LinkedList;

import net.sysafen.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpTask extends AsyncTask<Void, Void, JSONObject> {
	 
	public LinkedList<BasicNameValuePair> getParams; 
	private JSONObject jsonStr=null;
	
	public String URL =null; 
	public HttpTask()
	{
		
	}
		 
		@Override
		protected JSONObject doInBackground(Void... params) {
			// If either field is unset, no request is made and null is returned.
			if(URL!=null && getParams !=null)
			{  
				jsonStr= HttpUtil.get(URL, getParams);
			}
			return jsonStr;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
		}

}

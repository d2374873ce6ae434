/*
 * Receives asynchronous results as a list, a single object, or an error.
 */
package net.sysafen.Iservice;

import java.util.List;

public interface ICallBackListener {

	public void callBack(List<?> listData);
	
	public void callObjectBack(Object obj);
	
	public void callError();
}

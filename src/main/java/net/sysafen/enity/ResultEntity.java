/*
 * The result flag and message of one backend call, readable only.
 */
package net.sysafen.enity;

//接口返回的执行结果
public class ResultEntity {
	private boolean result;
	private String message;

	public boolean isResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}

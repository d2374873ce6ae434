/*
 * Holds a single int count behind the ResultInt getter and setter; it reads 0 until set.
 */
package net.sysafen.enity;

public class CollectCountEntity {
	private int result;

	public int getResultInt() {
		return result;
	}

	public void setResultInt(int resultCount) {
		result = resultCount;
	}
}

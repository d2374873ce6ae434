package net.sysafen.enity;

public class CollectCountEntity {
	private int result;

	/**
	 * These accessor names give a bean property named resultInt, not result.
	 */
	public int getResultInt() {
		return result;
	}

	public void setResultInt(int resultCount) {
		result = resultCount;
	}
}

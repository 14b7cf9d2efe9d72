/*
 * Mutable holder of a byte array, a name and a length, each set separately; the length is not
 * derived from the array.
 */
package app.gdi.select;

public final class DataBlock {
	
	private byte[] data;
	private String name;
	private int length;
	public final void setLength(int length) {
		this.length = length;
	}
	public final void setData(byte[] data) {
		this.data = data;
	}
	public final void setName(String name) {
		this.name = name;
	}
	

}

/*
 * Holds two byte arrays, a flag, a count and an end value. All are fixed in the constructor and
 * only read afterwards, and the arrays are kept by reference rather than copied.
 */
package drawing.paint;

public class PackedBytes {
	
	private final byte[] first, second;
	private final boolean flag;
	private final int count, end;
	
	public PackedBytes( byte[] first, byte[] second, boolean flag,
			int count, int end ) {
		this.first = first; this.second = second;
		this.flag = flag;
		this.count = count; this.end = end;
	}
	public boolean isFlag(){ return flag; }
	public byte[] getFirst(){ return first; }
	public byte[] getSecond(){ return second; }
	public int getEnd(){ return end; }
	public int getCount(){ return count; }
	/** The bits per component the packer used, which it passes as the end value. */
	public int getDepth(){ return end; } }

/*
 * Mutable start and end pair with plain accessors; nothing here checks that start is at most end.
 */
package font.table;

final class IntRange{
	private int end;
	private int start;
	
	public final void setStart(int value) {this.start = value;}
	public final int getEnd() { return end; }
	public final int getStart() { return start; }
	public final void setEnd(int value) { this.end = value; }
	
}

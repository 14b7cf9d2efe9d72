/*
 * Holds six separate int positions: left, top, right, bottom, start and end, each with a plain
 * getter and setter. Nothing relates them to one another, so left may exceed right or start may
 * exceed end. Each value is zero until it is set.
 */
package app.stream.codec;

public class IntIndexRange {

	private int leftIndex;
	private int topIndex;
	private int rightIndex;
	private int bottomIndex;
	private int startIndex;
	private int endIndex;

	public int getRightIndex() {
		return this.rightIndex;
	}

	public int getTopIndex() {
		return this.topIndex;
	}

	public int getEndIndex() {
		return this.endIndex;
	}

	public void setTopIndex( int topIndex ) {
		this.topIndex = topIndex;
	}

	public int getLeftIndex() {
		return this.leftIndex;
	}

	public void setRightIndex( int rightIndex ) {
		this.rightIndex = rightIndex;
	}

	public void setStartIndex( int startIndex ) {
		this.startIndex = startIndex;
	}

	public void setEndIndex( int endIndex ) {
		this.endIndex = endIndex;
	}

	public int getBottomIndex() {
		return this.bottomIndex;
	}

	public int getStartIndex() {
		return this.startIndex;
	}

	public void setLeftIndex( int leftIndex ) {
		this.leftIndex = leftIndex;
	}

	public void setBottomIndex( int bottomIndex ) {
		this.bottomIndex = bottomIndex;
	}
}

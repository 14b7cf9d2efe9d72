/*
 * Node of a singly linked list that carries an index, a count and a timestamp. Callers build and
 * walk the chain through setNext and getNext.
 */
package app.stream.codec;

public class ListNode {
	private int index;

	private int count;

	private long timestamp;

	/**
	 * Null marks the end of the chain until setNext links another node.
	 */
	private ListNode next = null;

	public ListNode() {
	}

	public void setTimestamp(long value) {
		this.timestamp = value;
	}

	public ListNode getNext() {
		return this.next;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public int getCount() {
		return count;
	}

	public void setNext(ListNode value) {
		this.next = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int value) {
		this.index = value;
	}
}

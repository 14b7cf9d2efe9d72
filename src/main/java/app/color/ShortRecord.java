/*
 * Message carrying two short type values, two int counts and two Point2 fields. The points are
 * filled with new Point2 objects at construction and pass through copy() in every getter and
 * setter, while the numeric fields are read and written directly with no range checks.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class ShortRecord extends Message {

	/**
	 * the first short value
	 */
	private short typeA;

	/**
	 * the first count
	 */
	private int countA;

	/**
	 * the second short value
	 */
	private short typeB;

	/**
	 * the second count
	 */
	private int countB;

	/**
	 * the first point
	 */
	private Point2 first = new Point2();

	/**
	 * the second point
	 */
	private Point2 secondNode = new Point2();

	/**
	 * Getter for a copy of the secondNode
	 */
	public final Point2 getSecondNode() {
		return secondNode.copy();
	}

	/**
	 * Setter for the countB
	 */
	public final void setCountB(int val) {
		countB = val;
	}

	/**
	 * Getter for the typeB
	 */
	public final short getTypeB() {
		return typeB;
	}

	/**
	 * Setter for the secondNode, stores a copy
	 */
	public final void setSecondNode(Point2 value) {
		// A null value throws NullPointerException from the copy() call before the field changes.
		secondNode = value.copy();
	}

	/**
	 * Setter for the typeA
	 */
	public final void setTypeA(short val) {
		typeA = val;
	}

	/**
	 * Setter for the typeB
	 */
	public final void setTypeB(short val) {
		typeB = val;
	}

	/**
	 * Getter for the countB
	 */
	public final int getCountB() {
		return countB;
	}

	/**
	 * Getter for the countA
	 */
	public final int getCountA() {
		return countA;
	}

	/**
	 * Setter for the countA
	 */
	public final void setCountA(int val) {
		countA = val;
	}

	/**
	 * Setter for the first, stores a copy
	 */
	public final void setFirst(Point2 value) {
		first = value.copy();
	}

	/**
	 * Getter for a copy of the first
	 */
	public final Point2 getFirst() {
		return first.copy();
	}

	/**
	 * Getter for the typeA
	 */
	public final short getTypeA() {
		return typeA;
	}

}

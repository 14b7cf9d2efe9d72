/*
 * Message holding five int slots and two Point2 values. The ints are read and written directly
 * with no range checks, while the points start as new Point2 objects and go through copy() in each
 * getter and setter instead of sharing the field reference.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class MultiSlotRecord extends Message {

	private int slotA;

	private int slotB;

	private int slotC;

	private int slotD;

	private int slotE;

	/**
	 * Built eagerly so getPointA and getPointB work before any setter is called.
	 */
	private Point2 pointA = new Point2();

	private Point2 pointB = new Point2();

	/**
	 * Getter for the slotA
	 */
	public final int getSlotA() {
		return slotA;
	}

	/**
	 * Setter for the slotB
	 */
	public final void setSlotB(int val) {
		slotB = val;
	}

	/**
	 * Setter for the slotC
	 */
	public final void setSlotC(int val) {
		slotC = val;
	}

	/**
	 * Getter for the slotD
	 */
	public final int getSlotD() {
		return slotD;
	}

	/**
	 * Getter for the slotE
	 */
	public final int getSlotE() {
		return slotE;
	}

	/**
	 * Setter for the pointB, stores a copy
	 */
	public final void setPointB(Point2 value) {
		// Passing null throws NullPointerException at copy(), leaving pointB as it was.
		pointB = value.copy();
	}

	/**
	 * Setter for the slotA
	 */
	public final void setSlotA(int val) {
		slotA = val;
	}

	/**
	 * Getter for a copy of the pointA
	 */
	public final Point2 getPointA() {
		return pointA.copy();
	}

	/**
	 * Getter for the slotB
	 */
	public final int getSlotB() {
		return slotB;
	}

	/**
	 * Getter for a copy of the pointB
	 */
	public final Point2 getPointB() {
		return pointB.copy();
	}

	/**
	 * Setter for the slotE
	 */
	public final void setSlotE(int val) {
		slotE = val;
	}

	/**
	 * Setter for the slotD
	 */
	public final void setSlotD(int val) {
		slotD = val;
	}

	/**
	 * Setter for the pointA, stores a copy
	 */
	public final void setPointA(Point2 value) {
		// The same null rule as in setPointB holds here.
		pointA = value.copy();
	}

	/**
	 * Getter for the slotC
	 */
	public final int getSlotC() {
		return slotC;
	}
}

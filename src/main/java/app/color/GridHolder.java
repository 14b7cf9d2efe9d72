/*
 * Message holding a two-dimensional Point2 grid, an int index array and a count. The arrays start
 * null and are stored and returned by reference, so callers share them with this object, and
 * nothing here ties count to either array's length.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class GridHolder extends Message {

	/**
	 * the two-dimensional nested array instance
	 */
	private Point2[][] cells;

    /**
     * the index list
     */
	private int[] indices;

    /**
     * the count
     */
	private int count;

	/**
	 * Method getCells.
	 */
	public final Point2[][] getCells() {
		return cells;
	}


    /**
     * Method setCells.
     */
    public final void setCells(Point2[][] aList) {
        cells = aList;
    }


    /**
	 * Method getIndices.
	 */
	public final int[] getIndices() {
		return indices;
	}

    /**
     * Method setIndices.
     */
    public final void setIndices(int[] aList) {
        indices = aList;
    }


    /**
	 * Method getCount.
	 */
	public final int getCount() {
		return count;
	}

    /**
     * Method setCount.
     */
    public final void setCount(int val) {
        count = val;
    }
}

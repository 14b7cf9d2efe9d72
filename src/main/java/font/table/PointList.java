/*
 * Adds nothing to GrowableList of MutablePoint. Only package code can construct one.
 */
package font.table;

import app.collections.generic.GrowableList;

/**
 * List of {@link MutablePoint} implementations.
 */
public class PointList extends GrowableList<MutablePoint> {

    PointList() {
    }
}

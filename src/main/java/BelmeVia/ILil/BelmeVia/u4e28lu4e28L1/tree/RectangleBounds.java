/*
 * Array node that exposes a rectangle's four edges as doubles.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.ArrayNode;

public interface RectangleBounds extends ArrayNode {
    double getBottom();

    double getLeft();

    double getRight();

    double getTop();
}

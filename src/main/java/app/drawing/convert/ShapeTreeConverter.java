/*
 * Turns a tree of ChainLink nodes into one DrawOp by recursive descent. convertGroup adds the
 * converted result of each top-level child into a single accumulator, and convertNode dispatches
 * on each node's getLength code. Leaf codes give a DrawOp from a shape, a path or an empty region.
 * Codes 1 to 5 convert the two children held in a BoxContainer and merge them with one DrawOp
 * operation, the first child's DrawOp receiving the result. Recursion depth equals tree depth.
 */
package app.drawing.convert;

import app.canvas.DrawOp;
import app.points.ShapeConverter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.LinkRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChainLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BoxContainer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.HolderLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ItemList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Target2;

public class ShapeTreeConverter {

    /**
     * Begins with a new DrawOp and adds children in list order, so an empty child list returns
     * that new DrawOp as it is.
     */
    public static DrawOp convertGroup(ItemList group) {
        DrawOp op = new DrawOp();
        for (ChainLink child : group.getChildren()) {
            op.add(convertNode(child));
        }
        return op;
    }

    private static DrawOp convertNode(ChainLink node) {
        // getLength carries the node kind and getNext the payload; each case casts the payload to
        // the class it expects, so a payload of another class raises ClassCastException.
        int type = node.getLength();
        LinkRecord data = node.getNext();

        switch (type) {
            case 0x10000000: // leaf node holding a shape
                HolderLink leaf = (HolderLink) data;
                return new DrawOp(ShapeConverter.convertShape(leaf.getHolder()));
            case 0x10000001: // leaf node holding a path
                Target2 holder = (Target2) data;
                return new DrawOp(PathConverter.toPathData(holder.getBlock()));
            case 0x10000002: { // empty node
                DrawOp empty = new DrawOp();
                empty.makeEmpty();
                return empty;
            }
            // The first child is converted before the second and then changed in place by the
            // combining call, so swapping the operands would change the result for the
            // order-sensitive operations.
            case 2: {
                BoxContainer list = (BoxContainer) data;
                ChainLink first = list.getFirst();
                ChainLink second = list.getSecond();
                DrawOp a = convertNode(first);
                DrawOp b = convertNode(second);
                a.add(b);
                return a;
            }
            case 4: {
                BoxContainer group = (BoxContainer) data;
                ChainLink first = group.getFirst();
                ChainLink second = group.getSecond();
                DrawOp a = convertNode(first);
                DrawOp b = convertNode(second);
                // The second child's region is removed from the first, so for this code the tree's
                // left child must be the base shape.
                a.subtract(b);
                return a;
            }
            case 5: {
                BoxContainer group = (BoxContainer) data;
                ChainLink first = group.getFirst();
                ChainLink second = group.getSecond();
                DrawOp a = convertNode(first);
                DrawOp b = convertNode(second);
                a.complement(b);
                return a;
            }
            case 3: {
                BoxContainer group = (BoxContainer) data;
                ChainLink first = group.getFirst();
                ChainLink second = group.getSecond();
                DrawOp a = convertNode(first);
                DrawOp b = convertNode(second);
                a.xor(b);
                return a;
            }
            case 1: {
                BoxContainer group = (BoxContainer) data;
                ChainLink first = group.getFirst();
                ChainLink second = group.getSecond();
                DrawOp a = convertNode(first);
                DrawOp b;
                try {
                    b = convertNode(second);
                } finally {
                }
                a.intersect(b);
                return a;
            }
            // Unknown codes are not rejected; each contributes a new DrawOp to its parent.
            default:
                return new DrawOp();
        }
    }
}

/*
 * Wraps a LinkedList of PathItems that can be added to at either end and iterated both ways.
 * normalize builds a new list that traces the same path backwards and leaves this list unchanged.
 */
package app.path.model;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Ordered list of path items.
 */
public class PathItemList {

    private LinkedList<PathItem> items = new LinkedList<>();

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public void addFirst(PathItem item) {
        items.addFirst(item);
    }

    public Iterator<PathItem> iterator() {
        return items.iterator();
    }

    public void addLast(PathItem item) {
        items.addLast(item);
    }

    /**
     * Appends the item; the same as addLast.
     */
    public void add(PathItem item) {
        addLast(item);
    }

    /**
     * Builds the path traced in reverse order; close items are dropped
     * @return the reversed list, starting with a move to the last point
     */
    public PathItemList normalize() {
        // Each segment is prepended with its start and end swapped, so the last segment comes
        // first; for example moveTo(0,0), lineTo(1,0), lineTo(1,1) becomes moveTo(1,1),
        // lineTo(1,0), lineTo(0,0).
        PathItemList normal = new PathItemList();
        float currentX = 0;
        float currentY = 0;
        for(Iterator<PathItem> iter = iterator(); iter.hasNext();) {
            PathItem item = iter.next();
            float[] coords = item.getCoords();
            switch(item.getType()) {
                case 4: // line to
                    normal.addFirst(PathItem.lineTo(currentX, currentY));
                    currentX = coords[0];
                    currentY = coords[1];
                    break;
                case 2: // move to
                    // A move emits nothing; it only sets the point the next segment starts from.
                    currentX = coords[0];
                    currentY = coords[1];
                    break;
                case 6: // quadratic curve
                    // The control point is kept and the end becomes the point before the segment;
                    // a cubic also swaps its two controls.
                    normal.addFirst(PathItem.quadTo(coords[0], coords[1], currentX, currentY));
                    currentX = coords[2];
                    currentY = coords[3];
                    break;
                case 8: // cubic curve
                    normal.addFirst(PathItem.cubicTo(coords[2], coords[3], coords[0], coords[1], currentX, currentY));
                    currentX = coords[4];
                    currentY = coords[5];
                    break;
            }

        }

        //starting move to the last point
        normal.addFirst(PathItem.moveTo(currentX, currentY));
        // An empty list yields just moveTo(0,0), and close items match no case and are skipped.
        return normal;
    }

    public Iterator<PathItem> descendingIterator() {
        return items.descendingIterator();
    }

    /**
     * The items first to last; the same as iterator.
     */
    public Iterator<PathItem> itemIterator() {
        return iterator();
    }

    public Iterator<PathItem> ascendingIterator() {
        return iterator();
    }

    /**
     * The path traced in reverse order; the same as normalize.
     */
    public PathItemList reversed() {
        return normalize();
    }
}

/*
 * Orders path entries ascending by entryOrder using explicit comparisons; both arguments must be
 * AbstractPathBuilder.PathEntry or the casts throw ClassCastException.
 */
package app.drawing.shapes;

import java.util.Comparator;

final class PathEntryOrderComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        AbstractPathBuilder.PathEntry pe1 = (AbstractPathBuilder.PathEntry) first;
        AbstractPathBuilder.PathEntry pe2 = (AbstractPathBuilder.PathEntry) second;
        if (pe1.entryOrder < pe2.entryOrder)
            return -1;
        if (pe1.entryOrder == pe2.entryOrder)
            return 0;
        return 1;
    }
}

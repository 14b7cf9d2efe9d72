/*
 * Resizable integer list created already holding 0 and 1.
 */
package app.css;

import app.collections2.ResizableList;

final class BinaryIntList extends ResizableList<Integer> {
    BinaryIntList(BlockInfo info) {
        addRange(new Integer[]{0, 1});
    }
}

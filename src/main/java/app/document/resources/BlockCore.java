/*
 * Object range iterator, built with a zero byte argument.
 */
package app.document.resources;

final class BlockCore extends Ranges.RangeIterator<Object> {
    BlockCore() {
        super((byte) 0);
    }
}

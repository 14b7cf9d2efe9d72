/*
 * Object range iterator, also built with a zero byte argument.
 */
package app.document.resources;

final class LockProvider extends Ranges.RangeIterator<Object>{
    LockProvider() {
        super((byte) 0);
    }
}

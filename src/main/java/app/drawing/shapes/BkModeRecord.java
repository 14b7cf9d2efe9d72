/*
 * Short-valued record whose only own behaviour is returning type code 0x0107.
 */
package app.drawing.shapes;

final class BkModeRecord extends ShortValueRecord {
    public final short getTypeCode() {
        return 0x0107;
    }

}

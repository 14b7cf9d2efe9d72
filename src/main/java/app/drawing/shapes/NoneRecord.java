/*
 * A single shared marker object, created once in the static initializer.
 */
package app.drawing.shapes;

final class NoneRecord implements RecordMarker
{
    static final NoneRecord INSTANCE;
    
    private NoneRecord() {
    }
    
    static {
        INSTANCE = new NoneRecord();
    }
}

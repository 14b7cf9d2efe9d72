/*
 * An EmfPlusIntRecord subclass that only reports type 98.
 */
package app.drawing.shapes;

final class NopRecord extends EmfPlusIntRecord
{
    @Override
    public final int getType() {
        return 98;
    }
}

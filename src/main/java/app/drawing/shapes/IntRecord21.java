/*
 * EmfPlusIntRecord subclass that only supplies type code 21.
 */
package app.drawing.shapes;

final class IntRecord21 extends EmfPlusIntRecord {

    @Override
    public final int getType() {
        return 21;
    }
}

/*
 * Short-value record that reports the fixed record type 298.
 */
package app.drawing.shapes;

final class OpenPathRecord extends ShortValueRecord2
{
    @Override
    public final short getTypeCode()
    {
        return 298;
    }
}

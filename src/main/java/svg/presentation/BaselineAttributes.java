/*
 * Appends alignment-baseline and baseline-shift after whatever names ShapeBase has already placed
 * in the inherited list.
 */
package svg.presentation;

import app.array2.ObjectArray;

public class BaselineAttributes extends ShapeBase
{
    public BaselineAttributes()
    {
        attributes.addRange(
            ObjectArray.<String>asGenericList(new String[] {
                "alignment-baseline",
                "baseline-shift"
        }));

    }
}

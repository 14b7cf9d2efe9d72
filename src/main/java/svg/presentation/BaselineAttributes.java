/*
 * Appends alignment-baseline and baseline-shift after whatever names PresentationAttributes has already placed
 * in the inherited list.
 */
package svg.presentation;

import app.array2.ObjectArray;

public class BaselineAttributes extends PresentationAttributes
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

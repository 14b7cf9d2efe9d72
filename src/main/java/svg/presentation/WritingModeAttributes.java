/*
 * Appends the single writing-mode name after the names ShapeBase contributes to the list.
 */
package svg.presentation;

import app.array2.ObjectArray;

public class WritingModeAttributes extends ShapeBase
{
    public WritingModeAttributes()
    {
        attributes.addRange(
            ObjectArray.<String>asGenericList(new String[] {
                "writing-mode"
        }));
    }
}

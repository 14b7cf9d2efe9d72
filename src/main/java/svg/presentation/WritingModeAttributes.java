/*
 * Appends the single writing-mode name after the names PresentationAttributes contributes to the list.
 */
package svg.presentation;

import app.array2.ObjectArray;

public class WritingModeAttributes extends PresentationAttributes
{
    public WritingModeAttributes()
    {
        attributes.addRange(
            ObjectArray.<String>asGenericList(new String[] {
                "writing-mode"
        }));
    }
}

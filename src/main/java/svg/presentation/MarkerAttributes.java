/*
 * Appends the marker-end, marker-mid and marker-start names, in that order, to whatever list
 * PresentationAttributes has already built.
 */
package svg.presentation;

import app.array2.ObjectArray;

public class MarkerAttributes extends PresentationAttributes
{
    public MarkerAttributes()
    {
        attributes.addRange(
            ObjectArray.<String>asGenericList(new String[] {
                "marker-end",
                "marker-mid",
                "marker-start"
        }));
    }
}

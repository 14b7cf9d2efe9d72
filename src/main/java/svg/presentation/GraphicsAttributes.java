/*
 * Package-private group that appends seven graphics-related SVG attribute names to the inherited
 * list when constructed.
 */
package svg.presentation;

import app.array2.ObjectArray;

class GraphicsAttributes extends PresentationAttributes
{
    public GraphicsAttributes()
    {
        // The field is already initialised by the time this runs, so these names land after any
        // added by superclass constructors.
        attributes.addRange(
            ObjectArray.<String>asGenericList(new String[] {
                "clip-path",
                "color-interpolation",
                "color-rendering",
                "cursor",
                "filter",
                "mask",
                "opacity"
        }));
    }
}

/*
 * Text that a CodePointReader can push on top of its current source, such as an entity's
 * replacement text: openReader gives the text itself and getText the name that line and column
 * reports refer to while it is read.
 */
package xpath.expr;

interface CodeSource
{
    String openReader ();

    String getText ();
}

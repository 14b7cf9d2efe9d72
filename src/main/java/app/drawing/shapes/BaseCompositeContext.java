/*
 * An abstract CompositeContext with no members of its own, leaving compose and dispose to
 * subclasses.
 */
package app.drawing.shapes;

import java.awt.CompositeContext;

abstract class BaseCompositeContext implements CompositeContext
{
}

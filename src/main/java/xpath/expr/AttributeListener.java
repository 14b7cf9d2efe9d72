/*
 * Handler that reader settings hold for reports of validation problems.
 */
package xpath.expr;

import image.png.util.KeyedItem;

public abstract class AttributeListener extends KeyedItem
{
}

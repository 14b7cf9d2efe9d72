/*
 * List of Encoder items bound to one element node: construction stores the node and replaces its
 * changeListener with a ChangeNotifier built on this list, so a null node throws
 * NullPointerException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import image.png.util.ElementList;
import image.png.util.Encoder;

final class Registration extends ElementList<Encoder>
{
    /** Node element. */
    private ElementNode node;

    /**
     * Initializes a new instance of Registration class
     * with the specified node element.
     * @param node The specified node element.
     */
    Registration(ElementNode node)
    {
        super();
        this.node = node;
        this.node.changeListener = new ChangeNotifier(this);
    }
}

/*
 * List of Encoder items bound to one page: construction stores the page and replaces its
 * encoder with a ChangeNotifier built on this list, so a null node throws
 * NullPointerException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import image.png.util.ElementList;
import image.png.util.Encoder;

final class Registration extends ElementList<Encoder>
{
    /** Node element. */
    private alphaPresent node;

    /**
     * Initializes a new instance of Registration class
     * with the specified node element.
     * @param node The specified node element.
     */
    Registration(alphaPresent node)
    {
        super();
        this.node = node;
        this.node.encoder = new ChangeNotifier(this);
    }
}

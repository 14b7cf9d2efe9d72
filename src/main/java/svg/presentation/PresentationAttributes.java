/*
 * Root attribute provider: one growable list of attribute names, which subclass constructors fill
 * and getAttributes hands out as the same object.
 */
package svg.presentation;

import app.collections2.List2;
import app.collections2.ResizableList;

public class PresentationAttributes implements AttributeProvider
{
    protected ResizableList<String> attributes = new ResizableList<>();

    @Override
    public List2<String> getAttributes() { return attributes; }
}

/*
 * Builds an XmlElement tree from the callbacks that parseReader sends while it reads a string. A
 * stack holds the open elements. Each started element is attached to the element on top of the
 * stack, or becomes the root if there is no root yet, and is then pushed. Each end pops it. Only
 * element starts, ends and text do any work; attributes arrive with the start, and the other
 * callbacks are empty.
 */
package app.parse.tree;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StringSourceReader;
import app.xml.XmlElement;

import java.util.Stack;

public class TreeBuilder extends DictLookup implements DictLookup.MappingIterator
{
    private XmlElement root, current;
    private Stack stack;

    public TreeBuilder()
    {
    	stack = new Stack();
    }

    @Override
    public void enterNode(DictLookup dict)
    {
    }

    @Override
    public void exitNode(DictLookup dict)
    {
    }

    @Override
    public void startElement(String name, DictLookup.PaletteWriter16 elAttributes)
    {
        XmlElement e = new XmlElement(name);

        if (root == null)
            root = current = e;
        else
            ((XmlElement)stack.peek()).addChild(e);

        stack.push(e);
        current = e;

        // Attribute values are escaped with XmlElement.escape before being stored, while names are
        // stored as given.
        for (int i = 0, l = elAttributes.size(); i < l; i++)
            current.addAttribute(elAttributes.getName(i), XmlElement.escape(elAttributes.getValue(i)));
    }

    @Override
    public void endElement(String name)
    {
        stack.pop();
        // After the root ends the stack is empty, so current keeps pointing at the root.
        if (!stack.isEmpty())
            current = (XmlElement)stack.peek();
    }

    @Override
    public void attribute(String name, String value)
    {
    }

    @Override
    public void characters(String value)
    {
        current.setText(XmlElement.escape(value));
    }

    @Override
    public void comment(String value)
    {
    }

    public void parse(String document)
    {
        // Clearing the root and the stack lets one builder parse several documents in turn.
        root = null;
        stack.clear();
        parseReader(new StringSourceReader(document), this);
    }

    public XmlElement getRoot()
    {
        return root;
    }
}

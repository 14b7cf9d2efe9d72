/*
 * Node collection whose clear, validate, set and remove hooks all do nothing, so any object is
 * accepted and no change is checked. Iteration goes through typedIterator, which wraps the base
 * iterator in a SchemaObjectIterator.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.CollectionBase;

public class NodeList2 extends CollectionBase
{
	public NodeList2()
	{

	}

	/**
	 * The parent argument is not stored.
	 */
	public NodeList2(XmlNode parent)
	{

	}

	public int indexOfNode(XmlNode node)
	{
		// Adds the node and returns whatever add returns; it does not search for an existing
		// entry.
		return add(node);
	}

   	protected final void onClear()
   	{
   	}

	protected final void onValidate(Object value)
	{
	}

	protected final void onSet(Object oldValue, Object newValue)
	{
	}

	public java.util.Iterator iterator() { return typedIterator(); }

	public SchemaObjectIterator typedIterator()
	{
		return new SchemaObjectIterator(super.resettableIterator());
	}

    protected final void onRemove(Object value)
    {
    }

   	public boolean hasNode(XmlNode node)
   	{
   		return super.contains(node);
   	}

    public XmlNode get(int index)
    {
    	return (XmlNode)super.get(index);
    }
}

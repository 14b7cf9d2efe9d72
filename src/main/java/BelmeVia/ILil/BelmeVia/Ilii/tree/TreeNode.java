/*
 * Reads a dictionary-based tree lazily: each node turns its "Kids" array into a KidsList of child
 * nodes and its leaf array, stored under the key the subclass gives in keyName, into a ValueList.
 * count sums the leaf pair counts recursively and caches the total, and entries collects every
 * leaf value depth-first into one list. Subclasses supply keyName and createChild, which KidsList
 * calls each time it wraps a kid entry.
 */
package BelmeVia.ILil.BelmeVia.Ilii.tree;

import app.codec.number.PdfStringModel;
import app.codec.number.PdfObject;
import app.collections.generic.GrowableList;

/**
 * Represents an object tree node.
 * 
 */
abstract class TreeNode<T extends Comparable>
{
	private KidsList<T> kids;
	/**
	 * The value -1 marks "not yet counted"; once set, count never recomputes it, so later changes
	 * to the entry are not reflected.
	 */
	private int cachedCount = -1;
    private ValueList<T> names;
	protected PdfObject entry;
	
	public TreeNode(PdfObject entry)
	{
		this.entry = entry;
	}
	
	TreeNode(PdfObject entry, TreeNode<T> parent)
	{
		this.entry = entry;
	}
	
	private boolean isEmpty()
	{
		// A missing or non-dictionary entry counts as empty: count returns 0, entries returns an
		// empty list and getNames returns null.
		return entry == null || entry.asDictionary() == null;
	}
	
	private void collectEntries(GrowableList<PdfObject> results)
	{
		if (isEmpty()) return;
		
		// A node with kids is treated as internal and any leaf array it also holds is skipped; a
		// node with neither array adds nothing.
		if (getKids() == null)
		{			
			if (getNames() == null) return;
					
			for (int i = 0; i < getNames().size(); i++)
			{
				results.add3(getNames().valueAt(i));
			}
		}
		else
		{				
			for (int i = 0; i < getKids().size(); i++)
			{
				getKids().getChild(i).collectEntries(results);
			}
			return;
		}		
	}	
	
	public abstract TreeNode<T> createChild(PdfStringModel entry, TreeNode<T> parent);

	public int count()
	{
		if (isEmpty()) return 0;

		if (cachedCount == -1)
		{
			if (getKids() == null)
			{
				cachedCount = getNames() == null ? 0 : getNames().size();
			}
			else
			{
				cachedCount = 0;				
				for (int i = 0; i < getKids().size(); i++)
				{
					// Recurses into each child, and each child caches its own total.
					cachedCount += getKids().getChild(i).count();
				}
			}
		}
		return cachedCount;
	}
	
	public abstract String keyName();
	
	/**
	 * @return All values in the current node.
	 */
	public GrowableList<PdfObject> entries()
	{
		GrowableList<PdfObject> entries = new GrowableList<PdfObject>();
		if (!isEmpty())
			collectEntries(entries);
		return entries;
	}
	
	public KidsList<T> getKids()
	{
		if (kids == null && entry.asDictionary().hasEntry("Kids"))
		{
			kids = new KidsList<T>(this, entry.asDictionary().getValueOf("Kids").toArray());
		}
		return kids;
	}
	
	public ValueList<T> getNames()
	{
		if (isEmpty()) return null;
		
		if (names == null && entry.asDictionary().hasEntry(keyName()))
		{
			names = new ValueList<T>(this, entry.asDictionary().getValueOf(keyName()).toArray());
		}
		return names;
	}	
}

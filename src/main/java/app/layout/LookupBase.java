/*
 * Adds entries to the container's Opt array, creating the array when it is absent. While no
 * container is set, entries are queued in a cache, and applyPending replays them once setContainer
 * has supplied a container. Subclasses read the array through getOptions and supply counting and
 * lookup.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.collect.Types;

abstract class LookupBase
{
	/**
	 * Created lazily by ensureCache and never cleared; each element is a String pair of name and
	 * value-or-null.
	 */
	private ObjectList cachedValues = null;
	protected PdfDictionary container;
	protected FormField settings;


	LookupBase(PdfDictionary container, FormField settings)
	{
		this.container = container;
		this.settings = settings;
	}
	
	private ObjectList ensureCache()
	{
		if (this.cachedValues == null)
		{
			this.cachedValues = new ObjectList();
		}
		return this.cachedValues;
	}

	static ArrayNode findOptionsArray(PdfDictionary container)
	{
		if (container.hasEntry("Opt"))
		{
			PdfObject item = container.getEntry("Opt");
			// An entry whose isReference is true is resolved through asIndirect before the type check.
			// Anything that then fails isArray yields null, just as a missing key does.
			if (item.isReference())
			{
				item = item.asStringModel().getTarget();
			}
			if (item.isArray())
			{
				return item.toArray();
			}
		}

		return null;
	}

	public abstract int getCount2();

	final void addOptionName(String name)
	{
		 if (this.container == null)
		 {
			 ensureCache().addItem(new String[]{name, null});
			 return;
		 }

		 if (findOptionsArray(this.container) == null)
		 {
			LazyArray d = new LazyArray(Types.castTo(this.container, CosDocument.class));
			this.container.putEntry("Opt", d);
		 }

		 // The array is looked up again after the creation step, so the one just stored is the one
		 // appended to.
		 findOptionsArray(this.container).add(new PdfString2(this.container, name));
	}

	final void addOptionPair(String value, String name)
	{
		 if (this.container == null)
		 {
			 // cached as {name, value}; applyPending restores the order
			 ensureCache().addItem(new String[]{name, value});
			 return;
		 }

		 if (findOptionsArray(this.container) == null)
		 {
			 LazyArray d = new LazyArray(Types.castTo(this.container, CosDocument.class));
			 this.container.putEntry("Opt", d);
		 }

		 // Each pair goes into its own two-element array, value first, which is the layout
		 // OptionsLookup.getByName checks.
		 LazyArray arr = new LazyArray(this.container);
		 arr.add(new PdfString2(this.container, value));
		 arr.add(new PdfString2(this.container, name));

		 findOptionsArray(this.container).add(arr);
	}

	public abstract AbstractNode getByName(String value);

	final void setContainer(PdfDictionary value)
	{
        this.container = value;
	}

	protected final ArrayNode getOptions()
	{
		return findOptionsArray(this.container);
	}
	
	final void applyPending()
	{
		if (this.container != null && this.cachedValues != null)
		{
			for (String[] pair : (Iterable<String[]>) this.cachedValues)
			{
				// A null second slot marks a name-only entry, so a pair that was cached with a
				// null value is replayed as a name.
				if (pair[1] == null)
				{
					this.addOptionName(pair[0]);
				}
				else
				{
					this.addOptionPair(pair[1],pair[0]);
				}
			}
		}
	}

	public abstract AbstractNode getByIndex(int index);
}

/*
 * Tracks ID and IDREF attribute values across a document: each ID is recorded in idMap together
 * with the attribute name, and reference values that no recorded ID yet matches are kept in a
 * pending list. validateIdAttribute branches on the datatype's primitive kind and returns an error
 * message, or null when the value is accepted. resetId must be called between elements, because a
 * second ID is refused while idValue is set. When input ends, hasIdRefs and joinIdRefs report the
 * references that never found a matching ID.
 */
package xpath.expr;

import app.collections.Hashtable2;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.StringHelper;

final class IdAttributeTracker
{
	/**
	 * ID of the current element; while it is non-null, any further ID in the same element gets the
	 * "already assigned" error until resetId clears it.
	 */
	private String idValue;

	/**
	 * Created lazily by ensureIdRefs, which is why hasIdRefs checks for null before size.
	 */
	private ObjectList idRefs;

	private Hashtable2 idMap;

	public IdAttributeTracker()
	{
		this.idMap = new Hashtable2();
	}

	private ObjectList ensureIdRefs()
	{
		if (this.idRefs == null)
		{
			this.idRefs = new ObjectList();
		}
		return this.idRefs;
	}

	public final boolean hasIdRefs()
	{
		return this.idRefs != null && this.idRefs.size() > 0;
	}

	public final String validateIdAttribute(SchemaDatatype xsdDatatype, Object value, String name)
	{
		String strValue = value instanceof String ? (String) value : null;
		switch (xsdDatatype.getPrimitiveKind())
		{
			case 1:
				if (this.idValue != null)
				{
					return "ID type attribute was already assigned in the containing element.";
				}
				this.idValue = strValue;
				if (this.idMap.containsKey(this.idValue))
				{
					return "Duplicate ID value was found.";
				}
				this.idMap.put(this.idValue, name);
				// An ID that arrives after references to it removes that value from the pending
				// list, so forward references are resolved.
				if (this.ensureIdRefs().contains(this.idValue))
				{
					this.ensureIdRefs().remove(this.idValue);
				}
				break;
			case 2:
				if (!this.idMap.contains(strValue) && !this.ensureIdRefs().contains(strValue))
				{
					this.ensureIdRefs().add(strValue);
				}
				break;
			case 3:
				String[] arr = (String[]) value;
				for (int i = 0; i < arr.length; i++)
				{
					String text = arr[i];
					// Each token of a multi-valued reference is handled like a single reference,
					// and the contains check keeps the pending list free of duplicates.
					if (!this.idMap.contains(text) && !this.ensureIdRefs().contains(text))
					{
						this.ensureIdRefs().add(text);
					}
				}
				break;
		}
		return null;
	}

	public final void resetId()
	{
		this.idValue = null;
	}

	/**
	 * Pending references joined with single spaces, for example pending a and b give "a b".
	 */
	public final String joinIdRefs()
	{
		Object value = this.ensureIdRefs().toArray(new String[0]);
		String[] arr = value instanceof String[] ? (String[]) value : null;
		return StringHelper.joinWithSeparator(" ", arr);
	}
}

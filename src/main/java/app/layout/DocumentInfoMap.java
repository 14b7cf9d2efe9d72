/*
 * Exposes a document's info dictionary as a string map that mirrors it. Every write goes to the
 * dictionary first, and then rebuild refills the map from it. The constructor takes the dictionary
 * from the crypto context's DocumentInfo and builds the first snapshot. get reads the dictionary
 * directly, while inherited lookups see the latest rebuild.
 */
package app.layout;

import app.arrays.DoubleUtil;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.HashTable;
import app.text.collation.CultureInfo;
import app.collect.StringIndex;
import app.document.model.DocumentInfo;
import app.document.model.DocumentInfoImpl;
import app.document.model.PdfHelper;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfString;
import app.codec.number.PdfString2;

public final class DocumentInfoMap extends HashTable<String, String>
{
	private static final StringIndex infoKeys;

	static 
	{
		infoKeys = new StringIndex("Title", "Creator", "Author", "Subject", "Keywords", "Producer", "CreationDate", "ModDate", "Trapped");
	}

	private DocumentInfo info;
	private PdfDictionary properties;

	public DocumentInfoMap(app.layout.SignatureContext signatureContext)
	{
		info = signatureContext.getCryptoContext().getInfo();
		info.setModificationDateSet(false);
		properties = info.getDictionary();
		rebuild();
	}

	// Refills this map from the underlying dictionary
	private void rebuild()
	{
		super.clear();
		// PdfString values are stored through getEncoding; any other value is stored through
		// toString.
		for (KeyValueEntry entry : (Iterable<KeyValueEntry>) properties)
		{
			String key;
			String value;
			if (entry.getValue() instanceof PdfString)
			{
				key = entry.getKey().toString();
				value = ((PdfString)entry.getValue()).getEncoding();
			}
			else
			{
				key = entry.getKey().toString();
				value = entry.getValue().toString();
			}
			super.put(key, value);
		}
	}

	@Override
	public final void put(Object key, Object value)
	{
		// Values are always written as text strings, whatever the key.
		properties.putEntry((String) key, new PdfString2(properties, (String) value));
		rebuild();
	}

	@Override
	public final String get(Object name)
	{
		String key = (String) name;
		// Entry kinds are tried in the order text, name, boolean, number. A missing key or any
		// other kind yields null, and numbers are formatted with the default culture.
		if (properties.hasEntry(key))
		{
			if (properties.getEntry(key).asText() != null)
			{
				return PdfHelper.getTextValue(properties, key);
			}
			if (properties.getEntry(key).getNameObject() != null)
			{
				return PdfHelper.getFieldName(properties, key);
			}
			if (properties.getEntry(key).asBoolean()!= null)
			{
				return (properties.getEntry(key).asBoolean().isTrue()) ? "true" : "false";
			}
			if (properties.getEntry(key).asNumber()!= null)
			{
				return DoubleUtil.formatDoubleWith(properties.getEntry(key).asNumber().doubleValue(), CultureInfo.getDefault());
			}
		}
		return null;
	}

	@Override
	public final void clear()
	{
		// Keys are copied first so that removing entries does not disturb the list being indexed;
		// the loop bound is read once, before removal starts.
		ObjectList keys = new ObjectList(properties.getKeys());
		for (int i = properties.getKeys().size() - 1; i >= 0; i--)
		{
			properties.remove((String) keys.getItem(i));
		}
		rebuild();
	}

	public final void setValue(String key, String value)
	{
		put(key, value);
	}

	final void setProducer(String producer)
	{
		((DocumentInfoImpl)info).setProducer(producer);
		rebuild();
	}

}

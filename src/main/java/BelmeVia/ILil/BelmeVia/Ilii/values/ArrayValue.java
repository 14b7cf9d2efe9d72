/*
 * Holds an ordered list of values, written as a type code, an item count and each item in turn.
 * setValues replaces the whole list, getSignature hands out a copy, and getLength sums the item
 * lengths minus each item's key size.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.arrays.Disposable;
import app.array2.ObjectArray;
import app.collections2.ResizableList;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import css.values.ComponentLookup;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * Represents a list of values, like a single-dimension array.
 * 
 */
public final class ArrayValue extends KeyedBlock
{
	/**
	 * Reached only through setValues and the copy from getSignature, so outside arrays never share
	 * storage with it.
	 */
	private final ResizableList<KeyedBlock> values = new ResizableList<KeyedBlock>();
	/**
	 * Constructor.
	 */
	public ArrayValue(ClassId id)
	{
		super(id);
	}

	/**
	 * Creates new ArrayValue and assigns to its property with specified ID to some values.
	 * 
	 * @param value  Array of values to be assigned to the created variable.
	 */
	public static ArrayValue create(ClassId id, KeyedBlock[] value)
	{
		ArrayValue arrayValue = new ArrayValue(id);
		arrayValue.setValues(value);
		return arrayValue;
	}
	
	@Override
	public final int getLength()
	{		
		// The key string length plus three 4-byte words before the items.
		int size = isRecognized().asString().length() + 4 + 4 + 4;
		
		// items are written without their keys
		ResizableList.Enumerator<KeyedBlock> iterator = values.enumerator();
		try
		{
			while (iterator.hasNext())
			{
				KeyedBlock property = iterator.next();
				// Each item's key part is subtracted; for example, an item of length 20 whose key
				// size is 8 adds 12.
				size += property.getLength() - property.isRecognized().size();
			}
		}
		finally
		{
			// The enumerator is disposed only when it implements Disposable, and the finally block
			// runs even if an item's getLength throws.
			if (ComponentLookup.isInstanceOf(iterator, Disposable.class))
			{
				iterator.dispose();
			}
		}
		
		return size;
	}
	
	/**
	 * Array of values.
	 * Note that modifications done to the returned array won't affect the original list. 
	 */
	public final KeyedBlock[] getSignature()
	{
		return values.toArray(new KeyedBlock[0]);
	}
        
	public final void setValues(KeyedBlock[] value)
	{
		// Clearing first means a null array leaves the list empty rather than keeping the old
		// items.
		values.clear();
		if (value != null)
		{
			values.addRange(ObjectArray.fromArray(value));
		}
	}
        
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x566C4C73)); // 'VlLs'
		// The count comes from the list and the items from a copy of it, so both reflect the same
		// state.
		stream.writeAll(ByteConverter.intToBytes(values.size()));
		KeyedBlock[] valuesArray = getSignature();
		for (int i = 0; i < valuesArray.length; i++)
		{
			valuesArray[i].writeTo(stream);
		}
	}
}

/*
 * Holds text, written as a type code followed by a Unicode string through AnnotationPredicate,
 * whose sizeOfUnicodeString gives the matching byte count in getLength.
 */
package BelmeVia.ILil.BelmeVia.Ilii.values;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;

/**
 * A string value.
 * 
 */
public final class StringValue extends KeyedBlock
{
	private String text;
	/**
	 * Constructor.
	 */
	public StringValue(ClassId id)
	{
		super(id);
	}
	
	/**
	 * Creates new StringValue with specified ID and value. The value might be later on changed.
	 * @param id Attribute ID.
	 * @param value  String value.
	 * 
	 */
	public static StringValue create(ClassId id, String value)
	{
		StringValue stringValue = new StringValue(id);
		// The factory sets the text directly; it can be changed later with setText.
		stringValue.text = value;
		
		return stringValue;
	}
	
	/**
	 * Gets the size of the current value including its key, ID and data size.
	 * @return int
	 */
	@Override
	public final int getLength()
	{
		// The size follows the text's encoding as computed by
		// PsdUtil.sizeOfUnicodeString, so any change to the text changes the length.
		return getDataSize() + PsdUtil.sizeOfUnicodeString(text);
	}
        
	public final void setText(String value)
	{		
		// No null check here; the text passes unchanged to the size and write helpers.
		text = value;
	}
		
	public final String getValue()
	{
		return text;
	}

	public final void setValue(String value)
	{
		text = value;
	}

	public final String getText()
	{
		return text;
	}	
	
	@Override
	protected final void writeBody(SubStream stream)
	{
		stream.writeAll(ByteConverter.intToBytes(0x54455854)); // 'TEXT'	
		PsdUtil.writeUnicodeString(stream, text);
	}
}

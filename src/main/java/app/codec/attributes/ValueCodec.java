/*
 * Reads and writes a single 16-bit value held in the subject's IntBox view, and throws
 * ArgumentException when the subject cannot be viewed as one.
 */
package app.codec.attributes;

import app.color.IntBox;
import app.color.Message;
import app.color.WideRecord;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public class ValueCodec
        extends RecordHandler
{


	@Override
	public void read(
		Message subject,
		BinaryReader reader,
		WideRecord record)
	{
		IntBox link = TypeUtil
			.lookup(subject, IntBox.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(subject).getName()));
		}
		
		// The value is read through the unsigned 16-bit reader and written back through writeWord,
		// so both directions handle the same single field.
		link.setValue(reader.readUInt16());
		
	}

	@Override
	public void write(
		Message subject,
		RecordWriter writer)
	{
		IntBox link = TypeUtil
			.lookup(subject, IntBox.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(subject).getName()));
		}
		
		writer.writeWord(link.getValue());
	}

}

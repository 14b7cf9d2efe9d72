/*
 * Transfers the Cursor2 target held by a ReferenceHolder view, made up of a 16-bit style, a
 * point-valued hatch and a 24-bit colour. Reading lets the ObjectHandler base consume its data first and then fills the
 * three fields. Writing emits the three fields through the writer's word, range and 24-bit
 * helpers. Subjects without a ReferenceHolder view raise ArgumentException.
 */
package app.codec.attributes;

import app.color.ReferenceHolder;
import app.color.Message;
import app.color.WideRecord;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public class ArrayElementCodec
    extends ObjectHandler
{


	@Override
	public void read(
		Message subject,
		BinaryReader reader,
		WideRecord record)
	{
		ReferenceHolder link = TypeUtil
			.lookup(subject, ReferenceHolder.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(subject).getName()));
		}
		// The base class data precedes these fields in the stream, so this call must come before
		// the reads below.
		super.read(subject, reader, record);
		
		link.getTarget().setWidth(reader.readUInt16());
		link.getTarget().drainBufferInto(reader.readIntPoint());
		link.getTarget().setHeight(reader.readInt24());
		

	}

	@Override
	public void write(
		Message subject,
		RecordWriter writer)
	{
		ReferenceHolder link = TypeUtil
			.lookup(subject, ReferenceHolder.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(subject).getName()));
		}
	
		
		writer.writeWord(link.getTarget().getHeight());
		writer.writeRangeColumnsFirst(link.getTarget().getBuffer());
		writer.writeInt24(link.getTarget().getWidth());
		

	}

}

/*
 * Transfers the record held by a MacroblockInfo view, made up of flags, a point-valued range and a
 * 24-bit timestamp. Reading lets the ObjectHandler base consume its data first and then fills the
 * three fields. Writing emits the three fields through the writer's word, range and 24-bit
 * helpers. Subjects without a MacroblockInfo view raise ArgumentException.
 */
package app.codec.attributes;

import app.codec.engine.format.color.MacroblockInfo;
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
		MacroblockInfo link = TypeUtil
			.lookup(subject, MacroblockInfo.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(subject).getName()));
		}
		// The base class data precedes these fields in the stream, so this call must come before
		// the reads below.
		super.read(subject, reader, record);
		
		link.getRecord().setFlags(reader.readUInt16());
		link.getRecord().setRange(reader.readIntPoint());
		link.getRecord().setTimestamp(reader.readInt24());
		

	}

	@Override
	public void write(
		Message subject,
		RecordWriter writer)
	{
		MacroblockInfo link = TypeUtil
			.lookup(subject, MacroblockInfo.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(subject).getName()));
		}
	
		
		writer.writeWord(link.getRecord().getTimestamp());
		writer.writeRangeColumnsFirst(link.getRecord().getRange());
		writer.writeInt24(link.getRecord().getFlags());
		

	}

}

/*
 * Serializes a reference whose payload type is chosen at runtime. A short index on the wire
 * selects a record handler from HandlerRegistry, and that handler reads or writes the payload held
 * by the subject's Cursor2 view. Both directions throw ArgumentException when the subject has no
 * Cursor2 view.
 */
package app.codec.attributes;

import app.color.Cursor2;
import app.color.Message;
import app.color.WideRecord;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import wmf.records.HandlerRegistry;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public class ReferenceCodec
        extends RecordHandler
{


	@Override
	public void read(
		Message subject,
		BinaryReader reader,
		WideRecord record)
	{
		Cursor2 link = TypeUtil
			.lookup(subject, Cursor2.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(subject).getName()));
		}
		
		// The index is stored before the handler lookup because the registry key comes from the
		// stream itself.
		link.setIndex(reader.readShort());
		wmf.records.RecordHandler codec = HandlerRegistry.getHandler(link.getIndex());
		link.setCursor(codec.read(reader, record));
	}

	@Override
	public void write(
		Message subject,
		RecordWriter writer)
	{
		Cursor2 link = TypeUtil
			.lookup(subject, Cursor2.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(subject).getName()));
		}
		wmf.records.RecordHandler codec = HandlerRegistry.getHandler(link.getIndex());
		
		// The index goes first so that a reader can pick the same handler before it decodes the
		// payload.
		writer.writeShort((short) link.getIndex());
		codec.write(link.getCursor(), writer);
	}

}

/*
 * Transfers the three fields of a Timing as a fixed run: a 24-bit value followed by two shorts.
 * Write emits them in exactly the order that read consumes them, beta then gamma then alpha, which
 * keeps the two compatible. Subjects without a Timing view raise ArgumentException.
 */
package app.codec.attributes;

import app.color.Message;
import app.color.Timing;
import app.color.WideRecord;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public class TripleValueCodec
    extends RecordHandler
{


	@Override
	public void read(
		Message subject,
		BinaryReader reader,
		WideRecord record)
	{
		Timing link = TypeUtil
			.lookup(subject, Timing.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(subject).getName()));
		}
		
		// The wire order is beta, gamma, alpha rather than alphabetical, and any change here needs
		// the same change in write.
		link.setBeta(reader.readInt24());
		link.setGamma(reader.readShort());
		link.setAlpha(reader.readShort());
	}

	@Override
	public void write(
		Message subject,
		RecordWriter writer)
	{
		Timing link = TypeUtil
			.lookup(subject, Timing.class);
		if(link == null)
		{
			throw new ArgumentException(
				StringUtils2
					.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(subject).getName()));
		}

		writer.writeInt24(link.getBeta());
		writer.writeShort(link.getGamma());
		writer.writeShort(link.getAlpha());
	}

}

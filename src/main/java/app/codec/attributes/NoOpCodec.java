/*
 * Handles records with no body: both read and write leave the stream and the subject untouched,
 * consuming and emitting zero bytes.
 */
package app.codec.attributes;

import app.color.Message;
import app.color.WideRecord;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;

public class NoOpCodec
    extends RecordHandler
{

	@Override
	public void read(
		Message subject,
		BinaryReader reader,
		WideRecord record)
	{
		
	}

	@Override
	public void write(
		Message subject,
		RecordWriter writer)
	{

	}

}

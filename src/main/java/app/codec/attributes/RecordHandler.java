/*
 * Contract for record codecs: read fills a model found in the message from the stream, and write
 * serializes it back.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.WideRecord;

public abstract class RecordHandler {
   public abstract void read(Message message, BinaryReader reader, WideRecord record);

   public abstract void write(Message message, RecordWriter writer);
}

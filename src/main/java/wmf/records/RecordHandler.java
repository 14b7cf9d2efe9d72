/*
 * Default record codec: read takes a 16-bit byte count, stores it as the position and reads that
 * many bytes into the buffer; write emits the buffer length as a word followed by the buffer.
 */
package wmf.records;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.WideRecord;
import io.stream.state.StreamState;

/// <summary>
/// Default handler for a WMF record: reads and writes the parameters
/// as a byte count followed by the raw bytes.
/// </summary>
public class RecordHandler
{
	public StreamState read(BinaryReader br, WideRecord nameMap)
	{
		StreamState data = new StreamState();
		data.setPosition(br.readUInt16());
		data.setBuffer(br.readBytes(data.getPosition()));
		return data;
	}
	
	public void write(StreamState a, RecordWriter bw)
	{
		byte[] buffer = a.getBuffer();
		bw.writeWord(buffer.length);
		bw.writeBytes(buffer);
	}
}

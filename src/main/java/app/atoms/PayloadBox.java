/*
 * Represents an FG44 chunk whose payload is decoded lazily. Parsing only notes where the body
 * begins and skips it. The first getPayload call then slices that range from the kept reader and
 * loads a Payload from it.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import image.coefficient.Payload;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class PayloadBox extends Box 
 {
	
	public PayloadBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	
	
	private long dataOffset;
	
	private Payload payload;
	
	private Payload openPayload()
	 {
		Payload result = null;
		EndianReader stream = null;
		// The slice covers exactly getSize bytes starting at dataOffset, so the load cannot read
		// into the next chunk.
		stream = this.getReader().slice(dataOffset, this.getSize());
		try
		 {
			result = new Payload();
			(result).load(stream);
		 }
		finally {
			// The slice is closed even when load throws.
			if (stream != null) stream.close();
		}
	    return result;
	 }
	
	// Remembers where the data starts and skips it; the payload is read on demand
	@Override
 protected final void parseContent(EndianReader reader) 
	 {
		this.dataOffset = reader.getPosition();
		reader.setPosition(reader.getPosition() + this.getSize());
	 }
	@Override
public int getTypeCode() {
	return ChunkId.FG44;
}

	public Payload getPayload() {
		// The first call builds and caches the payload, and later calls return the same object; if
		// loading throws, nothing is cached and the next call tries again.
		if (payload == null) {
			payload = openPayload();
		}
		return payload;
	}
	
 }

/*
 * Reads a single short from a transparency index resource into a short entry.
 */
package app.resource.decoder;

import app.format.values.ShortEntry;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class TransparencyIndexParser implements ReaderFactory {
	public TransparencyIndexParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
ShortEntry value = new ShortEntry();
// Unlike the other fixed-size readers in this package, this one rejects extra bytes, so the array
// must be exactly two bytes long.
if (resource.length!=2) throw new CacheIoException("The transparency index resource is corrupted.",value);
value.setValue(ByteConverter.readShort(resource,0));
return(value);
}

public int getResourceId() {
		return(1047);
	}
}

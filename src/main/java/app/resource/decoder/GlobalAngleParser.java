/*
 * Reads a single int from the first four bytes of a global angle resource into an int value entry.
 */
package app.resource.decoder;

import app.format.values.IntValueEntry;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class GlobalAngleParser implements ReaderFactory {
	public GlobalAngleParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
IntValueEntry value = new IntValueEntry();
// Four bytes is the minimum for one int, and any bytes after offset 3 are ignored.
if (resource.length<4) throw new CacheIoException("The Global angle resource data is corrupted.",value);
value.setValue(ByteConverter.readInt(resource,0));
return(value);
}

public int getResourceId() {
		return(1037);
	}
}

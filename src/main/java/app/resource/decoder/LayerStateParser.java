/*
 * Reads one short from the first two bytes of a layer state resource into a compact short entry,
 * and ignores any bytes after those two.
 */
package app.resource.decoder;

import app.format.values.CompactShortEntry;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class LayerStateParser implements ReaderFactory {
	public LayerStateParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
CompactShortEntry value = new CompactShortEntry();
if (resource.length<2) throw new CacheIoException("The Layer state resource data is corrupted.",value);
value.setValue(ByteConverter.readShort(resource,0));
return(value);
}

public int getResourceId() {
		return(1024);
	}
}

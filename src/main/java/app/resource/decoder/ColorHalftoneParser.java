/*
 * Checks that a color halftone resource holds at least 72 bytes, then wraps the whole array,
 * unparsed, in a byte-array property.
 */
package app.resource.decoder;

import app.format.values.ByteArrayProperty;
import app.errors2.CacheIoException;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class ColorHalftoneParser implements ReaderFactory {
	public ColorHalftoneParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
ByteArrayProperty value = new ByteArrayProperty();
// Only the length is checked, and any array of 72 bytes or more is accepted as it is.
if (resource.length<72) throw new CacheIoException("The Color halfrone information resource data is corrupted.",value);
value.setData(resource);
return(value);
}

public int getResourceId() {
		return(1013);
	}
}

/*
 * Reads a short kind at offset 0 and three floats at offsets 2, 6 and 10 into a three-component
 * value.
 */
package app.resource.decoder;

import app.format.values.Vector3Value;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class PrintScaleParser implements ReaderFactory {
	public PrintScaleParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
Vector3Value value = new Vector3Value();
// Two bytes for the kind plus 3 × 4 bytes for the floats gives the 14-byte minimum.
if (resource.length<14) throw new CacheIoException("The PrintScale resource data is corrupted.",value);
value.setKind(ByteConverter.readShort(resource,0));
value.setX(ByteConverter.readFloat(resource,2));
value.setY(ByteConverter.readFloat(resource,6));
value.setZ(ByteConverter.readFloat(resource,10));
return(value);
}

public int getResourceId() {
		return(1062);
	}
}

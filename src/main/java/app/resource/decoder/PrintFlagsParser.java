/*
 * Unpacks a fixed layout into a mixed value entry: a short at offset 0, a single byte at 2, an int
 * at 4 and a short at 8, so ten bytes in all.
 */
package app.resource.decoder;

import app.format.values.MixedValueEntry;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class PrintFlagsParser implements ReaderFactory {
	public PrintFlagsParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
MixedValueEntry value = new MixedValueEntry();
if (resource.length<10) throw new CacheIoException("The PrintFlags resource data is corrupted.",value);
value.setFirst(ByteConverter.readShort(resource,0));
// Byte 3 is never read, and in offset order the setters run first, third, second, fourth.
value.setThird(resource[2]);
value.setSecond(ByteConverter.readInt(resource,4));
value.setFourth(ByteConverter.readShort(resource,8));
return(value);
}

public int getResourceId() {
		return(10000);
	}
}

/*
 * Reads a short count followed by that many ints into an int array value.
 */
package app.resource.decoder;

import app.format.values.IntArrayValue;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class LayerSelectionParser implements ReaderFactory {
	public LayerSelectionParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
IntArrayValue value = new IntArrayValue();
if (resource.length<2) throw new CacheIoException("The Layer selection resource data is corrupted.",value);
value.setCount(ByteConverter.readShort(resource,0));
// Each value takes four bytes after the 2-byte count, so a 10-byte resource allows at most
// (10-2)>>2 = 2 values, and negative counts are rejected.
if (value.getCount()<0 || value.getCount()>(resource.length-2)>>2) throw new CacheIoException("The Layer selection resource data is corrupted.",value);
value.setValues(new int[value.getCount()]);
// Value i is read at offset 2 + 4i, for example offsets 2, 6 and 10 for three values.
for (int i=0;i<value.getCount();i++) value.getValues()[i] = ByteConverter.readInt(resource,(i<<2)+2);
return(value);
}

public int getResourceId() {
		return(1069);
	}
}

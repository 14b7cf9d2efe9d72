/*
 * Decodes a counted list of records into three parallel arrays of a table entry, where each record
 * is two ints followed by a variable-length Unicode name. The count comes first, then the records
 * are read back to back, with the offset moved past each name by its measured size.
 */
package app.resource.decoder;

import app.format.values.TableEntry;
import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.codec.reader.ReaderFactory;
import app.palette.registry.ImageResource;

public class LayerGroupsParser implements ReaderFactory {
	public LayerGroupsParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {
TableEntry value = new TableEntry();
int index = 0;

if (resource.length<4) throw new CacheIoException("The Layer groups resource data is corrupted.",value);
value.setCount(ByteConverter.readInt(resource,0));
// Each record needs at least 8 bytes for its two ints, so a 20-byte resource allows at most
// (20-4)/8 = 2 records; a zero or negative count passes, leaves the arrays unset and skips the
// loop.
if (value.getCount()>(resource.length-4)/8) throw new CacheIoException("The Layer groups resource data is corrupted.",value);
if (value.getCount()>0) {
value.setFirstValues(new int[value.getCount()]);
value.setSecondValues(new int[value.getCount()]);
value.setNames(new String[value.getCount()]);
}

int offset = 4;
for (;index<value.getCount();index++) {
value.getFirstValues()[index] = ByteConverter.readInt(resource,offset);
int secondOffset = offset+4;
value.getSecondValues()[index] = ByteConverter.readInt(resource,secondOffset);
value.getNames()[index] = PsdUtil.readUnicodeAt(resource, secondOffset + 4);
// The next record starts right after this name, so its length in the data must match what
// sizeOfUnicodeString reports for the decoded string.
offset = secondOffset+4+PsdUtil.sizeOfUnicodeString(value.getNames()[index]);
}

return(value);
}

public int getResourceId() {
		return(1054);
	}
}

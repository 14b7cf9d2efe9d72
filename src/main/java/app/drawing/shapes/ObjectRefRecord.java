/*
 * Record of type 75 pairing an object index with an optional region; its layout is a 4-byte region
 * size, a 4-byte index, then the region bytes if present.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ObjectRefRecord extends DrawingRecord {
	@Override
	public final int getType() {
		return 75;
	}

	int objectIndex;
	RectRegion region;

	ObjectRefRecord() {
	}

	ObjectRefRecord(RectRegion pRgn) {
		this.region = pRgn;
		this.objectIndex = 5;
	}

	@Override
    protected final int getDataSize() {
        int size = (this.region != null) ? this.region.getSize() : 0;
        return size + 8;
    }

	@Override
	public final void read(byte[] buf, int offset, int dataEnd) throws StorageException {
		// The leading size field is skipped; whether a region follows is decided only by whether
		// bytes remain before dataEnd.
		objectIndex = RecordIO.readInt(buf, offset + 4);
		offset = (offset + 8);
		if (offset < dataEnd) {
			region = new RectRegion();
			region.read(buf, offset);
		} else {
			region = null;
		}
	}

	@Override
	public final void applyTo(Renderer renderer, EmfMetafile emf, int recordIndex) throws StorageException {
		// region is null here when the data ended right after the index.
		renderer.selectClipRegion(region, objectIndex);
		super.applyTo(renderer, emf, recordIndex);
	}

	@Override
	public final int write(byte[] dst, int offset) {
        int size = 0;
		if(this.region != null) {
            size = this.region.getSize();
        }
        RecordIO.writeInt(dst, offset, size);
		offset = (offset + 4);
		RecordIO.writeInt(dst, offset, objectIndex);
		offset = (offset + 4);
		if (region != null) {
			offset = region.write(dst, offset);
		}
		return offset;
	}
}

/*
 * Reads and writes a 22-byte header made of eleven 16-bit words: a fixed signature int, a zero
 * word, four bounds coordinates, units per inch, a reserved int and a checksum. The checksum is
 * chosen so that the XOR of all eleven words is zero, and read rejects any header where that
 * fails. write returns the offset just past its output, while read returns the fixed count 22.
 */
package app.imaging.formats.vector.metafile.wmf.header;

import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.awt.Rectangle;

public final class PlaceableHeader {

    public Rectangle bounds;
    public short unitsPerInch;

    public final int write(byte[] buffer, int offset) {
        ByteCodec.writeInt(buffer, offset, -1698247209);
        offset += 4;
        ByteCodec.writeShort(buffer, offset, (short) 0);
        offset += 2;
        // Right and bottom are stored as edges, not extents, and the short casts wrap silently;
        // e.g. x=30000, width=5000 gives right (short)35000 = -30536.
        short left = (short) this.bounds.x;
        short top = (short) this.bounds.y;
        short right = (short) (this.bounds.x + this.bounds.width);
        short bottom = (short) (this.bounds.y + this.bounds.height);
        ByteCodec.writeShort(buffer, offset, left);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, top);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, right);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, bottom);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, this.unitsPerInch);
        // left now holds the checksum; 22289 is the XOR of the two key words
        left = (short) (bottom ^ (short) (right ^ (short) (top ^ (short) (left ^ 22289))) ^ this.unitsPerInch);
        // offset was not advanced past unitsPerInch, hence the +2. The reserved int is zero, so it
        // adds nothing to the checksum, which then lands at relative offset 20.
        int reservedPos = offset + 2;
        ByteCodec.writeInt(buffer, reservedPos, 0);
        offset = reservedPos + 4;
        ByteCodec.writeShort(buffer, offset, left);
        offset += 2;
        return offset;
    }

    public final int getLength() {
        return 22;
    }

    public final int read(byte[] buffer, int offset) throws MappingException {
        if (ByteCodec.readInt(buffer, offset) != -1698247209) {
            throw new MappingException("Error reading WMFPlaceableHeader");
        } else {
            // XOR runs over every word from the signature through the checksum word itself, so a
            // header built by write always reduces to zero.
            short checksum = ByteCodec.readShort(buffer, offset);
            offset += 2;
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            // bounds comes from the same four words, at relative offsets 6 to 13, that the next
            // four XORs consume.
            this.bounds = ByteCodec.readShortRect(buffer, offset);
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            // Negative extents are flipped so width and height end non-negative; e.g. x=100,
            // width=-40 becomes x=60, width=40. The checksum already holds the raw words, so this
            // does not affect validation.
            if (this.bounds.width < 0) {
                this.bounds.x += this.bounds.width;
                Rectangle rect = this.bounds;
                rect.width = -rect.width;
            }

            if (this.bounds.height < 0) {
                this.bounds.y += this.bounds.height;
                Rectangle rect = this.bounds;
                rect.height = -rect.height;
            }

            this.unitsPerInch = ByteCodec.readShort(buffer, offset);
            checksum ^= this.unitsPerInch;
            offset += 2;
            // The fallback to 1440 happens after the raw value has entered the checksum, so a zero
            // or negative stored value still validates.
            if (this.unitsPerInch <= 0) {
                this.unitsPerInch = 1440;
            }

            // The reserved int's value is discarded; its two halves are XORed separately below,
            // followed by the checksum word at relative offset 20.
            ByteCodec.readInt(buffer, offset);
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            checksum ^= ByteCodec.readShort(buffer, offset);
            offset += 2;
            checksum ^= ByteCodec.readShort(buffer, offset);
            if (checksum != 0) {
                throw new MappingException("Error reading WMFPlaceableHeader");
            } else {
                // This second read of the checksum word is discarded, and 22 is returned whatever
                // the incoming offset was.
                ByteCodec.readShort(buffer, offset);
                return 22;
            }
        }
    }

}

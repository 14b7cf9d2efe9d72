/*
 * Reads an ICC profile from a ByteStream: parse fills the shared header field by field in stream
 * order, rejects a wrong magic value or a rendering intent outside 0 to 3, then loads the tag
 * directory into tagTable. getTag later searches that table, decodes a tag from the reader on
 * first request and caches it on its record, so parse must run before getTag. The isRgb, isGray
 * and isCmyk checks and getHeader all read the header that parse filled.
 */
package color.icc.profile;

import app.array2.StringUtils2;
import app.collections.GrowableList;
import chunk.DecodeException;
import app.file.ByteStream;
import app.tonecurve.CurveHolder;
import app.tonecurve.TagBase;

import java.util.Iterator;

public class IccProfileReader {
    /**
     * Set by parse and cleared by close; getTag reads tag bodies through it, so it must be
     * non-null whenever a tag not yet cached is requested.
     */
    private IccDataReader reader = null;
    /**
     * One header object is reused across parse calls; each parse overwrites its fields, and
     * getHeader hands out this same instance.
     */
    private IccProfileHeader header = new IccProfileHeader();
    private GrowableList tagTable = new GrowableList();

    //Gets a value indicating whether this IccProfile represent an RGB color ('RGB ').
    public boolean isRgb() {
        // All three checks compare the same colorSpace field, so at most one of them can be true
        // at a time.
        return (header.colorSpace == 1380401696L);
    }

    //Gets a value indicating whether this IccProfile represent a grayscale color ('GRAY').
    public boolean isGray() {
        return (header.colorSpace == 1196573017L);
    }

    //Gets a value indicating whether this IccProfile represent a CMYK color ('CMYK').
    public boolean isCmyk() {
        return (header.colorSpace == 1129142603L);
    }

    // Gets a value indicating whether the parsed header carries the 'acsp' signature.
    public boolean isValid() {
        return this.header.magic == 1633907568L;
    }

    // Gets a value indicating whether the header flags mark the profile as embedded (bit 0).
    public boolean isEmbedded() {
        return (this.header.flags & 1) != 0;
    }

    //Loads an ICC Profile from the given stream.
    public void parse(ByteStream profile) {

        // Initializes a new instance of the IccDataReader class.
        reader = new IccDataReader(profile);

        // Reads the header of the profile.
        this.header.size = this.reader.readSwappedInt();
        // Each read consumes the next field, so the order of these statements is the stream
        // layout; moving or dropping one misaligns every later field, including the magic check.
        this.header.cmmId = this.reader.readSwappedInt();
        this.header.version = this.reader.readSwappedInt();
        this.header.deviceClass = (int) (this.reader.readSwappedInt());
        this.header.colorSpace = (int) (this.reader.readSwappedInt());
        this.header.pcs = (int) (this.reader.readSwappedInt());
        this.header.date.year = this.reader.readUnsignedShort();
        this.header.date.month = this.reader.readUnsignedShort();
        this.header.date.day = this.reader.readUnsignedShort();
        this.header.date.hours = this.reader.readUnsignedShort();
        this.header.date.minutes = this.reader.readUnsignedShort();
        this.header.date.seconds = this.reader.readUnsignedShort();
        this.header.magic = this.reader.readSwappedInt();
        this.header.platform = (int) (this.reader.readSwappedInt());
        this.header.flags = (int) (this.reader.readSwappedInt());
        this.header.manufacturer = this.reader.readSwappedInt();
        this.header.model = this.reader.readSwappedInt();
        this.header.attributes = this.reader.readReversedLong();
        this.header.renderingIntent = (int) (this.reader.readSwappedInt());
        // The illuminant values are unsigned 16.16 fixed point: the mask drops sign extension and
        // the division by 65536 moves the binary point, so a raw 0x00010000 gives 1.0F and
        // 0x00008000 gives 0.5F.
        this.header.illuminant.x = (float)(this.reader.readSwappedInt() & 0xFFFFFFFFL) / 65536.0F;
        this.header.illuminant.y = (float)(this.reader.readSwappedInt() & 0xFFFFFFFFL) / 65536.0F;
        this.header.illuminant.z = (float)(this.reader.readSwappedInt() & 0xFFFFFFFFL) / 65536.0F;
        this.header.creator = this.reader.readSwappedInt();
        // profileId and reserved are taken as raw runs of 16 and 28 bytes, which leaves the stream
        // positioned at the tag count read below.
        this.header.profileId = this.reader.readBytes(16);
        this.header.reserved = this.reader.readBytes(28);

        // Validate that the magic number ('acsp') exists.
        if (this.header.magic != 1633907568L) {
            throw new DecodeException();
        }

        // Validate the rendering intent is in the range 0 - 3.
        if ((header.renderingIntent != 0) && (header.renderingIntent != 1) &&
                (header.renderingIntent != 2) && (header.renderingIntent != 3)) {
            throw new DecodeException(StringUtils2.formatInvariant("Invalid rendering intent {0}", header.renderingIntent));
        }

        // Reset the tag table data.
        tagTable.clear();


        // Reads the tag table entries.
        var tableEntry = new TagEntry();

        // A tag count of zero leaves the table empty; the loop bound is re-read
        // on every pass.
        long tagCount = this.reader.readSwappedInt();    // Tag Count
        for (int i = 0; i < (int) (tagCount); ++i) {
            // tableEntry is overwritten on every pass, which is why each record is built from
            // tableEntry.copy() rather than from tableEntry itself.
            tableEntry.signature = (int) (this.reader.readSwappedInt());
            tableEntry.offset = this.reader.readSwappedInt();
            tableEntry.size = this.reader.readSwappedInt();
            // Add the tag to the table for future lookups.
            this.tagTable.indexOf2(new TagRecord(tableEntry.copy()));

        }
    }

    public TagBase getTag(int signature) {

        // Linear search over all records; with duplicate signatures the first record in table
        // order is the one used.
        TagRecord record = null;
        Iterator iterator = this.tagTable.iterator();
        while (iterator.hasNext()) {
            TagRecord rec = (TagRecord) iterator.next();
            if (rec.getEntry().signature == signature) {record = rec; break;}
        }

        // An unknown signature yields null rather than an exception.
        if (record == null) return null;

        // Determine if the type has already been created.
        if (record.getType() == null) {
            // The offset is masked so it is treated as unsigned; writeLong gets it before the type
            // signature is read and again before type.read, so the tag body is read from the same
            // offset the signature came from.
            this.reader.writeLong(record.getEntry().offset & 0xFFFFFFFFL);

            // Create the type from the type signature at the tag offset.
            TagBase type = TagBase.forTag((int)this.reader.readSwappedInt());

            this.reader.writeLong(record.getEntry().offset & 0xFFFFFFFFL);
            type.readParams(this.reader);

            // Assign the color spaces to curve types.
            switch (record.getEntry().signature) {
                // A2B tags get colorSpace then pcs, while the B2A cases below pass the same two
                // values in the opposite order; a type that is not a CurveHolder is cached
                // unchanged.
                case 1093812784: // 'A2B0', fall-through
                case 1093812785: // 'A2B1', fall-through
                case 1093812786: { // 'A2B2'
                    var curve = type instanceof CurveHolder ? (CurveHolder) type : null;
                    if (curve != null)
                        curve.applyRange(this.header.colorSpace, this.header.pcs);
                    break;
                }
                case 1110589744: // 'B2A0', fall-through
                case 1110589745: // 'B2A1', fall-through
                case 1110589746: { // 'B2A2'
                    var curve = type instanceof CurveHolder ? (CurveHolder) type : null;
                    if (curve != null)
                        curve.applyRange(this.header.pcs, this.header.colorSpace);
                    break;
                }
            }

            // Assign the type to the cached TagRecord.
            record.setType(type);
        }

        // Return the type
        return record.getType();
    }

    /**
     * Only drops the reader; header and tagTable keep their contents, and records already decoded
     * stay cached, while decoding any other tag relies on the reader.
     */
    public void close() {
        reader = null;
    }

    /**
     * Returns the live header instance, not a snapshot, so a later parse changes what callers
     * hold.
     */
    public IccProfileHeader getHeader() {
        return header;
    }

}

/*
 * Holds the fields of a colour profile header and supports copying, equality, hashing and a
 * readable dump of them. Date and illuminant are nested objects that the constructor creates.
 * profileId and reserved are arrays that start null and must be set by the caller.
 */
package color.icc.profile;

import css.values.Copyable;
import app.encoding.TextBuilder;
import icc.transform.ColorUtil;
import app.array2.ByteConverter;
import app.array2.ObjectUtil;

public class IccProfileHeader extends Copyable<IccProfileHeader>
{
    public long size;
    public long cmmId;
    public long version;

    public long deviceClass;
    public long colorSpace;
    public long pcs;

    public DateTimeNumber date;

    public long magic;
    public long platform;
    public long flags;

    public long manufacturer;
    public long model;
    public long attributes;

    public int renderingIntent;
    public XyzNumber illuminant;
    
    public long creator;
    public byte[] profileId;
    public byte[] reserved;
    
    public IccProfileHeader()
    {
        // These objects must exist before copyTo runs, because copyTo writes into the target's
        // date and illuminant instead of replacing them.
        this.date = new DateTimeNumber();
        this.illuminant = new XyzNumber();
    }

    public IccProfileHeader copy()
    {
        IccProfileHeader copy = new IccProfileHeader();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public Object copyObject()
    {
    	return copy();
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (ObjectUtil.isSame(null, other))
            return false;

        if (ObjectUtil.isSame(this, other))
            return true;

        if (!(other instanceof IccProfileHeader))
            return false;

        IccProfileHeader header = (IccProfileHeader)other;
        // Compares every field and uses Objects.equals and Arrays.equals for the date, the illuminant and both
        // byte arrays.
        return (((((((((((header.size == size) && (header.cmmId == cmmId)) && ((header.version == version) && (header.deviceClass == deviceClass))) && ((header.colorSpace == colorSpace) && (header.pcs == pcs))) && (java.util.Objects.equals(header.date, date))) && ((header.magic == magic) && (header.platform == platform))) && ((header.flags == flags) && (header.manufacturer == manufacturer))) && ((header.model == model) && (header.attributes == attributes))) && (header.renderingIntent == renderingIntent)) && (java.util.Objects.equals(header.illuminant, illuminant))) && ((header.creator == creator) && java.util.Arrays.equals(header.profileId, profileId)) && java.util.Arrays.equals(header.reserved, reserved));
    }

    @Override
    public int hashCode()
    {
        // ORs all scalar fields with the date and illuminant hashes, then keeps the low 32 bits;
        // the byte arrays take no part, so headers that differ only there hash alike.
        return (int)(attributes | cmmId | colorSpace | creator | date.hashCode() | deviceClass | flags | illuminant.hashCode() | magic | manufacturer | model | pcs | platform | renderingIntent | size | version);
    }

    @Override
    public String toString()
    {
        TextBuilder b = new TextBuilder();

        b.appendFormat("[Size={0};", size);
        b.appendFormat(" CmmId={0};", cmmId);
        // Prints the four version bytes from index 3 down to 0, each with the x format.
        byte[] version = ByteConverter.longToLowIntBytes(this.version);
        b.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", version[3], version[2], version[1], version[0]);
        b.appendFormat(" DeviceClass={0};", ColorUtil.profileClassName(deviceClass));
        b.appendFormat(" ColorSpace={0};", colorSpace);
        b.appendFormat(" Pcs={0};", pcs);
        b.appendFormat(" Date={0};", date);
        byte[] magic = ByteConverter.longToLowIntBytes(this.magic);
        // Shows the magic value as four characters, also taken from index 3 down to 0.
        b.appendFormat(" Magic={0}{1}{2}{3};", (char) magic[3], (char) magic[2], (char) magic[1], (char) magic[0]);
        b.appendFormat(" Platform={0};", platform);
        b.appendFormat(" Flags={0};", flags);
        b.appendFormat(" Manufacturer={0};", manufacturer);
        b.appendFormat(" Model={0};", model);
        b.appendFormat(" Attributes={0};", attributes);
        b.appendFormat(" RenderingIntent={0};", renderingIntent);
        b.appendFormat(" Illuminant={0};", illuminant);
        b.appendFormat(" Creator={0};", creator);
        TextBuilder id = new TextBuilder();

		// Appends each profile ID byte with the x format and no separator; a null profileId throws
		// NullPointerException here.
		for (int id_i = 0, id_end = profileId.length; id_i < id_end; id_i++)
        {
		  byte i = profileId[id_i];
          id.appendFormat("{0:x}", i);
        }

        b.appendFormat(" ProfileID={0};", id);
        // Prints only the first reserved byte, so reserved must hold at least one element.
        b.appendFormat(" Reserved={0}]", reserved[0]);
        return b.toString();
    }
    
    @Override
    public void copyToObject(Object copy)
    {
    	copyTo((IccProfileHeader)copy);
    }
    
    public void copyTo(IccProfileHeader copy)
    {
        copy.size = size;
        copy.cmmId = cmmId;
        copy.version = version;
        copy.deviceClass = deviceClass;
        copy.colorSpace = colorSpace;
        copy.pcs = pcs;
        // Date and illuminant are copied by value into the target's existing objects, so the two
        // headers keep separate instances.
        date.copyTo(copy.date); 
        copy.magic = magic;
        copy.platform = platform;
        copy.flags = flags;
        copy.manufacturer = manufacturer;
        copy.model = model;
        copy.attributes = attributes;
        copy.renderingIntent = renderingIntent;
        illuminant.copyTo(copy.illuminant);
        copy.creator = creator;
        // The arrays are assigned by reference, so both headers share them and a change to one
        // header's bytes shows in the other.
        copy.profileId = profileId;
        copy.reserved = reserved;
    }
}

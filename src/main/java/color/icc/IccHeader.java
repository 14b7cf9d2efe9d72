/*
 * Holds the fixed fields of a profile header as public values, with the date and illuminant in
 * nested objects allocated along with the header. The copy, clone and cloneValue routes all go
 * through copyInto, so a new header gets its own date and illuminant contents but shares the
 * profileId and reserved arrays. Equality compares every field. toString renders a readable
 * summary and relies on TransformUtil to name the device class.
 */
package color.icc;

import app.array2.ByteConverter;
import app.array2.ObjectUtil;
import app.encoding.TextBuilder;
import css.values.Copyable;

/**
 * ICC Profile Header structure
 */
public class IccHeader extends Copyable<IccHeader>
{
	
	/**
	 * Size of profile in bytes
	 */
	public long size;

	/**
	 * Preferred CMM type ID
	 */
	public long cmmId;	
	
	/**
	 * Version number
	 */
	public long version;
	
	/**
	 * Profile/device class
	 */
	public int deviceClass;	
			
	/**
	 * Data color space 
	 */
	public int colorSpace;
	
	/**
	 * Profile Connection space
	 */
	public int pcs;
	
	/**
	 * Date and time
	 */
	public DateTimeValue date = new DateTimeValue();		
	
	/**
	 * Magic number
	 */
	public long magic;
	
	/**
	 * Primary platform
	 */
	public long platform;
	
	/**
	 * Various settings
	 */
	public long flags;
	
	/**
	 * Device manufacturer
	 */
	public long manufacturer;
	
	/**
	 * Device model
	 */
	public long model;
	
	/**
	 * Device attributes
	 */
	public long attributes;
	
	/**
	 *  Reference illuminant	
	 */
	public XyzColor illuminant = new XyzColor();
	
	/**
	 * Rendering intent
	 */
	public int renderingIntent;	
	
	/**
	 * Profile creator ID
	 */
	public long creator;	
	
	/**
	 * Profile ID
	 */
	public byte[] profileId;	
	
	/**
	 * Reserved
	 */
	public byte[] reserved;
	
	/**
	 * Fills a blank header through copyInto, so the result never shares date or illuminant objects
	 * with this one.
	 */
	@Override
	public IccHeader copy()
	{
		IccHeader result = new IccHeader();
		copyInto(result);
		return result;		
	}
	
	public Object cloneValue()
	{
		return copy();
	}
	
	@Override
	public Object clone()
	{
		return copy();
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (ObjectUtil.isSame(null, other))
		{
			return false;
		}
		if (ObjectUtil.isSame(this, other))
		{
			return true;
		}
		if (!(other instanceof IccHeader))
		{
			return false;
		}
		
		IccHeader that = (IccHeader)other;
		// Scalars compare by value, and the object and array fields go to equalsSafe; the && chain
		// stops at the first mismatch.
		return 
			that.size == size &&
			that.cmmId == cmmId &&
			that.version == version && 
			that.deviceClass == deviceClass &&
			that.colorSpace == colorSpace &&
			that.pcs == pcs &&		
			ObjectUtil.equalsSafe(that.date, date) &&
			that.magic == magic &&	
			that.platform == platform &&
			that.flags == flags &&
			that.manufacturer == manufacturer &&
			that.model == model &&		
			that.attributes == attributes &&
			that.renderingIntent == renderingIntent &&
			ObjectUtil.equalsSafe(that.illuminant, illuminant) &&
			that.creator == creator &&
			ObjectUtil.equalsSafe(that.profileId, profileId) &&
			ObjectUtil.equalsSafe(that.reserved, reserved);
	}
	
	@Override
	public String toString()
	{
		TextBuilder sb = new TextBuilder();
		
		sb.appendFormat("[Size={0};", size);
		sb.appendFormat(" CmmId={0};", cmmId);	
		// The version is split into four bytes and printed in hex from index 3 down to 0, so the
		// byte at index 3 comes first in the dotted string.
		byte[] b = ByteConverter.longToLowIntBytes(version);
		sb.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", b[3], b[2], b[1], b[0]);
		// profileClassName throws for any signature outside its seven known classes, so toString
		// fails on such a header instead of printing a number.
		sb.appendFormat(" DeviceClass={0};", TransformUtil.profileClassName(deviceClass));
		sb.appendFormat(" ColorSpace={0};",colorSpace);
		sb.appendFormat(" Pcs={0};", pcs);
		sb.appendFormat(" Date={0};", date);
		
		// The magic bytes are cast straight to chars in the same 3-to-0 order as the version,
		// giving a four-letter signature.
		b = ByteConverter.longToLowIntBytes(magic);
		sb.appendFormat(" Magic={0}{1}{2}{3};", (char)b[3],(char)b[2],(char)b[1],(char)b[0]);
		sb.appendFormat(" Platform={0};", platform);
		sb.appendFormat(" Flags={0};", flags);
		sb.appendFormat(" Manufacturer={0};", manufacturer);
		sb.appendFormat(" Model={0};", model);		
		sb.appendFormat(" Attributes={0};", attributes);
		sb.appendFormat(" RenderingIntent={0};", renderingIntent);
		sb.appendFormat(" Illuminant={0};", illuminant);
		sb.appendFormat(" Creator={0};", creator);
		// Each profile ID byte is appended as hex with no separator or padding, so byte boundaries
		// are not marked.
		TextBuilder sbId = new TextBuilder();
		for (final byte bb : profileId)
		{
			sbId.appendFormat("{0:x}", bb);
		}
		sb.appendFormat(" ProfileID={0};", sbId);
		// Only the first reserved byte is shown, so the array must hold at least one element here.
		sb.appendFormat(" Reserved={0}]",reserved[0]);

		return sb.toString();
	}


	
	public void setValue(Object value)
	{
		copyInto((IccHeader)value);
	}
	
	/**
	 * Scalars are copied by value, and the date and illuminant contents are written into the
	 * target's own objects; profileId and reserved are assigned by reference, so both headers then
	 * share those arrays.
	 */
	public void copyInto(IccHeader target)
	{
		target.size = size;	
		target.cmmId = cmmId;
		target.version = version;
		target.deviceClass = deviceClass;
		target.colorSpace = colorSpace;
		target.pcs = pcs;		
		date.copyTo(target.date);
		target.magic = magic;	
		target.platform = platform;		
		target.flags = flags;
		target.manufacturer = manufacturer;
		target.model = model;		
		target.attributes = attributes;		
		target.renderingIntent = renderingIntent;
		illuminant.copyTo(target.illuminant);
		target.creator = creator;
		target.profileId = profileId;
		target.reserved = reserved;
	}
	
}

/*
 * Holds the fields of an ICC profile header as public mutable values, with field-wise equals,
 * copying and a one-line text dump. Copies are deep for the date and illuminant objects but share
 * the profileId and reserved arrays. toString relies on Adapter enum registrations, including
 * CharStringTree, to print names instead of raw numbers.
 */
package lib.imaging.internal.core.icc;

import app.collect.Ref;
import app.arrays.Adapter;
import app.arrays.ByteUtils;
import app.arrays.ObjectHelper;
import app.arrays.encoding.TextBuffer;

/**
 * Header of an ICC profile.
 */
public class IccHeader extends Ref<IccHeader> {

	public long size;
	public long cmmId;
	public long version;
	public int deviceClass;
	public int colorSpace;
	public int pcs;
	/**
	 * Created eagerly so that copyTo can fill it in place; it must not be set to null before the
	 * header is copied or printed.
	 */
	public DateTime date = new DateTime();
	public long magic;
	public long platform;
	public long flags;
	public long manufacturer;
	public long model;
	public long attributes;
	public int renderingIntent;
	public GlyphIdConstants illuminant = new GlyphIdConstants();
	public long creator;
	public byte[] profileId;
	public byte[] reserved;

	/**
	 * date and illuminant are copied into the target's existing objects, while the two byte arrays
	 * are only assigned. The copy and the original therefore share those arrays, and a change to
	 * either array shows in both.
	 */
	private void copyTo(final IccHeader h) {
		h.size = size;
		h.cmmId = cmmId;
		h.version = version;
		h.deviceClass = deviceClass;
		h.colorSpace = colorSpace;
		h.pcs = pcs;
		date.copyTo(h.date);
		h.magic = magic;
		h.platform = platform;
		h.flags = flags;
		h.manufacturer = manufacturer;
		h.model = model;
		h.attributes = attributes;
		h.renderingIntent = renderingIntent;
		illuminant.copyTo(h.illuminant);
		h.creator = creator;
		h.profileId = profileId;
		h.reserved = reserved;
	}

	@Override
	public boolean equals(final Object obj) {
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof IccHeader)) {
			return false;
		}
		final IccHeader other = (IccHeader) obj;
		return other.size == size &&
				other.cmmId == cmmId &&
				other.version == version &&
				other.deviceClass == deviceClass &&
				other.colorSpace == colorSpace &&
				other.pcs == pcs &&
				ObjectHelper.objectEquals(other.date, date) &&
				other.magic == magic &&
				other.platform == platform &&
				other.flags == flags &&
				other.manufacturer == manufacturer &&
				other.model == model &&
				other.attributes == attributes &&
				other.renderingIntent == renderingIntent &&
				ObjectHelper.objectEquals(other.illuminant, illuminant) &&
				other.creator == creator &&
				ObjectHelper.objectEquals(other.profileId, profileId) &&
				ObjectHelper.objectEquals(other.reserved, reserved);
	}

	private IccHeader copyHeader() {
		final IccHeader ret = new IccHeader();
		copyTo(ret);
		return ret;
	}

	@Override
	public Object copy() {
		return copyHeader();
	}

	@Override
	public Object clone() {
		return copyHeader();
	}

	@Override
	public String toString() {
		final TextBuffer buffer = new TextBuffer();
		buffer.appendFormat("[Size={0};", size);
		buffer.appendFormat(" CmmId={0};", cmmId);
		// The version is split into bytes, which are printed in hex from index 3 down to index 0
		// and separated by dots.
		final byte[] bytes = ByteUtils.longToBytes(version);
		buffer.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};",
				bytes[3], bytes[2], bytes[1], bytes[0]);
		buffer.appendFormat(" DeviceClass={0};",
				ClutBase.getEnumValue(deviceClass));
		buffer.appendFormat(" ColorSpace={0};",
				Adapter.getEnumName(CharStringTree.class, colorSpace));
		buffer.appendFormat(" Pcs={0};",
				Adapter.getEnumName(CharStringTree.class, pcs));
		buffer.appendFormat(" Date={0};", date.copyDate());
		// Each byte is masked with 0xFF before the char cast so that it reads as 0 to 255; without
		// the mask a byte of -1 would become char 0xFFFF instead of 0xFF.
		final byte[] magicBytes = ByteUtils.longToBytes(magic);
		buffer.appendFormat(" Magic={0}{1}{2}{3};",
				(char) (magicBytes[3] & 0xFF),
				(char) (magicBytes[2] & 0xFF),
				(char) (magicBytes[1] & 0xFF),
				(char) (magicBytes[0] & 0xFF));
		buffer.appendFormat(" Platform={0};",
				Adapter.getEnumName(PlatformIds.class, platform));
		buffer.appendFormat(" Flags={0};",
				Adapter.getEnumName(ProfileFlags.class, flags));
		buffer.appendFormat(" Manufacturer={0};", manufacturer);
		buffer.appendFormat(" Model={0};", model);
		buffer.appendFormat(" Attributes={0};", attributes);
		buffer.appendFormat(" RenderingIntent={0};",
				Adapter.getEnumName(RenderingIntent.class, renderingIntent));
		buffer.appendFormat(" Illuminant={0};", illuminant.getColor());
		buffer.appendFormat(" Creator={0};", creator);
		final TextBuffer profileBuffer = new TextBuffer();
		// profileId must be non-null here; each byte is appended in hex with no separator.
		for (final byte b : profileId) {
			profileBuffer.appendFormat("{0:x}", b);
		}
		buffer.appendFormat(" ProfileID={0};", profileBuffer);
		// Only the first reserved byte is printed, so reserved must be non-null and non-empty or
		// this line throws.
		buffer.appendFormat(" Reserved={0}]", reserved[0]);
		return buffer.toString();
	}
}

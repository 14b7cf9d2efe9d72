/*
 * Converts between ASN.1 TLV elements and Java values: time strings to Attributes, ints to and
 * from INTEGER elements (tag 2), and OIDs to and from their encoded form. Each method checks its
 * argument for null first, then works on the element's value bytes.
 */
package app.crypto.digest2;

import app.arrays.ArrayUtils;
import app.arrays.Attributes;
import app.arrays.BufferHelper;
import app.arrays.ByteFormat;
import app.arrays.ByteUtils;
import app.arrays.ConvertUtil;
import app.arrays.InvalidFormatException;
import app.arrays.NullArgumentException;
import app.arrays.NumberConversions;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.text.collation.CultureInfo;
import app.crypto.digest.CryptoConfig;
import app.arrays.encoding.CodePage;

public class Asn1Helper {
	public static Attributes parseTime(TlvElement time) {
		if (time == null) {
			throw new NullArgumentException("time");
		}

		String format = null;
		String value = CodePage.getInstance().getString(time.getValue());

		// The pattern is chosen by string length; for any other length, format stays null and is
		// passed on as null.
		switch (value.length()) {
			case 11: /*yyMMddHHmmZ*/
				format = "yyMMddHHmmZ";
				break;
			case 13: /*yyMMddHHmmssZ*/
				// Two-digit years of 50 or more get 19, others get 20, so "991231235959Z" becomes
				// "19991231235959Z".
				value = (ConvertUtil.parseInt(value.substring(0, 2), CultureInfo.getInvariant()) >= 50 ? "19" : "20") + value;
				format = "yyyyMMddHHmmssZ";
				break;
			case 15: /*yyyyMMddHHmmssZ*/
				format = "yyyyMMddHHmmssZ";
				break;
			case 17: {/*yyMMddHHmmss+hhmm*/
					String prefix = ConvertUtil.parseInt(value.substring(0, 2), CultureInfo.getInvariant()) < 50 ? "20" : "19";
					char divider = value.charAt(12) == '+' ? '-' : '+';
					// Rebuilds the value as a four-digit year, the twelve digits, a sign and an
					// hh:mm offset to fit the zzz pattern.
					value = StringHelper.formatMessage(
							"{0}{1}{2}{3}{4}:{5}{6}", prefix,
							value.substring(0, 12), divider,
							value.charAt(13), value.charAt(14),
							value.charAt(15), value.charAt(16));
				}
				format = "yyyyMMddHHmmsszzz";
				break;
		}

		return Attributes.parse(value, format, CultureInfo.getInvariant());
	}

	public static TlvElement fromInt(int value) {
		byte[] buffer = ByteUtils.intToBytes(value);
		ArrayUtils.reverse(buffer);

		int offset = 0;

		// skip leading zero bytes
		for (offset = 0; offset < buffer.length; offset++) {
			if (buffer[offset] != 0) {
				break;
			}
		}

		TlvElement elem = new TlvElement((byte) 2/*Integer*/);

		// offset counts the leading zero bytes, 4 if all are zero: bytes 00 00 01 05 give offset 2
		// and the value 01 05.
		if (offset == 0) {
			elem.setValue(buffer);
		} else if (offset == 4) {
			elem.setValue(new byte[1]);
		} else {
			byte[] cropped = new byte[4 - offset];
			BufferHelper.copy(SystemArray.wrapVector(buffer), offset, SystemArray.wrapVector(cropped), 0, cropped.length);
			elem.setValue(cropped);
		}

		return elem;
	}

	public static TlvElement oidFromString(String str) {
		if (str == null) {
			throw new NullArgumentException("oid");
		}

		return new TlvElement(CryptoConfig.encodeOid(str));
	}

	public static String toOidString(TlvElement asn1) {
		if (asn1 == null) {
			throw new NullArgumentException("asn1");
		}

		byte[] value = asn1.getValue();
		StringBuilder builder = new StringBuilder();
		// the first byte holds the first two arcs
		byte a = (byte) (((value[0] & 0xFF)) / 40);
		byte b = (byte) (((value[0] & 0xFF)) % 40);
		// A first byte of 42 gives 1.2; a byte of 120 gives a = 3, which is folded into arc 2 with
		// b = 40, giving 2.40.
		if ((a & 0xFF) > 2) {
			int r = (((b & 0xFF)) + (((a & 0xFF) - 2) * 40));
			a = 2;
			b = (byte) ((r & 0xFF));
		}

		builder.append(ByteFormat.formatByteWith(a, CultureInfo.getInvariant()));
		builder.append(".");
		builder.append(ByteFormat.formatByteWith(b, CultureInfo.getInvariant()));
		b = 1;

		// remaining arcs are base-128 with the high bit marking continuation
		long sid = 0;
		while ((b & 0xFF) < value.length) {
			// Bytes 0x86 0x48 give (6 << 7) | 0x48 = 840; only a byte without the high bit ends an
			// arc.
			sid <<= 7;
			sid |= (byte) ((((value[b & 0xFF] & 0xFF)) & 0x7F));

			if (((value[b & 0xFF] & 0xFF) & 0x80) != 0x80) {
				builder.append(".");
				builder.append(String.valueOf(sid));
				sid = 0;
			}

			b++;
		}

		return builder.toString();
	}

	public static int toInt(TlvElement asn1) {
		if (asn1 == null) {
			throw new NullArgumentException("asn1");
		}

		if (asn1.getTag() != 2) {
			throw new InvalidFormatException("Only integer can be converted");
		}

		int offset, result = 0;

		// Bytes are read most significant first as unsigned, so FF gives 255; past four bytes, the
		// earliest bytes shift out of the int.
		for (offset = 0; offset < asn1.getValue().length; offset++) {
			result = result << 8;
			result += (asn1.getValue()[offset] & 0xff);
		}

		return result;
	}
}

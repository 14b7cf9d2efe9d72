/*
 * Converts between ASN.1 objects and Java values: dotted OID strings to and from content bytes,
 * integer-tagged objects to int and back, and time strings to DateTime. The readers take the
 * content from Asn1Object.getBytes() and interpret it byte by byte.
 */
package app.crypto.rsa;

import app.crypto.digest.CryptoConfig;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.array2.ArrayUtils;
import app.geometry.ByteConverter;
import app.array2.Convert;
import app.array2.DateTime;
import app.array2.StringUtils2;
import app.array2.TimeSpanFormatter;
import app.array2.UnsignedBytes;
import app.encoding.TextCodec;
import psd.error.ArgumentNullException;
import psd.error.FormatException;

public class Asn1Codec {

	/**
	 * Creates an ASN.1 OID object.
	 * 
	 * @param oid A string with the oid.
	 */
	public static Asn1Object oidFromString(String oid) {
		if (oid == null) throw new ArgumentNullException("oid");
		byte[] bytes = CryptoConfig.encodeOid(oid);
		Asn1Object asn1 = new Asn1Object(bytes);
		return asn1;
	}
	
	public static int integerValue(Asn1Object parameter) {
		if (parameter == null) throw new ArgumentNullException("asn1");
		// Tag 2 is the integer tag that encodeInteger also creates, and any other tag is refused.
		if (parameter.getTag() != 2) throw new FormatException("Only integer can be converted");
		int result = 0;
		// Bytes are read big-endian and each one is masked to unsigned, so content 01 00 gives 256
		// and a single FF gives 255. With more than four bytes, the earliest bytes are shifted out
		// of the int.
		for(int i = 0; i < parameter.getBytes().length; i++) {
			result <<= 8;
			result += parameter.getBytes()[i] & 0xFF;
		}
		
		return result;
	}

	public static Asn1Object encodeInteger(int parameter) {
		byte[] input = ByteConverter.intToBytes(parameter);
		ArrayUtils.validate(input);
		int skipBytes = 0;
		// Counts the leading zero bytes so the content is as short as possible. For example, if
		// intToBytes yields 00 00 01 2C, skipBytes is 2 and the content becomes 01 2C. When all
		// four bytes are zero, a single zero byte is kept.
		for(int i = 0; i < input.length && input[i] == 0; i++) skipBytes++;
		Asn1Object result = new Asn1Object((byte) 2);
		if (skipBytes == 0) {
			result.setContent(input);
		} else if (skipBytes == 4) {
			result.setContent(new byte[1]);
		} else {
			byte[] trunk = new byte[4 - skipBytes];
			System.arraycopy(input, skipBytes, trunk, 0, trunk.length);					
			result.setContent(trunk);
		}
		return result;
	}

	public static DateTime decodeTime(Asn1Object time) {
		if (time == null) throw new ArgumentNullException("time");
		String timeString = TextCodec.ascii().decode(time.getBytes());
		
		String timeFormat = null;
		
		switch(timeString.length()) {						
			case 11: //YYMMDDHHMMZ
				timeFormat = "yyMMddHHmm'Z'";
				break;
			case 13: //YYMMDDHHMMSSZ
				timeFormat = "yyyyMMddHHmmss'Z'";
				// Two-digit years below 50 map to 20xx and the rest to 19xx, so 49 becomes 2049
				// and 50 becomes 1950. The prefixed 15-character string then matches the
				// four-digit-year format.
				String century = Convert.toInt16FromString(timeString.substring(0, 2), 
														  CallContext.getFormatProvider()) < 50 ? "20" : "19";
				timeString = century + timeString;
				break;
			case 15: //YYYYMMDDHHMMSSZ
				timeFormat = "yyyyMMddHHmmss'Z'";
				break; //already correct format
			case 17: //YYMMDDHHMMSS(+/-)hhmm
				timeFormat = "yyyyMMddHHmmssxxx";
				//two-digit year: choose the century
				String century2 = Convert.toInt16FromString(timeString.substring(0, 2), 
						  CallContext.getFormatProvider()) < 50 ? "20" : "19";
		
				//Calculate the new sign
				char newSign = timeString.charAt(12) == '+' ? '-' : '+';
								
				timeString = StringUtils2.formatInvariant("{0}{1}{2}{3}{4}:{5}{6}", 
														century2, //Century
														timeString.substring(0, 12), 
														newSign, 
												        timeString.charAt(13), 
												        timeString.charAt(14),													        
													    timeString.charAt(15),
													    timeString.charAt(16));
										
				break;
		}
				
		return DateTime.parseExact(timeString, timeFormat, CallContext.getFormatProvider());
		
	}
	
	public static String oidToString(Asn1Object oid) {
		if (oid == null) throw new ArgumentNullException("asn1");
		byte[] bytes = oid.getBytes();
		StringBuilder builder = new StringBuilder();		
		// The first byte packs the first two arcs as first*40+second, so 0x2A (42) splits into 1
		// and 2.
		byte item0 = (byte)((bytes[0] & 0xFF) / 40);
		byte item1 = (byte)((bytes[0] & 0xFF) % 40);
				
		if ((item0 & 0xFF) > 2) {			
			// A quotient above 2 is folded back into the second arc. A first byte of 120 gives 3
			// and 0, which become 2 and 40.
			item1 = (byte)((item1 & 0xFF) + (byte)((((item0 & 0xFF) - 2) * 40) & 0xFF));
			item0 = 2;
		}
		
		builder.append(UnsignedBytes.formatByte(item0, CallContext.getFormatProvider()));
		builder.append(".");
		builder.append(UnsignedBytes.formatByte(item1, CallContext.getFormatProvider()));
		
		// base-128 sub-identifiers; a set high bit means more bytes follow
		long tmp = 0;
		for(byte i = 1; (i & 0xFF) < bytes.length; i++) {
		   // Each sub-identifier gathers seven bits per byte until a byte without the high bit
		   // ends it. Bytes 86 48 yield 6, then 6*128+72 = 840.
		   tmp <<= 7;
		   tmp |= (byte)((bytes[i & 0xFF] & 0xFF) & 0x7F);		   
		   if (((bytes[i & 0xFF] & 0xFF) & 0x80) == 0x80) continue;						
		   builder.append(".");
		   builder.append(String.valueOf(tmp));							
		   tmp = 0;		   
		}
		
		return builder.toString();
	}
}

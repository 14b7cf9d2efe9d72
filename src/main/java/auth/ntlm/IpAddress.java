/*
 * Holds either an IPv4 address as a long (family 2) or an IPv6 address as eight byte-swapped
 * 16-bit segments with a scope ID (family 23). Text enters through parse, which calls tryParse;
 * that tries the dotted IPv4 parser first and falls back to IPv6Address for IPv6. The IPv4 long
 * keeps the first dotted part in its lowest byte, and toString prints bytes from low to high. IPv6
 * output swaps a copy of the segments back and formats it through IPv6Address. equals and
 * hashCode branch on family the same way, and the static constants are built by these parsers when
 * the class loads.
 */
package auth.ntlm;

import app.array2.LongHexCodec;
import app.array2.StringUtils2;
import app.array2.Uri2;
import app.core.runtime.platform.system.lib.net.SocketErrorException;
import app.arrays.TypeUtil;
import net.jalvovia.cookie.IPv6Address;
import image.png.util.Registered;
import psd.error.ArgumentNullException;
import psd.error.FormatException;
import psd.error.SystemException;

// An Internet Protocol (IP) address.
@Registered
public class IpAddress {
	// Provides an IP address that indicates that the server must listen for client activity on all network interfaces.
	public static IpAddress ANY_IPV4 = new IpAddress(0x00000000L);
	// Represents the IPv4 limited broadcast address.
	public static IpAddress BROADCAST_IPV4 = parse("255.255.255.255");
	// Provides the IP loopback address.
	public static IpAddress LOOPBACK_IPV4 = parse("127.0.0.1");
	// Represents the IPv4 limited broadcast address.
	public static IpAddress LIMITED_BROADCAST_IPV4 = parse("255.255.255.255");
	// Provides an IP address that indicates that the server must listen for client activity on all network interfaces.
	public static IpAddress ANY_IPV6 = parseIpv6("::");
	// Provides the IP loopback address.
	public static IpAddress LOOPBACK_IPV6 = parseIpv6("::1");
	// Provides an unspecified IP address.
	public static IpAddress UNSPECIFIED_IPV6 = parseIpv6("::");

	private long value;
	private int family;
	/**
	 * IPv6 only: eight segments, each stored with its two bytes swapped.
	 */
	private int[] segments;
	/**
	 * Only meaningful for family 23; getScopeId refuses to return it otherwise.
	 */
	private long scopeId;

	// IPv4 address (family 2).
	//Initializes a new instance
	public IpAddress(long address) {
		value = address;
		family = 2;
	}

	// IPv6 address (family 23).
	public IpAddress(int[] segs, long scope) {
		segments = segs;
		// Swaps in place, so the array passed in is changed and must have at least eight entries.
		for (int i = 0; i < 8; i++)
			segments[i] = toNetworkOrder((short) segments[i]);
		family = 23;
		scopeId = scope;
	}

	// Tries IPv4 first, then IPv6; the result is stored in results[0].
	public static boolean tryParse(String ipString, IpAddress[] results) {
		if (ipString == null) throw new ArgumentNullException("ipString");
		// The IPv4 attempt runs first; results[0] ends up null when both fail, and the array must
		// have at least one slot.
		return (results[0] = parseIpv4(ipString)) != null || (results[0] = parseIpv6(ipString)) != null;
	}

	public static IpAddress parse(String ipString) {
		IpAddress[] results = new IpAddress[] { null };
		boolean success = tryParse(ipString, results);
		IpAddress r = results[0];
		if (!success)
			throw new FormatException("An invalid IP address was specified.");
		return r;
	}

	/**
	 * Always swaps, whatever the byte order of the host.
	 */
	public static short toNetworkOrder(short host) {
		return swapBytes(host);
	}

	/** Swap the byte order of the given short value. */
	private static short swapBytes(short value) {
		// Example: 0x1234 becomes 0x3412; the masks drop the sign bits that shifting a negative
		// short brings in.
		return (short)(((value << 8) & 0xFF00) | ((value >> 8) & 0xFF));
	}

	// Parses dotted IPv4 notation; parts may be decimal, octal (leading 0) or hex (0x).
	private static IpAddress parseIpv4(String text) {
		
		// Only the text before the first space is parsed; an empty string or a trailing dot is
		// rejected before splitting.
		String TempIP = text;
		int i = StringUtils2.indexOfChar(text, ' ');
		if (i != -1) TempIP = StringUtils2.substring(text, 0, i);
		if (TempIP.length() == 0 || TempIP.charAt(TempIP.length() - 1) == '.')	return null;
		
		String[] array = StringUtils2.splitChars(TempIP, '.');
		// Fewer than four parts are allowed because the last part fills the remaining bytes.
		if (array.length > 4) return null;
		try {
			long num = 0L;
			int j = 0;
			while (j < array.length) {
				long removeLeftZerosCount;
				String numberString = array[j];
				// A hex part is 0x or 0X with one or two digits; longer hex text falls into the
				// octal branch below and is rejected at the x.
				if (3 <= numberString.length() && numberString.length() <= 4 && numberString.charAt(0) == '0' && (numberString.charAt(1) == 'x' || numberString.charAt(1) == 'X')) {
					int val;
					if (numberString.length() == 3) {
						val = Uri2.hexValue(numberString.charAt(2));
					}
					else
						val = ((Uri2.hexValue(numberString.charAt(2)) << 4) | Uri2.hexValue(numberString.charAt(3)));
					removeLeftZerosCount = val & 0xFF;
				}
				else {
					if (numberString.length() == 0) return null;
					// A leading zero means octal, so 010 is 8 and a digit 8 or 9 rejects the whole
					// address; a lone 0 yields 0.
					if (numberString.charAt(0) == '0') {
						removeLeftZerosCount = 0L;
						for (int k = 1; k < numberString.length(); k++) {
							if ('0' <= numberString.charAt(k) && numberString.charAt(k) <= '7')
								removeLeftZerosCount = (removeLeftZerosCount << 3) + (long)numberString.charAt(k) - (long)'0';
							else
								return null;
						}
					}
					else
						removeLeftZerosCount = LongHexCodec.parseTicks(numberString, 0);
				}
				if (j == array.length - 1) {
					// The last part may span every byte not yet used: after one earlier part it
					// must stay under 256 << 16, after two under 65536.
					if (j != 0 && removeLeftZerosCount >= (long)(256 << (3 - j) * 8)) return null;
					if (removeLeftZerosCount > 0xFFFFFFFFL) return null;
					j = 3;
				}
				else if (removeLeftZerosCount >= 256)
					return null;
				int n = 0;
				while (removeLeftZerosCount > 0) {
					num |= (removeLeftZerosCount & 0xFF) << ((j - n) * 8);
					removeLeftZerosCount /= 256;
					n++;
				}
				j++;
			}
			return new IpAddress(num);
		}
		catch (SystemException ex) {
			return null;
		}
	}

	/** Reverse the byte order on the given 16-bit integer. (Convert little-endian to big-endian or vice-versa). */
	public static short byteSwap(short value_) {
		return swapBytes(value_);
	}

	private static IpAddress parseIpv6(String text) {
		IPv6Address[] array = { null };
		boolean flag = IPv6Address.tryParse(text, array);
		IPv6Address ipAddress = array[0];
		if (flag) {
			// The constructor byte-swaps the segments IPv6Address returns.
			return new IpAddress(ipAddress.getWords(), ipAddress.getZoneId());
		}
		return null;
	}

	final long longValue() {
		return value;
	}

	/**
	 * True for any IPv4 address of 127.0.0.0/8 and for the IPv6 address ::1.
	 */
	public static boolean isLoopback(IpAddress address) {
		if (address.family == 2) {
			return (address.value & 0xFF) == 127;
		}
		return address.equals(LOOPBACK_IPV6);
	}

	public int getAddressFamily() {
		return getFamily();
	}

	/**
	 * The IPv4 value, first dotted part in the lowest byte.
	 */
	public long toLong() {
		return value;
	}

	public long getValue() {
		return value;
	}

	/**
	 * The address in network order: four bytes for IPv4, sixteen for IPv6.
	 */
	public byte[] getBytes() {
		if (family == 2) {
			return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
		}
		byte[] bytes = new byte[16];
		for (int i = 0; i < 8; i++) {
			// The stored segments are byte-swapped, so the low byte is the high byte on the wire.
			bytes[2 * i] = (byte) segments[i];
			bytes[2 * i + 1] = (byte) (segments[i] >> 8);
		}
		return bytes;
	}

	public int getFamily() {
		return family;
	}

	@Override
	public boolean equals(Object obj) {
		IpAddress a = obj instanceof IpAddress ? (IpAddress)obj : null;
		if (a != null) {
			// Different families are never equal; for IPv6 only the segments are compared, not the
			// scope ID.
			if (getFamily() != a.getFamily()) return false;
			if (getFamily() == 2)
				return value == a.value;
			int[] b = a.segments;
			for (int i = 0; i < 8; i++) {
				if (segments[i] != b[i])
					return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (family == 2)
			return (int)value;
		// Pairs of segments are packed into four ints that are shifted and XORed together.
		int i = ((segments[0] & 0xFFFF) << 16) + (segments[1] & 0xFFFF);
		int j = ((segments[2] & 0xFFFF) << 16) + (segments[3] & 0xFFFF);
		int k = ((segments[4] & 0xFFFF) << 16) + (segments[5] & 0xFFFF);
		int l = ((segments[6] & 0xFFFF) << 16) + (segments[7] & 0xFFFF);
		return i ^ ((j << 13) | (j >> 19)) ^ ((k << 26) | (k >> 6)) ^ ((l << 7) | (l >> 25));
	}

	// Gets the scope ID of an IPv6 address.
	public long getScopeId() {
		// IPv4 addresses have no scope ID, so this throws with code 10045.
		if (family != 23) throw new SocketErrorException(10045);
		return scopeId;
	}

	@Override
	public String toString() {
		if (family == 2) {
			return StringUtils2.concatStrings(LongHexCodec.formatDefault(value & 255L), ".", LongHexCodec.formatDefault((value >> 8) & 255L), ".", LongHexCodec.formatDefault((value >> 16) & 255L), ".", LongHexCodec.formatDefault((value >> 24) & 255L));
		}
		// A copy is swapped back so the stored segments stay unchanged.
		int[] parts = TypeUtil.castTo(segments.clone(), int[].class);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = byteSwap((short) parts[i]);
		}
		IPv6Address ipAddress = new IPv6Address(parts);
		ipAddress.setZoneId(getScopeId());
		return ipAddress.toString();
	}
}

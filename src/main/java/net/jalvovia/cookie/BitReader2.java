/*
 * Parses a header made of comma-separated key=value pairs, quoted or unquoted, and keeps the
 * values of five known keys in slots that match KEY_NAMES. parse() must run before the getters,
 * which read those slots directly. It succeeds only when both realm and nonce were found. It fails
 * on a pair with no value or on a known key that appears twice.
 */
package net.jalvovia.cookie;

import app.arrays.StringHelper;
import app.arrays.SystemArray;

final class BitReader2 {
	/**
	 * The order fixes the slot indices used by parse and the getters: realm 0, opaque 1, nonce 2,
	 * algorithm 3, qop 4.
	 */
	private static String[] KEY_NAMES = new String[] { "realm", "opaque", "nonce", "algorithm", "qop" };
	private String []values;
	private String header;
	private int length;
	private int pos;

	public BitReader2(String header) {
		values = new String[KEY_NAMES.length];
		this.header = StringHelper.trimWhitespace(header);
	}

	/**
	 * Reads characters until one is not whitespace, then steps back once so that pos rests on it.
	 * For example, with "a  b" and pos 1, pos ends at 3, on the 'b'.
	 */
	private void skipWhitespace() {
		char ch = ' ';
		while( pos < length && (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') )
			ch = header.charAt(pos++);
		pos--;
	}

	public final boolean parse() {
		String tmp = StringHelper.toLowerInvariant(header);
		if( ! StringHelper.startsWithOrdinal(tmp, "digest ") )
			return false;
		// Starts past the six-letter scheme word; length is set only here, so the scanning helpers
		// depend on parse.
		pos = 6; //skip "Digest"
		length = header.length();
		while( pos < length ) {
			// One-element arrays carry the key and the value out of the labeled block below.
			String [] key = new String[] { null };
			String [] val = new String[] { null };
			key[0] = val[0] = null;
			skipWhitespace();
			int start = pos;
			while( pos < length && header.charAt(pos) != '=' )
				pos++;
			key[0] = StringHelper.toLowerInvariant(StringHelper.trimWhitespace(StringHelper.substring(header, start, pos - start)));
			boolean found = false;
			// Every break out of this block leaves found false, which makes parse return false.
			readValue: {
				if( pos >= length )
					break readValue;
				skipWhitespace();
				// At least one character must follow the '='.
				if( pos + 1 >= length || header.charAt(pos++) != '=' )
					break readValue;
				skipWhitespace();
				if( pos + 1 >= length )
					break readValue;
				boolean quoted = header.charAt(pos) == '"';
				if( quoted )
					pos++;
				int begin = pos;
				if( ! quoted ) {
					// an unquoted value ends at a comma or whitespace
					char ch;
					// Scans an unquoted value up to a comma, whitespace or the end of the header.
					do {
						ch = header.charAt(pos);
					} while( ch != ',' && ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n' && ++pos < length );
					if( pos >= length && begin == pos )
						break readValue;
				} else if( (pos = StringHelper.indexOfChar(header, '"', begin)) == -1 )
					break readValue;
				val[0] = StringHelper.substring(header, begin, pos - begin);
				// step over the closing quote as well
				pos += quoted ? 2 : 1;
				found = true;
			}
			String str = key[0];
			String val2 = val[0];
			if( ! found )
				return false;
			skipWhitespace();
			if( pos < length && header.charAt(pos) == ',' )
				pos++;
			// Unknown keys are skipped, and a second value for a known key fails the whole parse.
			int idx = SystemArray.indexOf(KEY_NAMES, str);
			if( idx != -1 ) {
				if( ! (values[idx] == null) ) 
					return false;
				values[idx] = val2;
			}
		}
		return values[0] != null && values[2] != null;
	}

	public final String getNonce() {
		return values[2];
	}

	public final String getAlgorithm() {
		return values[3];
	}
}

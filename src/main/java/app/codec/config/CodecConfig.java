/*
 * Plain mutable holder of public string, array and int settings with no logic of its own; every
 * field stays null or zero until a caller assigns it.
 */
package app.codec.config;

import java.util.HashMap;

public final class CodecConfig
{
	public String[] names;
	public String[] abbreviatedDayNames;
	public String comment;
	public String target;
	public String defaultValue;
	public String escape;
	public String prefixText;
	public String suffixText;
	public String closeTag;
	public String openTag;
	public String label;
	public String source;
	public String delimiter;
	public String locale;
	public String encodeAlphabet;
	public String decodeAlphabet;
	public String[] keywords;
	public String[] extras;
	public String[] options;
	public String[] aliases;
	public String[] patterns;
	public String[] groups;
	public String[] fallbacks;
	public String[] tokens;
	public int threshold;

	/**
	 * Maps a single character to several strings; it is null until assigned, so readers must not
	 * assume it exists.
	 */
	public HashMap<Character, String[]> charMap;
	public String[] ranges;

	public int flagBits;
}

/*
 * Loads per-culture date and number formatting data and serves fixed calendar lookup tables.
 * getCultureInfo opens an XML entry named after the requested LCID inside the patterns.dat
 * resource and parses it with the JDK DOM parser. parseCultureInfo then walks the DateTimeFormat
 * and NumberFormat children into CodecConfig and CodecTables objects, and the resulting
 * CultureInfo is cached. The calendar tables are four static HashMaps filled once by the static
 * initializer. getLcidCalendarId and getCalendar read two of them, and every value
 * getLcidCalendarId yields is also a key of calendars. All state is static and shared by every
 * caller.
 */
package app.codec.config;

import app.arrays.StringResources;
import archive.pak.PakEntry;
import archive.pak.PakReader;
import archive.pak.ResourceLoader;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.MissingFileException;
import app.text.collation.CalendarRule;
import app.text.collation.CalendarSpan;
import app.text.collation.CalendarSpecial;
import app.text.collation.CalendarStep;
import app.text.collation.CharUtils;
import app.text.collation.DelegatingCalendar;
import app.text.collation.HijriCalendar;
import app.text.collation.TableCalendar;
import app.text.collation.YearCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has only static members and no instance state, so every caller sees the same culture cache and
 * the same calendar tables.
 */
public final class CultureDataLoader {
	// parsed cultures, keyed by LCID
	private static HashMap<Integer, CultureData> cultureCache = new HashMap<Integer, CultureData>();
	/**
	 * Holds one CalendarRule instance per id, created by the static initializer. getCalendar hands
	 * out these same instances, so any state a rule carries is shared by every caller that asks
	 * for that id.
	 */
	private static HashMap<Integer, CalendarRule> calendars = new HashMap<Integer, CalendarRule>();
	/**
	 * Holds an ordered list of rules per id, with the same keys as calendars. The first element of
	 * each array is built the same way as that id's entry in calendars: id 41 holds
	 * CalendarStep(12) there and starts its array with CalendarStep(12).
	 */
	private static HashMap<Integer, CalendarRule[]> calendarRules = new HashMap<Integer, CalendarRule[]>();
	/**
	 * Maps one id to another id, and one lookup moves a single step. 2074 gives 31770 and 31770
	 * gives 127, while 127, 4 and 31748 map to themselves. Several keys here, such as 1118, have
	 * no entry in calendars.
	 */
	private static HashMap<Integer, Integer> calendarAliases = new HashMap<Integer, Integer>();
	/**
	 * Maps a key to an id that is always present in calendars, so the result can be passed to
	 * getCalendar without falling back to the default rule. Most entries follow value = key +
	 * 1024.
	 */
	private static HashMap<Integer, Integer> lcidCalendarIds = new HashMap<Integer, Integer>();

	/**
	 * Returns the shared table instance for id. containsKey is checked first because a missing id
	 * yields a default rule instead of null.
	 */
	public static CalendarRule getCalendar(int id) {
		if (calendars.containsKey(id)) {
			return calendars.get(id);
		} else {
			// A new CalendarStep built with the no-argument constructor is created on every miss.
			// Two misses therefore never return the same object, and nothing is added to
			// calendars. For example, getCalendar(1118) reaches this branch because 1118 is only a
			// key of calendarAliases.
			return new CalendarStep();
		}
	}

	/**
	 * Looks fd up in lcidCalendarIds and unboxes the result. For fd 7 it returns 1031, and
	 * getCalendar(1031) then finds its table entry.
	 */
	public static int getLcidCalendarId(int fd) {
		return lcidCalendarIds.get(fd);
	}

	/**
	 * Returns the CultureInfo for lcid, loading it on the first request and serving the cached
	 * object afterwards. Repeated calls for the same lcid return the same instance, so a caller
	 * that changes it affects later callers. A missing entry throws MissingFileException and a
	 * parse failure throws RuntimeException. Neither stores anything, so a later call retries the
	 * load.
	 */
	public static CultureData getCultureInfo(int lcid) {
		if (!cultureCache.containsKey(lcid)) {
			PakEntry entry;
			// The entry name is the decimal lcid followed by .xml, so lcid 12 reads 12.xml from
			// the patterns.dat resource of the System.Globalization group. The code treats a null
			// entry as a missing file.
			entry = PakReader.readEntry(ResourceLoader.openResource(
					"System.Globalization", "patterns.dat"), lcid + ".xml");
			CultureData info;
			if (entry == null) {
				info = null;
			} else {
				// parseXml must succeed before parseCultureInfo runs, because it supplies the root
				// element that parseCultureInfo inspects.
				info = parseCultureInfo(parseXml(entry));
			}

			// Two cases end here: a missing entry, and a document whose root is not CultureInfo
			// (parseCultureInfo returns null). Both report the same file name.
			if (info == null) {
				throw new MissingFileException(lcid + ".xml");
			}

			// Only a non-null result reaches the cache, so the get below always finds a value for
			// lcid.
			cultureCache.put(lcid, info);
		}

		return cultureCache.get(lcid);
	}

	/**
	 * getElementsByTagName searches all descendants in document order. This therefore reads the
	 * first element named qname anywhere under e, not only among its direct children, and returns
	 * its text through getNodeText.
	 */
	private static String getElementText(Element e, String qname) {
		return getNodeText(e.getElementsByTagName(qname).item(0));
	}

	/**
	 * Builds a fresh DocumentBuilderFactory on every call, reads the entry's stream and returns
	 * the root element of the parsed document.
	 */
	private static Element parseXml(PakEntry entry) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// External general and parameter entities are switched off so the parser does not
				// pull entity content from outside the entry. A parser that rejects a feature
				// throws ParserConfigurationException, which is swallowed, and parsing continues
				// with that parser's defaults. If the first call throws, the second is never
				// attempted.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// the parser does not support these features
			}
			// newDocumentBuilder and parse can throw checked configuration, I/O and SAX
			// exceptions, and all of them reach the outer catch.
			return factory.newDocumentBuilder()
					.parse(entry.getStream().asInputStream()).getDocumentElement();
		} catch (Exception e) {
			// Every failure, checked or not, is rethrown unchecked with the original exception as
			// its cause. getCultureInfo therefore neither caches the failure nor turns it into
			// MissingFileException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Turns a CultureInfo root element into a CultureInfo and returns null for any other root tag.
	 * Name, LCID and IsNeutralCulture come from attributes. Format data comes only from direct
	 * DateTimeFormat and NumberFormat children. If either block is absent, the matching field
	 * keeps whatever the CultureInfo constructor put there.
	 */
	private static CultureData parseCultureInfo(Element e) {
		if (e.getTagName().equals("CultureInfo")) {
			CultureData info = new CultureData();
			info.name = e.getAttribute("Name");
			// DOM getAttribute returns an empty string for a missing attribute, so a missing or
			// non-numeric LCID makes parseInt throw NumberFormatException, which propagates out of
			// getCultureInfo unwrapped.
			info.lcid = Integer.parseInt(e.getAttribute("LCID"));
			// parseBoolean yields true only for the text true in any letter case. A missing
			// attribute or any other value makes the culture non-neutral, so its format children
			// are read.
			info.neutral = Boolean.parseBoolean(e
					.getAttribute("IsNeutralCulture"));

			// neutral cultures carry no format data
			if (!info.neutral) {
				// getChildNodes lists direct children only, including whitespace text and
				// comments.
				NodeList nodes = e.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					// This node-type check discards everything but elements, so the cast on the
					// next line cannot fail.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element child = (Element) node;
						if (child.getTagName().equals("DateTimeFormat")) {
							// The object being filled is the dateTimeFormat of a separately
							// constructed CultureInfo. Once filled, it is stored into
							// info.dateTimeFormat, replacing whatever info's constructor put
							// there.
							CodecConfig source = new CultureData().dateTimeFormat;
							// FirstDayOfWeek and CalendarWeekRule must hold decimal integer text.
							// Otherwise parseInt throws NumberFormatException out of
							// getCultureInfo and nothing is cached.
							source.threshold = Integer
									.parseInt(getElementText(child,
											"FirstDayOfWeek"));
							source.flagBits = Integer.parseInt(getElementText(
									child, "CalendarWeekRule"));
							// Each name list is read from a two-level path. The first step finds
							// the first container element anywhere under the DateTimeFormat
							// element. The second takes that container's direct children with the
							// item tag, in document order. For example, EraNames holding two
							// EraName elements gives a two-element array.
							source.patterns = getStringArray(child,
									"EraNames/EraName");
							source.aliases = getStringArray(child,
									"AbbreviatedEraNames/AbbreviatedEraName");
							source.abbreviatedDayNames = getStringArray(child,
									"AbbreviatedDayNames/AbbreviatedDayName");
							source.options = getStringArray(
									child,
									"AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
							source.groups = getStringArray(child,
									"AbbreviatedMonthNames/AbbreviatedMonthName");
							source.ranges = getStringArray(child,
									"DayNames/DayName");
							source.extras = getStringArray(child,
									"MonthGenitiveNames/MonthGenitiveName");
							source.fallbacks = getStringArray(child,
									"MonthNames/MonthName");
							source.names = getStringArray(child,
									"ShortestDayNames/ShortestDayName");
							// Single-valued strings take the first text child of the first
							// matching descendant, with no trimming, so whitespace inside the
							// element is kept.
							source.label = getElementText(child, "AMDesignator");
							source.openTag = getElementText(child,
									"PMDesignator");
							source.delimiter = getElementText(child,
									"DateSeparator");
							source.source = getElementText(child,
									"TimeSeparator");
							source.target = getElementText(child,
									"FullDateTimePattern");
							source.escape = getElementText(child,
									"LongDatePattern");
							source.closeTag = getElementText(child,
									"LongTimePattern");
							source.prefixText = getElementText(child,
									"ShortDatePattern");
							source.suffixText = getElementText(child,
									"ShortTimePattern");
							source.decodeAlphabet = getElementText(child,
									"RFC1123Pattern");
							source.locale = getElementText(child,
									"SortableDateTimePattern");
							source.encodeAlphabet = getElementText(child,
									"UniversalSortableDateTimePattern");
							source.comment = getElementText(child,
									"MonthDayPattern");
							source.defaultValue = getElementText(child,
									"YearMonthPattern");
							// The general pattern list is read like the name arrays. The
							// per-format standard patterns below need a third level and are walked
							// by hand.
							source.keywords = getStringArray(child,
									"AllDateTimePatterns/DateTimePattern");

							// standard patterns, keyed by their format character
							HashMap<Character, String[]> charMap = new HashMap<Character, String[]>();
							// Splitting on the slash gives three tag names. parts[0] is the
							// container, parts[1] is the per-format group element and parts[2] is
							// the individual pattern element.
							String[] parts = StringResources.splitChar(
									"AllStandardDateTimePatterns/"
											+ "StandardDateTimePattern/DateTimePattern",
									'/');
							// Only the first container found anywhere under the DateTimeFormat
							// element is scanned, and only its direct children are considered as
							// groups.
							NodeList nodes2 = ((Element) child
									.getElementsByTagName(parts[0]).item(0))
									.getChildNodes();

							for (int i2 = 0; i2 < nodes2.getLength(); i2++) {
								Node n2 = nodes2.item(i2);
								if (n2.getNodeType() == Node.ELEMENT_NODE) {
									Element e2 = (Element) n2;
									// A child counts as a group only when its tag equals parts[1].
									// Other element children of the container are skipped.
									if (e2.getTagName().equals(parts[1])
											&& e2.getAttribute("Format") != null) {
										List<String> list2 = new ArrayList<String>();
										// Only the first character of the Format attribute becomes
										// the key, so a value such as dd would be stored under d.
										Character format2 = e2
												.getAttribute("Format")
												.charAt(0);
										// A group's patterns are its direct children tagged
										// parts[2], taken in document order. Any other children
										// are ignored.
										NodeList nodes3 = n2.getChildNodes();
										for (int i3 = 0; i3 < nodes3
												.getLength(); i3++) {
											Node n3 = nodes3.item(i3);
											if (n3.getNodeType() == Node.ELEMENT_NODE
													&& ((Element) n3)
															.getTagName()
															.equals(parts[2])) {
												list2.add(getNodeText(n3));
											}
										}
										// HashMap.put replaces an earlier group with the same key
										// character, so when two groups share a Format character
										// only the later one's patterns remain. Example: a group
										// with Format d holding patterns A and B stores d mapped
										// to {A, B}.
										charMap.put(format2, list2.toArray(new String[0]));
									}
								}
							}

							// charMap is complete only after the loop, so it is attached last. A
							// container with no groups gives an empty map.
							source.charMap = charMap;
							info.dateTimeFormat = source;
						} else if (child.getTagName().equals("NumberFormat")) {
							// Same approach as for dateTimeFormat: the numberFormat of a new
							// CultureInfo is filled and then stored into info.
							CodecTables format = new CultureData().numberFormat;
							// The digit counts and the negative and positive pattern selectors are
							// parsed as int. Non-integer text throws NumberFormatException, which
							// escapes getCultureInfo without anything being cached.
							format.blockSize = Integer.parseInt(getElementText(
									child, "CurrencyDecimalDigits"));
							format.errorText = getElementText(child,
									"CurrencyDecimalSeparator");
							format.padChar = getElementText(child,
									"CurrencyGroupSeparator");
							format.currencyNegativePattern = Integer
									.parseInt(getElementText(child,
											"CurrencyNegativePattern"));
							format.initialValue = Integer.parseInt(
									getElementText(child,
											"CurrencyPositivePattern"));
							// Symbols and separators are kept as raw strings, so multi-character
							// values pass through unchanged.
							format.mimeType = getElementText(child,
									"CurrencySymbol");
							format.maxLength = Integer.parseInt(getElementText(
									child, "NumberDecimalDigits"));
							format.hexDigits = getElementText(child,
									"NumberDecimalSeparator");
							format.prefix = getElementText(child,
									"NumberGroupSeparator");
							format.minLength = Integer.parseInt(getElementText(
									child, "NumberNegativePattern"));
							format.bitMask = Integer.parseInt(getElementText(
									child, "PercentDecimalDigits"));
							format.escapeSeq = getElementText(child,
									"PercentDecimalSeparator");
							format.separator = getElementText(child,
									"PercentGroupSeparator");
							format.lineMax = Integer
									.parseInt(getElementText(child,
											"PercentNegativePattern"));
							format.version = Integer
									.parseInt(getElementText(child,
											"PercentPositivePattern"));
							format.urlSafeAlphabet = getElementText(child,
									"PercentSymbol");
							// The special-value symbols and signs use the same first-match,
							// first-text-child rule as every other single string here.
							format.suffix = getElementText(child, "NaNSymbol");
							format.footer = getElementText(child,
									"NegativeInfinitySymbol");
							format.header = getElementText(child,
									"PositiveInfinitySymbol");
							format.charsetName = getElementText(child,
									"NegativeSign");
							format.trailer = getElementText(child,
									"PositiveSign");
							format.replacement = getElementText(child,
									"PerMilleSymbol");
							// NativeDigits yields one string per NativeDigit child, in document
							// order. Nothing checks how many there are.
							format.lookupKeys = getStringArray(child,
									"NativeDigits/NativeDigit");
							// Group sizes are read as int arrays with getIntArray. A container
							// holding sizes 3 and 2 gives {3, 2}.
							format.encodeIndex = getIntArray(child,
									"NumberGroupSizes/NumberGroupSize");
							format.encodeIndex = getIntArray(child,
									"NumberGroupSizes/NumberGroupSize");
							// Percent and currency group sizes come from their own containers and
							// fill separate fields. A container with no items gives a zero-length
							// array.
							format.shiftTable = getIntArray(child,
									"PercentGroupSizes/PercentGroupSize");
							format.decodeIndex = getIntArray(child,
									"CurrencyGroupSizes/CurrencyGroupSize");

							// info now refers to the filled object, so a later NumberFormat
							// sibling, if present, would replace this one.
							info.numberFormat = format;
						}
					}
				}
			}

			// A neutral culture also returns here, with only its name, lcid and neutral flag set
			// by this method.
			return info;
		} else {
			// A null result tells getCultureInfo to throw MissingFileException.
			return null;
		}
	}

	/**
	 * Reads only the first child node's value. For <X>abc</X> that is abc. An empty element has no
	 * child, so StringResources.EMPTY is returned. When the content is split over several child
	 * nodes, only the first piece is returned.
	 */
	private static String getNodeText(Node n) {
		Node n2 = n.getFirstChild();
		if (n2 == null) {
			return StringResources.EMPTY;
		} else {
			return n2.getNodeValue();
		}
	}

	/**
	 * Reads a two-level path such as NumberGroupSizes/NumberGroupSize. It finds the first element
	 * named by the first segment anywhere under e. It then parses that element's direct children
	 * named by the second segment as ints, in document order. Text after a second slash in qname
	 * is not used.
	 */
	private static int[] getIntArray(Element e, String qname) {
		String[] parts = StringResources.splitChar(qname, '/');
		List<Integer> list = new ArrayList<Integer>();
		NodeList nodes = ((Element) e.getElementsByTagName(parts[0]).item(0))
				.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& ((Element) n).getTagName().equals(parts[1])) {
				// Each item's text goes through Integer.parseInt without trimming, so non-numeric
				// or space-padded text throws NumberFormatException.
				list.add(Integer.parseInt(getNodeText(n)));
			}
		}

		// The boxed list is copied into a primitive array of exactly the collected length. No
		// matching items give a zero-length array.
		int[] array = new int[list.size()];
		int index = 0;
		for (int i : list) {
			array[index] = i;
			index++;
		}
		return array;
	}

	/**
	 * Performs the same two-level walk as getIntArray but keeps each item's text as a string
	 * instead of parsing it. For <DayNames><DayName>a</DayName><DayName>b</DayName></DayNames> and
	 * the path DayNames/DayName it returns {a, b}.
	 */
	private static String[] getStringArray(Element e, String qname) {
		String[] parts = StringResources.splitChar(qname, '/');
		List<String> list = new ArrayList<String>();
		NodeList nodes = ((Element) e.getElementsByTagName(parts[0]).item(0))
				.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& ((Element) n).getTagName().equals(parts[1])) {
				list.add(getNodeText(n));
			}
		}

		// toArray with a zero-length template allocates a new array sized to the list.
		return list.toArray(new String[0]);
	}

	static {
		// Each put creates its own rule object, so keys holding rules of the same kind still hold
		// distinct instances. Keys are unique within this map, and a repeated put would silently
		// replace the earlier rule.
		calendars.put(1, new HijriCalendar());
		calendars.put(2, new CalendarStep(1));
		calendars.put(3, new CalendarStep(1));
		calendars.put(4, new CalendarStep(1));
		calendars.put(5, new CalendarStep(1));
		calendars.put(6, new CalendarStep(1));
		calendars.put(7, new CalendarStep(1));
		calendars.put(8, new CalendarStep(1));
		calendars.put(9, new CalendarStep(1));
		calendars.put(10, new CalendarStep(1));
		calendars.put(11, new CalendarStep(1));
		calendars.put(12, new CalendarStep(1));
		calendars.put(13, new CalendarStep(1));
		calendars.put(14, new CalendarStep(1));
		calendars.put(15, new CalendarStep(1));
		calendars.put(16, new CalendarStep(1));
		calendars.put(17, new CalendarStep(1));
		calendars.put(18, new CalendarStep(1));
		calendars.put(19, new CalendarStep(1));
		calendars.put(20, new CalendarStep(1));
		calendars.put(21, new CalendarStep(1));
		calendars.put(22, new CalendarStep(1));
		calendars.put(24, new CalendarStep(1));
		calendars.put(25, new CalendarStep(1));
		calendars.put(26, new CalendarStep(1));
		calendars.put(27, new CalendarStep(1));
		calendars.put(28, new CalendarStep(1));
		calendars.put(29, new CalendarStep(1));
		// Keys 30 and 1054 are the only ids in this map that hold a DelegatingCalendar.
		calendars.put(30, new DelegatingCalendar());
		calendars.put(31, new CalendarStep(1));
		calendars.put(32, new CalendarStep(1));
		calendars.put(33, new CalendarStep(1));
		calendars.put(34, new CalendarStep(1));
		calendars.put(35, new CalendarStep(1));
		calendars.put(36, new CalendarStep(1));
		calendars.put(37, new CalendarStep(1));
		calendars.put(38, new CalendarStep(1));
		calendars.put(39, new CalendarStep(1));
		// Keys 41 and 1065 are the only ones built with argument 12. Every other CalendarStep in
		// this map uses argument 1.
		calendars.put(41, new CalendarStep(12));
		calendars.put(42, new CalendarStep(1));
		calendars.put(43, new CalendarStep(1));
		calendars.put(44, new CalendarStep(1));
		calendars.put(45, new CalendarStep(1));
		calendars.put(47, new CalendarStep(1));
		calendars.put(54, new CalendarStep(1));
		calendars.put(55, new CalendarStep(1));
		calendars.put(56, new CalendarStep(1));
		calendars.put(57, new CalendarStep(1));
		calendars.put(62, new CalendarStep(1));
		calendars.put(63, new CalendarStep(1));
		calendars.put(64, new CalendarStep(1));
		calendars.put(65, new CalendarStep(1));
		calendars.put(67, new CalendarStep(1));
		calendars.put(68, new CalendarStep(1));
		calendars.put(70, new CalendarStep(1));
		calendars.put(71, new CalendarStep(1));
		calendars.put(73, new CalendarStep(1));
		calendars.put(74, new CalendarStep(1));
		calendars.put(75, new CalendarStep(1));
		calendars.put(78, new CalendarStep(1));
		calendars.put(79, new CalendarStep(1));
		calendars.put(80, new CalendarStep(1));
		calendars.put(86, new CalendarStep(1));
		calendars.put(87, new CalendarStep(1));
		calendars.put(90, new CalendarStep(1));
		// HijriCalendar instances sit at keys 1, 101, 1025 and 1125 in this map.
		calendars.put(101, new HijriCalendar());
		calendars.put(127, new CalendarStep(1));
		calendars.put(1025, new HijriCalendar());
		calendars.put(1026, new CalendarStep(1));
		calendars.put(1027, new CalendarStep(1));
		calendars.put(1028, new CalendarStep(1));
		calendars.put(1029, new CalendarStep(1));
		calendars.put(1030, new CalendarStep(1));
		calendars.put(1031, new CalendarStep(1));
		calendars.put(1032, new CalendarStep(1));
		calendars.put(1033, new CalendarStep(1));
		calendars.put(1035, new CalendarStep(1));
		calendars.put(1036, new CalendarStep(1));
		calendars.put(1037, new CalendarStep(1));
		calendars.put(1038, new CalendarStep(1));
		calendars.put(1039, new CalendarStep(1));
		calendars.put(1040, new CalendarStep(1));
		calendars.put(1041, new CalendarStep(1));
		calendars.put(1042, new CalendarStep(1));
		calendars.put(1043, new CalendarStep(1));
		calendars.put(1044, new CalendarStep(1));
		calendars.put(1045, new CalendarStep(1));
		calendars.put(1046, new CalendarStep(1));
		calendars.put(1048, new CalendarStep(1));
		calendars.put(1049, new CalendarStep(1));
		calendars.put(1050, new CalendarStep(1));
		calendars.put(1051, new CalendarStep(1));
		calendars.put(1052, new CalendarStep(1));
		calendars.put(1053, new CalendarStep(1));
		calendars.put(1054, new DelegatingCalendar());
		calendars.put(1055, new CalendarStep(1));
		calendars.put(1056, new CalendarStep(1));
		calendars.put(1057, new CalendarStep(1));
		calendars.put(1058, new CalendarStep(1));
		calendars.put(1059, new CalendarStep(1));
		calendars.put(1060, new CalendarStep(1));
		calendars.put(1061, new CalendarStep(1));
		calendars.put(1062, new CalendarStep(1));
		calendars.put(1063, new CalendarStep(1));
		calendars.put(1065, new CalendarStep(12));
		calendars.put(1066, new CalendarStep(1));
		calendars.put(1067, new CalendarStep(1));
		calendars.put(1068, new CalendarStep(1));
		calendars.put(1069, new CalendarStep(1));
		calendars.put(1071, new CalendarStep(1));
		calendars.put(1078, new CalendarStep(1));
		calendars.put(1079, new CalendarStep(1));
		calendars.put(1080, new CalendarStep(1));
		calendars.put(1081, new CalendarStep(1));
		calendars.put(1086, new CalendarStep(1));
		calendars.put(1087, new CalendarStep(1));
		calendars.put(1088, new CalendarStep(1));
		calendars.put(1089, new CalendarStep(1));
		calendars.put(1091, new CalendarStep(1));
		calendars.put(1092, new CalendarStep(1));
		calendars.put(1094, new CalendarStep(1));
		calendars.put(1095, new CalendarStep(1));
		calendars.put(1097, new CalendarStep(1));
		calendars.put(1098, new CalendarStep(1));
		calendars.put(1099, new CalendarStep(1));
		calendars.put(1102, new CalendarStep(1));
		calendars.put(1103, new CalendarStep(1));
		calendars.put(1104, new CalendarStep(1));
		calendars.put(1110, new CalendarStep(1));
		calendars.put(1111, new CalendarStep(1));
		calendars.put(1114, new CalendarStep(1));
		calendars.put(1125, new HijriCalendar());
		calendars.put(2049, new CalendarStep(1));
		calendars.put(2052, new CalendarStep(1));
		calendars.put(2055, new CalendarStep(1));
		calendars.put(2057, new CalendarStep(1));
		calendars.put(2058, new CalendarStep(1));
		calendars.put(2060, new CalendarStep(1));
		calendars.put(2064, new CalendarStep(1));
		calendars.put(2067, new CalendarStep(1));
		calendars.put(2068, new CalendarStep(1));
		calendars.put(2070, new CalendarStep(1));
		calendars.put(2074, new CalendarStep(1));
		calendars.put(2077, new CalendarStep(1));
		calendars.put(2092, new CalendarStep(1));
		calendars.put(2110, new CalendarStep(1));
		calendars.put(2115, new CalendarStep(1));
		calendars.put(3073, new CalendarStep(1));
		calendars.put(3076, new CalendarStep(1));
		calendars.put(3079, new CalendarStep(1));
		calendars.put(3081, new CalendarStep(1));
		calendars.put(3082, new CalendarStep(1));
		calendars.put(3084, new CalendarStep(1));
		calendars.put(3098, new CalendarStep(1));
		calendars.put(4097, new CalendarStep(1));
		calendars.put(4100, new CalendarStep(1));
		calendars.put(4103, new CalendarStep(1));
		calendars.put(4105, new CalendarStep(1));
		calendars.put(4106, new CalendarStep(1));
		calendars.put(4108, new CalendarStep(1));
		calendars.put(5121, new CalendarStep(1));
		calendars.put(5124, new CalendarStep(1));
		calendars.put(5127, new CalendarStep(1));
		calendars.put(5129, new CalendarStep(1));
		calendars.put(5130, new CalendarStep(1));
		calendars.put(5132, new CalendarStep(1));
		calendars.put(6145, new CalendarStep(1));
		calendars.put(6153, new CalendarStep(1));
		calendars.put(6154, new CalendarStep(1));
		calendars.put(6156, new CalendarStep(1));
		calendars.put(7169, new CalendarStep(1));
		calendars.put(7177, new CalendarStep(1));
		calendars.put(7178, new CalendarStep(1));
		calendars.put(8193, new CalendarStep(1));
		calendars.put(8201, new CalendarStep(1));
		calendars.put(8202, new CalendarStep(1));
		calendars.put(9217, new CalendarStep(1));
		calendars.put(9225, new CalendarStep(1));
		calendars.put(9226, new CalendarStep(1));
		calendars.put(10241, new CalendarStep(1));
		calendars.put(10249, new CalendarStep(1));
		calendars.put(10250, new CalendarStep(1));
		calendars.put(11265, new CalendarStep(1));
		calendars.put(11273, new CalendarStep(1));
		calendars.put(11274, new CalendarStep(1));
		calendars.put(12289, new CalendarStep(1));
		calendars.put(12297, new CalendarStep(1));
		calendars.put(12298, new CalendarStep(1));
		calendars.put(13313, new CalendarStep(1));
		calendars.put(13321, new CalendarStep(1));
		calendars.put(13322, new CalendarStep(1));
		calendars.put(14337, new CalendarStep(1));
		calendars.put(14346, new CalendarStep(1));
		calendars.put(15361, new CalendarStep(1));
		calendars.put(15370, new CalendarStep(1));
		calendars.put(16385, new CalendarStep(1));
		calendars.put(16394, new CalendarStep(1));
		calendars.put(17418, new CalendarStep(1));
		calendars.put(18442, new CalendarStep(1));
		calendars.put(19466, new CalendarStep(1));
		calendars.put(20490, new CalendarStep(1));
		calendars.put(31748, new CalendarStep(1));
		calendars.put(31770, new CalendarStep(1));
		// From here on the keys no longer rise in order. HashMap lookups do not depend on
		// insertion order, so a new id can be added anywhere in the list as long as its key is not
		// repeated.
		calendars.put(6203, new CalendarStep(1));
		calendars.put(7194, new CalendarStep(1));
		calendars.put(1077, new CalendarStep(1));
		calendars.put(1076, new CalendarStep(1));
		calendars.put(1122, new CalendarStep(1));
		calendars.put(1074, new CalendarStep(1));
		calendars.put(2107, new CalendarStep(1));
		calendars.put(7227, new CalendarStep(1));
		calendars.put(4122, new CalendarStep(1));
		calendars.put(9275, new CalendarStep(1));
		calendars.put(3179, new CalendarStep(1));
		calendars.put(3131, new CalendarStep(1));
		calendars.put(8251, new CalendarStep(1));
		calendars.put(1106, new CalendarStep(1));
		calendars.put(5146, new CalendarStep(1));
		calendars.put(8218, new CalendarStep(1));
		calendars.put(1124, new CalendarStep(1));
		calendars.put(4155, new CalendarStep(1));
		calendars.put(1146, new CalendarStep(1));
		calendars.put(2141, new CalendarStep(1));
		calendars.put(1153, new CalendarStep(1));
		calendars.put(2155, new CalendarStep(1));
		calendars.put(2108, new CalendarStep(1));
		calendars.put(6170, new CalendarStep(1));
		calendars.put(1148, new CalendarStep(1));
		calendars.put(5179, new CalendarStep(1));
		calendars.put(1134, new CalendarStep(1));
		calendars.put(1132, new CalendarStep(1));
		calendars.put(1131, new CalendarStep(1));
		calendars.put(1083, new CalendarStep(1));
		calendars.put(1082, new CalendarStep(1));
		calendars.put(1047, new CalendarStep(1));
		// Arrays keep their rules in the order written. Key 1 lists six rules beginning with
		// HijriCalendar, which matches its calendars entry.
		calendarRules.put(1, new CalendarRule[] { new HijriCalendar(),
				new CalendarStep(2), new CalendarStep(9), new CalendarStep(10),
				new CalendarStep(1), new CalendarStep(12) });
		// Most ids hold a one-element array with the same CalendarStep(1) shape as their calendars
		// entry.
		calendarRules.put(2, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(4, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(5, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(6, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(7, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(8, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(9, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(10, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(11, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(12, new CalendarRule[] { new CalendarStep(1) });
		// Keys 13 and 1037 pair CalendarStep(1) with a TableCalendar. Keys 17 and 1041 add a
		// CalendarSpecial, and keys 18 and 1042 add a CalendarSpan, each followed by
		// CalendarStep(2).
		calendarRules.put(13, new CalendarRule[] { new CalendarStep(1),
				new TableCalendar() });
		calendarRules.put(14, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(15, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(16, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(17, new CalendarRule[] { new CalendarStep(1),
				new CalendarSpecial(), new CalendarStep(2) });
		calendarRules.put(18, new CalendarRule[] { new CalendarStep(1),
				new CalendarSpan(), new CalendarStep(2) });
		calendarRules.put(19, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(20, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(21, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(22, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(24, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(25, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(26, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(27, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(28, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(29, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(30, new CalendarRule[] { new DelegatingCalendar(),
				new CalendarStep(1) });
		calendarRules.put(31, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(32, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(33, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(34, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(35, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(36, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(37, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(38, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(39, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(41, new CalendarRule[] { new CalendarStep(12),
				new CalendarStep(2), new CalendarStep(1), new HijriCalendar(),
				new CalendarStep(11) });
		calendarRules.put(42, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(43, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(44, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(45, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(47, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(54, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(55, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(56, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(57, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(62, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(63, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(64, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(65, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(67, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(68, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(70, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(71, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(73, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(74, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(75, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(78, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(79, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(80, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(86, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(87, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(90, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(101, new CalendarRule[] { new HijriCalendar(),
				new CalendarStep(1) });
		calendarRules.put(127, new CalendarRule[] { new CalendarStep(1) });
		// CharUtils appears in these arrays, so it is a CalendarRule subtype. In 1025 it follows
		// HijriCalendar, while 2049 and 3073 place it before HijriCalendar.
		calendarRules.put(1025, new CalendarRule[] { new HijriCalendar(),
				new CharUtils(), new CalendarStep(2), new CalendarStep(9),
				new CalendarStep(10), new CalendarStep(1), new CalendarStep(12) });
		calendarRules.put(1026, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1027, new CalendarRule[] { new CalendarStep(1) });
		// Key 1028 is the only array that contains a YearCalendar.
		calendarRules.put(1028, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2), new YearCalendar() });
		calendarRules.put(1029, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1030, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1031, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1032, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1033, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(1035, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1036, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1037, new CalendarRule[] { new CalendarStep(1),
				new TableCalendar() });
		calendarRules.put(1038, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1039, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1040, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1041, new CalendarRule[] { new CalendarStep(1),
				new CalendarSpecial(), new CalendarStep(2) });
		calendarRules.put(1042, new CalendarRule[] { new CalendarStep(1),
				new CalendarSpan(), new CalendarStep(2) });
		calendarRules.put(1043, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1044, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1045, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1046, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1048, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1049, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1050, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1051, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1052, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1053, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1054, new CalendarRule[] { new DelegatingCalendar(),
				new CalendarStep(1) });
		calendarRules.put(1055, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1056, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2), new HijriCalendar() });
		calendarRules.put(1057, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1058, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1059, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1060, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1061, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1062, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1063, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1065, new CalendarRule[] { new CalendarStep(12),
				new CalendarStep(2), new CalendarStep(1), new HijriCalendar(),
				new CalendarStep(11) });
		calendarRules.put(1066, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1067, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1068, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1069, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1071, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1078, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1079, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1080, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1081, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1086, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1087, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1088, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1089, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1091, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1092, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1094, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1095, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1097, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1098, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1099, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1102, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1103, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1104, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1110, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1111, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1114, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1125, new CalendarRule[] { new HijriCalendar(),
				new CalendarStep(1) });
		// The seven-rule arrays also differ in their closing steps: 2049 ends with 9, 11, 12 and
		// 3073 ends with 9, 10, 12.
		calendarRules.put(2049, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(11), new CalendarStep(12) });
		calendarRules.put(2052, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2055, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2057, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(2058, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2060, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2064, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2067, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2068, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2070, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2074, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2077, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2092, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2110, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2115, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3073, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(3076, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3079, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3081, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(3082, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3084, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3098, new CalendarRule[] { new CalendarStep(1) });
		// From 4097 on, several arrays put HijriCalendar before CharUtils, reversing the order
		// used by 2049 and 3073.
		calendarRules.put(4097, new CalendarRule[] { new CalendarStep(1),
				new HijriCalendar(), new CharUtils(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(4100, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(4103, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(4105, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(4106, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(4108, new CalendarRule[] { new CalendarStep(1) });
		// 5121, 6145 and 7169 end with step 11 and contain no step 12.
		calendarRules.put(5121, new CalendarRule[] { new CalendarStep(1),
				new HijriCalendar(), new CharUtils(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(11) });
		calendarRules.put(5124, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(5127, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(5129, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(5130, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(5132, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(6145, new CalendarRule[] { new CalendarStep(1),
				new HijriCalendar(), new CharUtils(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(11) });
		calendarRules.put(6153, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(6154, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(6156, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(7169, new CalendarRule[] { new CalendarStep(1),
				new HijriCalendar(), new CharUtils(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(11) });
		calendarRules.put(7177, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(7178, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(8193, new CalendarRule[] { new CalendarStep(1),
				new HijriCalendar(), new CharUtils(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(8201, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(8202, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(9217, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(9225, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(9226, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(10241, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(11), new CalendarStep(12) });
		calendarRules.put(10249, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(10250, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(11265, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(11), new CalendarStep(12) });
		calendarRules.put(11273, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(11274, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(12289, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(11), new CalendarStep(12) });
		calendarRules.put(12297, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(12298, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(13313, new CalendarRule[] { new CalendarStep(1),
				new HijriCalendar(), new CharUtils(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(13321, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(13322, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(14337, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(14346, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(15361, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(15370, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(16385, new CalendarRule[] { new CalendarStep(1),
				new CharUtils(), new HijriCalendar(), new CalendarStep(2),
				new CalendarStep(9), new CalendarStep(10), new CalendarStep(12) });
		calendarRules.put(16394, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(17418, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(18442, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(19466, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(20490, new CalendarRule[] { new CalendarStep(1) });
		// 31748 carries two rules, CalendarStep(1) then CalendarStep(2), the same shape as 9, 1033
		// and 2057.
		calendarRules.put(31748, new CalendarRule[] { new CalendarStep(1),
				new CalendarStep(2) });
		calendarRules.put(31770, new CalendarRule[] { new CalendarStep(1) });
		// As in calendars, the trailing entries are appended out of key order. The keys of this
		// map match those of calendars one for one.
		calendarRules.put(6203, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(7194, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1077, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1076, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1122, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1074, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2107, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(7227, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(4122, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(9275, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3179, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(3131, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(8251, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1106, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(5146, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(8218, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1124, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(4155, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1146, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2141, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1153, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2155, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(2108, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(6170, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1148, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(5179, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1134, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1132, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1131, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1083, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1082, new CalendarRule[] { new CalendarStep(1) });
		calendarRules.put(1047, new CalendarRule[] { new CalendarStep(1) });
		// Most aliases point at 127, and resolving an id takes repeated lookups: 1025 gives 1, and
		// 1 gives 127.
		calendarAliases.put(1, 127);
		calendarAliases.put(2, 127);
		calendarAliases.put(3, 127);
		// 4 maps to itself, so repeated lookup starting from 4 stays at 4 instead of reaching 127.
		// 2052 and 4100 also lead here.
		calendarAliases.put(4, 4);
		calendarAliases.put(5, 127);
		calendarAliases.put(6, 127);
		calendarAliases.put(7, 127);
		calendarAliases.put(8, 127);
		calendarAliases.put(9, 127);
		calendarAliases.put(10, 127);
		calendarAliases.put(11, 127);
		calendarAliases.put(12, 127);
		calendarAliases.put(13, 127);
		calendarAliases.put(14, 127);
		calendarAliases.put(15, 127);
		calendarAliases.put(16, 127);
		calendarAliases.put(17, 127);
		calendarAliases.put(18, 127);
		calendarAliases.put(19, 127);
		calendarAliases.put(20, 127);
		calendarAliases.put(21, 127);
		calendarAliases.put(22, 127);
		calendarAliases.put(24, 127);
		calendarAliases.put(25, 127);
		calendarAliases.put(26, 127);
		calendarAliases.put(27, 127);
		calendarAliases.put(28, 127);
		calendarAliases.put(29, 127);
		calendarAliases.put(30, 127);
		calendarAliases.put(31, 127);
		calendarAliases.put(32, 127);
		calendarAliases.put(33, 127);
		calendarAliases.put(34, 127);
		calendarAliases.put(35, 127);
		calendarAliases.put(36, 127);
		calendarAliases.put(37, 127);
		calendarAliases.put(38, 127);
		calendarAliases.put(39, 127);
		calendarAliases.put(41, 127);
		calendarAliases.put(42, 127);
		calendarAliases.put(43, 127);
		calendarAliases.put(44, 127);
		calendarAliases.put(45, 127);
		calendarAliases.put(47, 127);
		calendarAliases.put(54, 127);
		calendarAliases.put(55, 127);
		calendarAliases.put(56, 127);
		calendarAliases.put(57, 127);
		calendarAliases.put(62, 127);
		calendarAliases.put(63, 127);
		calendarAliases.put(64, 127);
		calendarAliases.put(65, 127);
		calendarAliases.put(67, 127);
		calendarAliases.put(68, 127);
		calendarAliases.put(70, 127);
		calendarAliases.put(71, 127);
		calendarAliases.put(73, 127);
		calendarAliases.put(74, 127);
		calendarAliases.put(75, 127);
		calendarAliases.put(78, 127);
		calendarAliases.put(79, 127);
		calendarAliases.put(80, 127);
		calendarAliases.put(86, 127);
		calendarAliases.put(87, 127);
		calendarAliases.put(90, 127);
		calendarAliases.put(101, 127);
		// 127 maps to itself and ends every chain that reaches it.
		calendarAliases.put(127, 127);
		// From 1025 on, most keys map down to key - 1024, so 1031 gives 7. 1028 is an exception
		// and gives 31748.
		calendarAliases.put(1025, 1);
		calendarAliases.put(1026, 2);
		calendarAliases.put(1027, 3);
		calendarAliases.put(1028, 31748);
		calendarAliases.put(1029, 5);
		calendarAliases.put(1030, 6);
		calendarAliases.put(1031, 7);
		calendarAliases.put(1032, 8);
		calendarAliases.put(1033, 9);
		calendarAliases.put(1035, 11);
		calendarAliases.put(1036, 12);
		calendarAliases.put(1037, 13);
		calendarAliases.put(1038, 14);
		calendarAliases.put(1039, 15);
		calendarAliases.put(1040, 16);
		calendarAliases.put(1041, 17);
		calendarAliases.put(1042, 18);
		calendarAliases.put(1043, 19);
		calendarAliases.put(1044, 20);
		calendarAliases.put(1045, 21);
		calendarAliases.put(1046, 22);
		calendarAliases.put(1048, 24);
		calendarAliases.put(1049, 25);
		calendarAliases.put(1050, 26);
		calendarAliases.put(1051, 27);
		calendarAliases.put(1052, 28);
		calendarAliases.put(1053, 29);
		calendarAliases.put(1054, 30);
		calendarAliases.put(1055, 31);
		calendarAliases.put(1056, 32);
		calendarAliases.put(1057, 33);
		calendarAliases.put(1058, 34);
		calendarAliases.put(1059, 35);
		calendarAliases.put(1060, 36);
		calendarAliases.put(1061, 37);
		calendarAliases.put(1062, 38);
		calendarAliases.put(1063, 39);
		calendarAliases.put(1065, 41);
		calendarAliases.put(1066, 42);
		calendarAliases.put(1067, 43);
		calendarAliases.put(1068, 44);
		calendarAliases.put(1069, 45);
		calendarAliases.put(1071, 47);
		calendarAliases.put(1078, 54);
		calendarAliases.put(1079, 55);
		calendarAliases.put(1080, 56);
		calendarAliases.put(1081, 57);
		calendarAliases.put(1086, 62);
		calendarAliases.put(1087, 63);
		calendarAliases.put(1088, 64);
		calendarAliases.put(1089, 65);
		calendarAliases.put(1091, 67);
		calendarAliases.put(1092, 68);
		calendarAliases.put(1094, 70);
		calendarAliases.put(1095, 71);
		calendarAliases.put(1097, 73);
		calendarAliases.put(1098, 74);
		calendarAliases.put(1099, 75);
		calendarAliases.put(1102, 78);
		calendarAliases.put(1103, 79);
		calendarAliases.put(1104, 80);
		calendarAliases.put(1110, 86);
		calendarAliases.put(1111, 87);
		calendarAliases.put(1114, 90);
		calendarAliases.put(1125, 101);
		// Keys from 2049 on map to smaller ids that are themselves keys here. For example, 2057
		// gives 9 and 9 gives 127, so two lookups reach the end of the chain.
		calendarAliases.put(2049, 1);
		calendarAliases.put(2052, 4);
		calendarAliases.put(2055, 7);
		calendarAliases.put(2057, 9);
		calendarAliases.put(2058, 10);
		calendarAliases.put(2060, 12);
		calendarAliases.put(2064, 16);
		calendarAliases.put(2067, 19);
		calendarAliases.put(2068, 20);
		calendarAliases.put(2070, 22);
		// 2074 and 3098 go to 31770, which in turn maps to 127 rather than to itself.
		calendarAliases.put(2074, 31770);
		calendarAliases.put(2077, 29);
		calendarAliases.put(2092, 44);
		calendarAliases.put(2110, 62);
		calendarAliases.put(2115, 67);
		calendarAliases.put(3073, 1);
		calendarAliases.put(3076, 31748);
		calendarAliases.put(3079, 7);
		calendarAliases.put(3081, 9);
		calendarAliases.put(3082, 10);
		calendarAliases.put(3084, 12);
		calendarAliases.put(3098, 31770);
		calendarAliases.put(4097, 1);
		calendarAliases.put(4100, 4);
		calendarAliases.put(4103, 7);
		calendarAliases.put(4105, 9);
		calendarAliases.put(4106, 10);
		calendarAliases.put(4108, 12);
		calendarAliases.put(5121, 1);
		calendarAliases.put(5124, 31748);
		calendarAliases.put(5127, 7);
		calendarAliases.put(5129, 9);
		calendarAliases.put(5130, 10);
		calendarAliases.put(5132, 12);
		calendarAliases.put(6145, 1);
		calendarAliases.put(6153, 9);
		calendarAliases.put(6154, 10);
		calendarAliases.put(6156, 12);
		calendarAliases.put(7169, 1);
		calendarAliases.put(7177, 9);
		calendarAliases.put(7178, 10);
		calendarAliases.put(8193, 1);
		calendarAliases.put(8201, 9);
		calendarAliases.put(8202, 10);
		calendarAliases.put(9217, 1);
		calendarAliases.put(9225, 9);
		calendarAliases.put(9226, 10);
		calendarAliases.put(10241, 1);
		calendarAliases.put(10249, 9);
		calendarAliases.put(10250, 10);
		calendarAliases.put(11265, 1);
		calendarAliases.put(11273, 9);
		calendarAliases.put(11274, 10);
		calendarAliases.put(12289, 1);
		calendarAliases.put(12297, 9);
		calendarAliases.put(12298, 10);
		calendarAliases.put(13313, 1);
		calendarAliases.put(13321, 9);
		calendarAliases.put(13322, 10);
		calendarAliases.put(14337, 1);
		calendarAliases.put(14346, 10);
		calendarAliases.put(15361, 1);
		calendarAliases.put(15370, 10);
		calendarAliases.put(16385, 1);
		calendarAliases.put(16394, 10);
		calendarAliases.put(17418, 10);
		calendarAliases.put(18442, 10);
		calendarAliases.put(19466, 10);
		calendarAliases.put(20490, 10);
		// 31748 maps to itself, ending the chains that start at 1028, 3076 and 5124.
		calendarAliases.put(31748, 31748);
		calendarAliases.put(31770, 127);
		// Many of the remaining keys, such as 1118 and 2143, have no entry in calendars, so
		// getCalendar returns its default rule for them.
		calendarAliases.put(1118, 127);
		calendarAliases.put(2143, 127);
		calendarAliases.put(2141, 127);
		calendarAliases.put(6203, 127);
		calendarAliases.put(2128, 127);
		calendarAliases.put(1169, 127);
		// 17417, 16393 and 18441 lead to 9, and 21514 leads to 10, instead of going straight to
		// 127.
		calendarAliases.put(17417, 9);
		calendarAliases.put(1164, 127);
		calendarAliases.put(2117, 127);
		calendarAliases.put(1160, 127);
		calendarAliases.put(1159, 127);
		calendarAliases.put(1158, 127);
		calendarAliases.put(1157, 127);
		calendarAliases.put(1156, 127);
		calendarAliases.put(1155, 127);
		calendarAliases.put(1154, 127);
		calendarAliases.put(1153, 127);
		calendarAliases.put(2108, 127);
		calendarAliases.put(2107, 127);
		calendarAliases.put(1150, 127);
		calendarAliases.put(9275, 127);
		calendarAliases.put(1148, 127);
		calendarAliases.put(1146, 127);
		calendarAliases.put(1144, 127);
		calendarAliases.put(2094, 127);
		calendarAliases.put(1136, 127);
		calendarAliases.put(1135, 127);
		calendarAliases.put(1134, 127);
		calendarAliases.put(1133, 127);
		calendarAliases.put(1132, 127);
		calendarAliases.put(1131, 127);
		calendarAliases.put(1130, 127);
		calendarAliases.put(1128, 127);
		calendarAliases.put(1124, 127);
		calendarAliases.put(1123, 127);
		calendarAliases.put(1122, 127);
		calendarAliases.put(1121, 127);
		calendarAliases.put(1083, 127);
		calendarAliases.put(1117, 127);
		calendarAliases.put(9242, 127);
		calendarAliases.put(1115, 127);
		calendarAliases.put(10266, 127);
		calendarAliases.put(1108, 127);
		calendarAliases.put(1107, 127);
		calendarAliases.put(1106, 127);
		calendarAliases.put(1105, 127);
		calendarAliases.put(8251, 127);
		calendarAliases.put(1101, 127);
		calendarAliases.put(1100, 127);
		calendarAliases.put(16393, 9);
		calendarAliases.put(1096, 127);
		calendarAliases.put(1093, 127);
		calendarAliases.put(1090, 127);
		calendarAliases.put(5146, 127);
		calendarAliases.put(1082, 127);
		calendarAliases.put(12314, 127);
		calendarAliases.put(3131, 127);
		calendarAliases.put(1077, 127);
		calendarAliases.put(1076, 127);
		calendarAliases.put(1074, 127);
		calendarAliases.put(1070, 127);
		calendarAliases.put(8218, 127);
		calendarAliases.put(1064, 127);
		calendarAliases.put(6170, 127);
		calendarAliases.put(4155, 127);
		calendarAliases.put(1047, 127);
		calendarAliases.put(5179, 127);
		calendarAliases.put(2155, 127);
		calendarAliases.put(3179, 127);
		// 4122 leads to 26 even though 4122 also has its own entry in calendars.
		calendarAliases.put(4122, 26);
		calendarAliases.put(11290, 127);
		calendarAliases.put(7227, 127);
		calendarAliases.put(18441, 9);
		calendarAliases.put(1152, 127);
		calendarAliases.put(7194, 127);
		calendarAliases.put(21514, 10);
		// Most entries map a key k to k + 1024, so 7 gives 1031. The exceptions are 4, 10,
		// 31748 and 31770.
		lcidCalendarIds.put(1, 1025);
		lcidCalendarIds.put(2, 1026);
		lcidCalendarIds.put(3, 1027);
		// 4 gives 2052, which is k + 2048, rather than 1028.
		lcidCalendarIds.put(4, 2052);
		lcidCalendarIds.put(5, 1029);
		lcidCalendarIds.put(6, 1030);
		lcidCalendarIds.put(7, 1031);
		lcidCalendarIds.put(8, 1032);
		lcidCalendarIds.put(9, 1033);
		// 10 gives 3082 rather than 1034, which has no calendars entry.
		lcidCalendarIds.put(10, 3082);
		lcidCalendarIds.put(11, 1035);
		lcidCalendarIds.put(12, 1036);
		lcidCalendarIds.put(13, 1037);
		lcidCalendarIds.put(14, 1038);
		lcidCalendarIds.put(15, 1039);
		lcidCalendarIds.put(16, 1040);
		lcidCalendarIds.put(17, 1041);
		lcidCalendarIds.put(18, 1042);
		lcidCalendarIds.put(19, 1043);
		lcidCalendarIds.put(20, 1044);
		lcidCalendarIds.put(21, 1045);
		lcidCalendarIds.put(22, 1046);
		lcidCalendarIds.put(24, 1048);
		lcidCalendarIds.put(25, 1049);
		lcidCalendarIds.put(26, 1050);
		lcidCalendarIds.put(27, 1051);
		lcidCalendarIds.put(28, 1052);
		lcidCalendarIds.put(29, 1053);
		lcidCalendarIds.put(30, 1054);
		lcidCalendarIds.put(31, 1055);
		lcidCalendarIds.put(32, 1056);
		lcidCalendarIds.put(33, 1057);
		lcidCalendarIds.put(34, 1058);
		lcidCalendarIds.put(35, 1059);
		lcidCalendarIds.put(36, 1060);
		lcidCalendarIds.put(37, 1061);
		lcidCalendarIds.put(38, 1062);
		lcidCalendarIds.put(39, 1063);
		lcidCalendarIds.put(41, 1065);
		lcidCalendarIds.put(42, 1066);
		lcidCalendarIds.put(43, 1067);
		// 44 gives 1068, following the k + 1024 rule like its neighbours.
		lcidCalendarIds.put(44, 1068);
		lcidCalendarIds.put(45, 1069);
		lcidCalendarIds.put(47, 1071);
		lcidCalendarIds.put(54, 1078);
		lcidCalendarIds.put(55, 1079);
		lcidCalendarIds.put(56, 1080);
		lcidCalendarIds.put(57, 1081);
		lcidCalendarIds.put(62, 1086);
		lcidCalendarIds.put(63, 1087);
		lcidCalendarIds.put(64, 1088);
		lcidCalendarIds.put(65, 1089);
		lcidCalendarIds.put(67, 1091);
		lcidCalendarIds.put(68, 1092);
		lcidCalendarIds.put(70, 1094);
		lcidCalendarIds.put(71, 1095);
		lcidCalendarIds.put(73, 1097);
		lcidCalendarIds.put(74, 1098);
		lcidCalendarIds.put(75, 1099);
		lcidCalendarIds.put(78, 1102);
		lcidCalendarIds.put(79, 1103);
		lcidCalendarIds.put(80, 1104);
		lcidCalendarIds.put(86, 1110);
		lcidCalendarIds.put(87, 1111);
		lcidCalendarIds.put(90, 1114);
		lcidCalendarIds.put(101, 1125);
		// The two largest keys map back to smaller ids, 3076 and 2074, and both are keys of
		// calendars.
		lcidCalendarIds.put(31748, 3076);
		lcidCalendarIds.put(31770, 2074);
	}
}

/*
 * Supplies culture data keyed by integer LCID codes from two sources: fixed lookup tables filled
 * once in the static initializer, and XML culture descriptions read on demand from a packed
 * resource. forCode and getSpecificLcid answer straight from the tables. getCulture finds the
 * archive entry named after the code, has parseXmlDocument build a DOM tree, and has
 * parseCultureElement copy that tree into a CodePageEncoding. parseCultureElement reads values
 * through getElementText, getTextList and getIntList, which all end in getNodeText. Parsed results
 * are kept in cultureCache under its own lock, so each code is parsed successfully at most once.
 */
package app.locale.data;

import archive.pak.PakEntry;
import archive.pak.PakReader;
import archive.pak.ResourceLoader;
import app.array2.StringUtils2;
import compat.dotnet.runtime.base.system.lang.globalization.AbstractValue;
import lib.core.common.ported.system.runtime.calendars.CalendarBase;
import lib.core.common.ported.system.runtime.calendars.IslamicCalendar;
import lib.core.common.ported.system.runtime.calendars.EraOffsetCalendar;
import lib.core.common.ported.system.runtime.calendars.HijriCalendar;
import lib.core.common.ported.system.runtime.calendars.JapaneseCalendar;
import lib.core.common.ported.system.runtime.calendars.LeapMonthCalendar;
import lib.core.common.ported.system.runtime.calendars.ShiftedCalendarA;
import lib.core.common.ported.system.runtime.calendars.ShiftedCalendarB;
import app.errors.io.ContextType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A final class with only static members: all state lives in the static maps below, and every
 * public method is static, so there is nothing to construct or configure before calling it.
 */
public final class LocaleDataTable
{
    /**
     * Parsed cultures by LCID, filled lazily by getCulture. Every read and write of this map
     * happens inside synchronized (cultureCache), and any new code that touches it must hold the
     * same lock. Failed loads leave no entry, so the map only ever holds non-null, fully parsed
     * values.
     */
    private static final HashMap<Integer, CodePageEncoding> cultureCache = new HashMap<>();
    // default calendar per LCID
    private static final HashMap<Integer, CalendarBase> kindsByLcid = new HashMap<>();
    // all optional calendars per LCID
    private static final HashMap<Integer, CalendarBase[]> kindArraysByLcid = new HashMap<>();
    // parent culture LCID per LCID
    private static final HashMap<Integer, Integer> fallbackCodes = new HashMap<>();
    // specific culture LCID per neutral culture LCID
    private static HashMap<Integer, Integer> specificLcids = new HashMap<>();

    /**
     * Runs once when the class is initialized, before any static method can run, so every lookup
     * sees the filled maps. Nothing shown writes to kindsByLcid, kindArraysByLcid, fallbackCodes
     * or specificLcids afterwards, so they act as read-only tables. A code put twice into one map
     * would keep only the later value, since HashMap.put replaces it.
     */
    static
    {
        // Default calendar per code. The values are single shared instances: forCode hands out the
        // same object for a code on every call, so if that object carries mutable state, a change
        // made through one caller is visible to every later caller of that code. Most codes get
        // AbstractValue(1); the others are built from HijriCalendar, ShiftedCalendarA or
        // AbstractValue(12).
        kindsByLcid.put(1, new HijriCalendar());
        kindsByLcid.put(2, new AbstractValue(1));
        kindsByLcid.put(3, new AbstractValue(1));
        kindsByLcid.put(4, new AbstractValue(1));
        kindsByLcid.put(5, new AbstractValue(1));
        kindsByLcid.put(6, new AbstractValue(1));
        kindsByLcid.put(7, new AbstractValue(1));
        kindsByLcid.put(8, new AbstractValue(1));
        kindsByLcid.put(9, new AbstractValue(1));
        kindsByLcid.put(10, new AbstractValue(1));
        kindsByLcid.put(11, new AbstractValue(1));
        kindsByLcid.put(12, new AbstractValue(1));
        kindsByLcid.put(13, new AbstractValue(1));
        kindsByLcid.put(14, new AbstractValue(1));
        kindsByLcid.put(15, new AbstractValue(1));
        kindsByLcid.put(16, new AbstractValue(1));
        kindsByLcid.put(17, new AbstractValue(1));
        kindsByLcid.put(18, new AbstractValue(1));
        kindsByLcid.put(19, new AbstractValue(1));
        kindsByLcid.put(20, new AbstractValue(1));
        kindsByLcid.put(21, new AbstractValue(1));
        kindsByLcid.put(22, new AbstractValue(1));
        kindsByLcid.put(24, new AbstractValue(1));
        kindsByLcid.put(25, new AbstractValue(1));
        kindsByLcid.put(26, new AbstractValue(1));
        kindsByLcid.put(27, new AbstractValue(1));
        kindsByLcid.put(28, new AbstractValue(1));
        kindsByLcid.put(29, new AbstractValue(1));
        // Code 30, and 1054 further down, get ShiftedCalendarA as their default instead of
        // AbstractValue(1); their optional-calendar arrays also list ShiftedCalendarA first.
        kindsByLcid.put(30, new ShiftedCalendarA());
        kindsByLcid.put(31, new AbstractValue(1));
        kindsByLcid.put(32, new AbstractValue(1));
        kindsByLcid.put(33, new AbstractValue(1));
        kindsByLcid.put(34, new AbstractValue(1));
        kindsByLcid.put(35, new AbstractValue(1));
        kindsByLcid.put(36, new AbstractValue(1));
        kindsByLcid.put(37, new AbstractValue(1));
        kindsByLcid.put(38, new AbstractValue(1));
        kindsByLcid.put(39, new AbstractValue(1));
        // Codes 41 and 1065 default to AbstractValue(12) instead of AbstractValue(1), and their
        // arrays in kindArraysByLcid start with the same value.
        kindsByLcid.put(41, new AbstractValue(12));
        kindsByLcid.put(42, new AbstractValue(1));
        kindsByLcid.put(43, new AbstractValue(1));
        kindsByLcid.put(44, new AbstractValue(1));
        kindsByLcid.put(45, new AbstractValue(1));
        kindsByLcid.put(47, new AbstractValue(1));
        kindsByLcid.put(54, new AbstractValue(1));
        kindsByLcid.put(55, new AbstractValue(1));
        kindsByLcid.put(56, new AbstractValue(1));
        kindsByLcid.put(57, new AbstractValue(1));
        kindsByLcid.put(62, new AbstractValue(1));
        kindsByLcid.put(63, new AbstractValue(1));
        kindsByLcid.put(64, new AbstractValue(1));
        kindsByLcid.put(65, new AbstractValue(1));
        kindsByLcid.put(67, new AbstractValue(1));
        kindsByLcid.put(68, new AbstractValue(1));
        kindsByLcid.put(70, new AbstractValue(1));
        kindsByLcid.put(71, new AbstractValue(1));
        kindsByLcid.put(73, new AbstractValue(1));
        kindsByLcid.put(74, new AbstractValue(1));
        kindsByLcid.put(75, new AbstractValue(1));
        kindsByLcid.put(78, new AbstractValue(1));
        kindsByLcid.put(79, new AbstractValue(1));
        kindsByLcid.put(80, new AbstractValue(1));
        kindsByLcid.put(86, new AbstractValue(1));
        kindsByLcid.put(87, new AbstractValue(1));
        kindsByLcid.put(90, new AbstractValue(1));
        // HijriCalendar defaults are registered for 1, 101, 1025 and 1125; in fallbackCodes, 1025
        // points to 1 and 1125 points to 101.
        kindsByLcid.put(101, new HijriCalendar());
        kindsByLcid.put(127, new AbstractValue(1));
        kindsByLcid.put(1025, new HijriCalendar());
        kindsByLcid.put(1026, new AbstractValue(1));
        kindsByLcid.put(1027, new AbstractValue(1));
        kindsByLcid.put(1028, new AbstractValue(1));
        kindsByLcid.put(1029, new AbstractValue(1));
        kindsByLcid.put(1030, new AbstractValue(1));
        kindsByLcid.put(1031, new AbstractValue(1));
        kindsByLcid.put(1032, new AbstractValue(1));
        kindsByLcid.put(1033, new AbstractValue(1));
        kindsByLcid.put(1035, new AbstractValue(1));
        kindsByLcid.put(1036, new AbstractValue(1));
        kindsByLcid.put(1037, new AbstractValue(1));
        kindsByLcid.put(1038, new AbstractValue(1));
        kindsByLcid.put(1039, new AbstractValue(1));
        kindsByLcid.put(1040, new AbstractValue(1));
        kindsByLcid.put(1041, new AbstractValue(1));
        kindsByLcid.put(1042, new AbstractValue(1));
        kindsByLcid.put(1043, new AbstractValue(1));
        kindsByLcid.put(1044, new AbstractValue(1));
        kindsByLcid.put(1045, new AbstractValue(1));
        kindsByLcid.put(1046, new AbstractValue(1));
        kindsByLcid.put(1048, new AbstractValue(1));
        kindsByLcid.put(1049, new AbstractValue(1));
        kindsByLcid.put(1050, new AbstractValue(1));
        kindsByLcid.put(1051, new AbstractValue(1));
        kindsByLcid.put(1052, new AbstractValue(1));
        kindsByLcid.put(1053, new AbstractValue(1));
        kindsByLcid.put(1054, new ShiftedCalendarA());
        kindsByLcid.put(1055, new AbstractValue(1));
        kindsByLcid.put(1056, new AbstractValue(1));
        kindsByLcid.put(1057, new AbstractValue(1));
        kindsByLcid.put(1058, new AbstractValue(1));
        kindsByLcid.put(1059, new AbstractValue(1));
        kindsByLcid.put(1060, new AbstractValue(1));
        kindsByLcid.put(1061, new AbstractValue(1));
        kindsByLcid.put(1062, new AbstractValue(1));
        kindsByLcid.put(1063, new AbstractValue(1));
        kindsByLcid.put(1065, new AbstractValue(12));
        kindsByLcid.put(1066, new AbstractValue(1));
        kindsByLcid.put(1067, new AbstractValue(1));
        kindsByLcid.put(1068, new AbstractValue(1));
        kindsByLcid.put(1069, new AbstractValue(1));
        kindsByLcid.put(1071, new AbstractValue(1));
        kindsByLcid.put(1078, new AbstractValue(1));
        kindsByLcid.put(1079, new AbstractValue(1));
        kindsByLcid.put(1080, new AbstractValue(1));
        kindsByLcid.put(1081, new AbstractValue(1));
        kindsByLcid.put(1086, new AbstractValue(1));
        kindsByLcid.put(1087, new AbstractValue(1));
        kindsByLcid.put(1088, new AbstractValue(1));
        kindsByLcid.put(1089, new AbstractValue(1));
        kindsByLcid.put(1091, new AbstractValue(1));
        kindsByLcid.put(1092, new AbstractValue(1));
        kindsByLcid.put(1094, new AbstractValue(1));
        kindsByLcid.put(1095, new AbstractValue(1));
        kindsByLcid.put(1097, new AbstractValue(1));
        kindsByLcid.put(1098, new AbstractValue(1));
        kindsByLcid.put(1099, new AbstractValue(1));
        kindsByLcid.put(1102, new AbstractValue(1));
        kindsByLcid.put(1103, new AbstractValue(1));
        kindsByLcid.put(1104, new AbstractValue(1));
        kindsByLcid.put(1110, new AbstractValue(1));
        kindsByLcid.put(1111, new AbstractValue(1));
        kindsByLcid.put(1114, new AbstractValue(1));
        kindsByLcid.put(1125, new HijriCalendar());
        // Several codes from here on share a parent: in fallbackCodes 2049, 3073 and 4097 all
        // point to 1, yet each gets AbstractValue(1) here rather than the HijriCalendar of 1. A
        // default is therefore not inherited through fallbackCodes; forCode only looks at the
        // exact code.
        kindsByLcid.put(2049, new AbstractValue(1));
        kindsByLcid.put(2052, new AbstractValue(1));
        kindsByLcid.put(2055, new AbstractValue(1));
        kindsByLcid.put(2057, new AbstractValue(1));
        kindsByLcid.put(2058, new AbstractValue(1));
        kindsByLcid.put(2060, new AbstractValue(1));
        kindsByLcid.put(2064, new AbstractValue(1));
        kindsByLcid.put(2067, new AbstractValue(1));
        kindsByLcid.put(2068, new AbstractValue(1));
        kindsByLcid.put(2070, new AbstractValue(1));
        kindsByLcid.put(2074, new AbstractValue(1));
        kindsByLcid.put(2077, new AbstractValue(1));
        kindsByLcid.put(2092, new AbstractValue(1));
        kindsByLcid.put(2110, new AbstractValue(1));
        kindsByLcid.put(2115, new AbstractValue(1));
        kindsByLcid.put(3073, new AbstractValue(1));
        kindsByLcid.put(3076, new AbstractValue(1));
        kindsByLcid.put(3079, new AbstractValue(1));
        kindsByLcid.put(3081, new AbstractValue(1));
        kindsByLcid.put(3082, new AbstractValue(1));
        kindsByLcid.put(3084, new AbstractValue(1));
        kindsByLcid.put(3098, new AbstractValue(1));
        kindsByLcid.put(4097, new AbstractValue(1));
        kindsByLcid.put(4100, new AbstractValue(1));
        kindsByLcid.put(4103, new AbstractValue(1));
        kindsByLcid.put(4105, new AbstractValue(1));
        kindsByLcid.put(4106, new AbstractValue(1));
        kindsByLcid.put(4108, new AbstractValue(1));
        kindsByLcid.put(5121, new AbstractValue(1));
        kindsByLcid.put(5124, new AbstractValue(1));
        kindsByLcid.put(5127, new AbstractValue(1));
        kindsByLcid.put(5129, new AbstractValue(1));
        kindsByLcid.put(5130, new AbstractValue(1));
        kindsByLcid.put(5132, new AbstractValue(1));
        kindsByLcid.put(6145, new AbstractValue(1));
        kindsByLcid.put(6153, new AbstractValue(1));
        kindsByLcid.put(6154, new AbstractValue(1));
        kindsByLcid.put(6156, new AbstractValue(1));
        kindsByLcid.put(7169, new AbstractValue(1));
        kindsByLcid.put(7177, new AbstractValue(1));
        kindsByLcid.put(7178, new AbstractValue(1));
        kindsByLcid.put(8193, new AbstractValue(1));
        kindsByLcid.put(8201, new AbstractValue(1));
        kindsByLcid.put(8202, new AbstractValue(1));
        kindsByLcid.put(9217, new AbstractValue(1));
        kindsByLcid.put(9225, new AbstractValue(1));
        kindsByLcid.put(9226, new AbstractValue(1));
        kindsByLcid.put(10241, new AbstractValue(1));
        kindsByLcid.put(10249, new AbstractValue(1));
        kindsByLcid.put(10250, new AbstractValue(1));
        kindsByLcid.put(11265, new AbstractValue(1));
        kindsByLcid.put(11273, new AbstractValue(1));
        kindsByLcid.put(11274, new AbstractValue(1));
        kindsByLcid.put(12289, new AbstractValue(1));
        kindsByLcid.put(12297, new AbstractValue(1));
        kindsByLcid.put(12298, new AbstractValue(1));
        kindsByLcid.put(13313, new AbstractValue(1));
        kindsByLcid.put(13321, new AbstractValue(1));
        kindsByLcid.put(13322, new AbstractValue(1));
        kindsByLcid.put(14337, new AbstractValue(1));
        kindsByLcid.put(14346, new AbstractValue(1));
        kindsByLcid.put(15361, new AbstractValue(1));
        kindsByLcid.put(15370, new AbstractValue(1));
        kindsByLcid.put(16385, new AbstractValue(1));
        kindsByLcid.put(16394, new AbstractValue(1));
        kindsByLcid.put(17418, new AbstractValue(1));
        kindsByLcid.put(18442, new AbstractValue(1));
        kindsByLcid.put(19466, new AbstractValue(1));
        kindsByLcid.put(20490, new AbstractValue(1));
        // 31748 and 31770 are also targets in fallbackCodes (1028 points to 31748, 2074 to 31770),
        // and both have their own default registered here.
        kindsByLcid.put(31748, new AbstractValue(1));
        kindsByLcid.put(31770, new AbstractValue(1));
        // The remaining entries are not in numeric order; HashMap lookups do not depend on
        // insertion order, so a new code can be appended anywhere in this block.
        kindsByLcid.put(6203, new AbstractValue(1));
        kindsByLcid.put(7194, new AbstractValue(1));
        kindsByLcid.put(1077, new AbstractValue(1));
        kindsByLcid.put(1076, new AbstractValue(1));
        kindsByLcid.put(1122, new AbstractValue(1));
        kindsByLcid.put(1074, new AbstractValue(1));
        kindsByLcid.put(2107, new AbstractValue(1));
        kindsByLcid.put(7227, new AbstractValue(1));
        kindsByLcid.put(4122, new AbstractValue(1));
        kindsByLcid.put(9275, new AbstractValue(1));
        kindsByLcid.put(3179, new AbstractValue(1));
        kindsByLcid.put(3131, new AbstractValue(1));
        kindsByLcid.put(8251, new AbstractValue(1));
        kindsByLcid.put(1106, new AbstractValue(1));
        kindsByLcid.put(5146, new AbstractValue(1));
        kindsByLcid.put(8218, new AbstractValue(1));
        kindsByLcid.put(1124, new AbstractValue(1));
        kindsByLcid.put(4155, new AbstractValue(1));
        kindsByLcid.put(1146, new AbstractValue(1));
        kindsByLcid.put(2141, new AbstractValue(1));
        kindsByLcid.put(1153, new AbstractValue(1));
        kindsByLcid.put(2155, new AbstractValue(1));
        kindsByLcid.put(2108, new AbstractValue(1));
        kindsByLcid.put(6170, new AbstractValue(1));
        kindsByLcid.put(1148, new AbstractValue(1));
        kindsByLcid.put(5179, new AbstractValue(1));
        kindsByLcid.put(1134, new AbstractValue(1));
        kindsByLcid.put(1132, new AbstractValue(1));
        kindsByLcid.put(1131, new AbstractValue(1));
        kindsByLcid.put(1083, new AbstractValue(1));
        kindsByLcid.put(1082, new AbstractValue(1));
        kindsByLcid.put(1047, new AbstractValue(1));
        // Optional calendars per code. Every array is freshly built, so its elements are separate
        // instances from the kindsByLcid default even when they are constructed the same way. In
        // each entry the first element is built like that code's default, for example code 1
        // starts with HijriCalendar and 41 with AbstractValue(12), followed by the other calendars
        // in the order listed.
        kindArraysByLcid.put(1, new CalendarBase[]{new HijriCalendar(), new AbstractValue(2),
                new AbstractValue(9), new AbstractValue(10), new AbstractValue(1), new AbstractValue(12)});
        // A one-element array holds only a calendar built like the code's default, so the code
        // offers nothing beyond it.
        kindArraysByLcid.put(2, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(4, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(5, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(6, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(7, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(8, new CalendarBase[]{new AbstractValue(1)});
        // Code 9 adds AbstractValue(2) as a second entry, as do codes such as 1033, 2057 and 3081
        // that point to 9 in fallbackCodes.
        kindArraysByLcid.put(9, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(10, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(11, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(12, new CalendarBase[]{new AbstractValue(1)});
        // 13 and 1037 pair AbstractValue(1) with a LeapMonthCalendar as the second entry.
        kindArraysByLcid.put(13, new CalendarBase[]{new AbstractValue(1), new LeapMonthCalendar()});
        kindArraysByLcid.put(14, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(15, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(16, new CalendarBase[]{new AbstractValue(1)});
        // 17 and 1041 put JapaneseCalendar in the middle slot; 18 and 1042 use ShiftedCalendarB in
        // the same position, between AbstractValue(1) and AbstractValue(2).
        kindArraysByLcid.put(17,
                new CalendarBase[]{new AbstractValue(1), new JapaneseCalendar(), new AbstractValue(2)});
        kindArraysByLcid.put(18,
                new CalendarBase[]{new AbstractValue(1), new ShiftedCalendarB(), new AbstractValue(2)});
        kindArraysByLcid.put(19, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(20, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(21, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(22, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(24, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(25, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(26, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(27, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(28, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(29, new CalendarBase[]{new AbstractValue(1)});
        // The default-first order holds here too: ShiftedCalendarA comes before AbstractValue(1),
        // matching the default registered for 30.
        kindArraysByLcid.put(30, new CalendarBase[]{new ShiftedCalendarA(), new AbstractValue(1)});
        kindArraysByLcid.put(31, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(32, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(33, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(34, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(35, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(36, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(37, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(38, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(39, new CalendarBase[]{new AbstractValue(1)});
        // Five entries, starting with the AbstractValue(12) default and also including
        // AbstractValue(2), AbstractValue(1), HijriCalendar and AbstractValue(11); 1065 repeats
        // the same list.
        kindArraysByLcid.put(41,
                new CalendarBase[]{new AbstractValue(12), new AbstractValue(2), new AbstractValue(1), new HijriCalendar(),
                        new AbstractValue(11)});
        kindArraysByLcid.put(42, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(43, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(44, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(45, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(47, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(54, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(55, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(56, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(57, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(62, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(63, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(64, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(65, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(67, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(68, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(70, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(71, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(73, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(74, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(75, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(78, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(79, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(80, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(86, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(87, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(90, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(101, new CalendarBase[]{new HijriCalendar(), new AbstractValue(1)});
        kindArraysByLcid.put(127, new CalendarBase[]{new AbstractValue(1)});
        // 1025 and the codes from 2049 to 16385 that point to 1 in fallbackCodes have
        // seven-element arrays mixing HijriCalendar, IslamicCalendar and several AbstractValue
        // arguments, while code 1 itself has six and no IslamicCalendar. The order differs
        // between codes, so these lists must not be treated as interchangeable.
        kindArraysByLcid.put(1025, new CalendarBase[]{new HijriCalendar(), new IslamicCalendar(),
                new AbstractValue(2), new AbstractValue(9), new AbstractValue(10), new AbstractValue(1),
                new AbstractValue(12)});
        kindArraysByLcid.put(1026, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1027, new CalendarBase[]{new AbstractValue(1)});
        // 1028 has EraOffsetCalendar as its third option; in fallbackCodes it points to 31748,
        // whose own array holds only AbstractValue(1) and AbstractValue(2).
        kindArraysByLcid.put(1028,
                new CalendarBase[]{new AbstractValue(1), new AbstractValue(2), new EraOffsetCalendar()});
        kindArraysByLcid.put(1029, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1030, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1031, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1032, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1033, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(1035, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1036, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1037, new CalendarBase[]{new AbstractValue(1), new LeapMonthCalendar()});
        kindArraysByLcid.put(1038, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1039, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1040, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1041,
                new CalendarBase[]{new AbstractValue(1), new JapaneseCalendar(), new AbstractValue(2)});
        kindArraysByLcid.put(1042,
                new CalendarBase[]{new AbstractValue(1), new ShiftedCalendarB(), new AbstractValue(2)});
        kindArraysByLcid.put(1043, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1044, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1045, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1046, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1048, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1049, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1050, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1051, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1052, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1053, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1054, new CalendarBase[]{new ShiftedCalendarA(), new AbstractValue(1)});
        kindArraysByLcid.put(1055, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1056,
                new CalendarBase[]{new AbstractValue(1), new AbstractValue(2), new HijriCalendar()});
        kindArraysByLcid.put(1057, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1058, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1059, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1060, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1061, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1062, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1063, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1065,
                new CalendarBase[]{new AbstractValue(12), new AbstractValue(2), new AbstractValue(1), new HijriCalendar(),
                        new AbstractValue(11)});
        kindArraysByLcid.put(1066, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1067, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1068, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1069, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1071, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1078, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1079, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1080, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1081, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1086, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1087, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1088, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1089, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1091, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1092, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1094, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1095, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1097, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1098, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1099, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1102, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1103, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1104, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1110, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1111, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1114, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1125, new CalendarBase[]{new HijriCalendar(), new AbstractValue(1)});
        // 2049 places IslamicCalendar before HijriCalendar, while 4097, 5121, 6145, 7169, 8193
        // and 13313 place HijriCalendar first; the trailing entries also vary between
        // AbstractValue(10), (11) and (12) from code to code.
        kindArraysByLcid.put(2049, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(11),
                new AbstractValue(12)});
        kindArraysByLcid.put(2052, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2055, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2057, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(2058, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2060, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2064, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2067, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2068, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2070, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2074, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2077, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2092, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2110, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2115, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3073, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(3076, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3079, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3081, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(3082, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3084, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3098, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(4097, new CalendarBase[]{new AbstractValue(1), new HijriCalendar(),
                new IslamicCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(4100, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(4103, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(4105, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(4106, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(4108, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(5121, new CalendarBase[]{new AbstractValue(1), new HijriCalendar(),
                new IslamicCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(11)});
        kindArraysByLcid.put(5124, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(5127, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(5129, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(5130, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(5132, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(6145, new CalendarBase[]{new AbstractValue(1), new HijriCalendar(),
                new IslamicCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(11)});
        kindArraysByLcid.put(6153, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(6154, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(6156, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(7169, new CalendarBase[]{new AbstractValue(1), new HijriCalendar(),
                new IslamicCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(11)});
        kindArraysByLcid.put(7177, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(7178, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(8193, new CalendarBase[]{new AbstractValue(1), new HijriCalendar(),
                new IslamicCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(8201, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(8202, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(9217, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(9225, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(9226, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(10241, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(11),
                new AbstractValue(12)});
        kindArraysByLcid.put(10249, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(10250, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(11265, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(11),
                new AbstractValue(12)});
        kindArraysByLcid.put(11273, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(11274, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(12289, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(11),
                new AbstractValue(12)});
        kindArraysByLcid.put(12297, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(12298, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(13313, new CalendarBase[]{new AbstractValue(1), new HijriCalendar(),
                new IslamicCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(13321, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(13322, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(14337, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(14346, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(15361, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(15370, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(16385, new CalendarBase[]{new AbstractValue(1), new IslamicCalendar(),
                new HijriCalendar(), new AbstractValue(2), new AbstractValue(9), new AbstractValue(10),
                new AbstractValue(12)});
        kindArraysByLcid.put(16394, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(17418, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(18442, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(19466, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(20490, new CalendarBase[]{new AbstractValue(1)});
        // 31748 offers AbstractValue(2) besides the default, unlike 31770, which holds only
        // AbstractValue(1).
        kindArraysByLcid.put(31748, new CalendarBase[]{new AbstractValue(1), new AbstractValue(2)});
        kindArraysByLcid.put(31770, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(6203, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(7194, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1077, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1076, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1122, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1074, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2107, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(7227, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(4122, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(9275, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3179, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(3131, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(8251, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1106, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(5146, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(8218, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1124, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(4155, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1146, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2141, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1153, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2155, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(2108, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(6170, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1148, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(5179, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1134, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1132, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1131, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1083, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1082, new CalendarBase[]{new AbstractValue(1)});
        kindArraysByLcid.put(1047, new CalendarBase[]{new AbstractValue(1)});
        // Parent code per code. Every value in this map is itself a key, and each chain ends at a
        // code that maps to itself: 127, 4 or 31748. Example: 1025 gives 1, 1 gives 127, and 127
        // gives 127 again, so a loop walking this map must stop when the value equals the key
        // rather than waiting for a failed lookup.
        fallbackCodes.put(1, 127);
        fallbackCodes.put(2, 127);
        fallbackCodes.put(3, 127);
        // 4 maps to itself instead of to 127, so a chain that reaches 4, such as 2052 to 4 or 4100
        // to 4, ends there and never reaches 127.
        fallbackCodes.put(4, 4);
        fallbackCodes.put(5, 127);
        fallbackCodes.put(6, 127);
        fallbackCodes.put(7, 127);
        fallbackCodes.put(8, 127);
        fallbackCodes.put(9, 127);
        fallbackCodes.put(10, 127);
        fallbackCodes.put(11, 127);
        fallbackCodes.put(12, 127);
        fallbackCodes.put(13, 127);
        fallbackCodes.put(14, 127);
        fallbackCodes.put(15, 127);
        fallbackCodes.put(16, 127);
        fallbackCodes.put(17, 127);
        fallbackCodes.put(18, 127);
        fallbackCodes.put(19, 127);
        fallbackCodes.put(20, 127);
        fallbackCodes.put(21, 127);
        fallbackCodes.put(22, 127);
        fallbackCodes.put(24, 127);
        fallbackCodes.put(25, 127);
        fallbackCodes.put(26, 127);
        fallbackCodes.put(27, 127);
        fallbackCodes.put(28, 127);
        fallbackCodes.put(29, 127);
        fallbackCodes.put(30, 127);
        fallbackCodes.put(31, 127);
        fallbackCodes.put(32, 127);
        fallbackCodes.put(33, 127);
        fallbackCodes.put(34, 127);
        fallbackCodes.put(35, 127);
        fallbackCodes.put(36, 127);
        fallbackCodes.put(37, 127);
        fallbackCodes.put(38, 127);
        fallbackCodes.put(39, 127);
        fallbackCodes.put(41, 127);
        fallbackCodes.put(42, 127);
        fallbackCodes.put(43, 127);
        fallbackCodes.put(44, 127);
        fallbackCodes.put(45, 127);
        fallbackCodes.put(47, 127);
        fallbackCodes.put(54, 127);
        fallbackCodes.put(55, 127);
        fallbackCodes.put(56, 127);
        fallbackCodes.put(57, 127);
        fallbackCodes.put(62, 127);
        fallbackCodes.put(63, 127);
        fallbackCodes.put(64, 127);
        fallbackCodes.put(65, 127);
        fallbackCodes.put(67, 127);
        fallbackCodes.put(68, 127);
        fallbackCodes.put(70, 127);
        fallbackCodes.put(71, 127);
        fallbackCodes.put(73, 127);
        fallbackCodes.put(74, 127);
        fallbackCodes.put(75, 127);
        fallbackCodes.put(78, 127);
        fallbackCodes.put(79, 127);
        fallbackCodes.put(80, 127);
        fallbackCodes.put(86, 127);
        fallbackCodes.put(87, 127);
        fallbackCodes.put(90, 127);
        fallbackCodes.put(101, 127);
        // 127 is the common root: it maps to itself, and almost every code below 128 points
        // straight to it.
        fallbackCodes.put(127, 127);
        // Second-level codes point to a first-level code, e.g. 1033 to 9 and 1054 to 30, so their
        // chain to the root takes two steps.
        fallbackCodes.put(1025, 1);
        fallbackCodes.put(1026, 2);
        fallbackCodes.put(1027, 3);
        // 1028 skips the small-code level and points to 31748, which maps to itself; 3076 and 5124
        // do the same.
        fallbackCodes.put(1028, 31748);
        fallbackCodes.put(1029, 5);
        fallbackCodes.put(1030, 6);
        fallbackCodes.put(1031, 7);
        fallbackCodes.put(1032, 8);
        fallbackCodes.put(1033, 9);
        fallbackCodes.put(1035, 11);
        fallbackCodes.put(1036, 12);
        fallbackCodes.put(1037, 13);
        fallbackCodes.put(1038, 14);
        fallbackCodes.put(1039, 15);
        fallbackCodes.put(1040, 16);
        fallbackCodes.put(1041, 17);
        fallbackCodes.put(1042, 18);
        fallbackCodes.put(1043, 19);
        fallbackCodes.put(1044, 20);
        fallbackCodes.put(1045, 21);
        fallbackCodes.put(1046, 22);
        fallbackCodes.put(1048, 24);
        fallbackCodes.put(1049, 25);
        fallbackCodes.put(1050, 26);
        fallbackCodes.put(1051, 27);
        fallbackCodes.put(1052, 28);
        fallbackCodes.put(1053, 29);
        fallbackCodes.put(1054, 30);
        fallbackCodes.put(1055, 31);
        fallbackCodes.put(1056, 32);
        fallbackCodes.put(1057, 33);
        fallbackCodes.put(1058, 34);
        fallbackCodes.put(1059, 35);
        fallbackCodes.put(1060, 36);
        fallbackCodes.put(1061, 37);
        fallbackCodes.put(1062, 38);
        fallbackCodes.put(1063, 39);
        fallbackCodes.put(1065, 41);
        fallbackCodes.put(1066, 42);
        fallbackCodes.put(1067, 43);
        fallbackCodes.put(1068, 44);
        fallbackCodes.put(1069, 45);
        fallbackCodes.put(1071, 47);
        fallbackCodes.put(1078, 54);
        fallbackCodes.put(1079, 55);
        fallbackCodes.put(1080, 56);
        fallbackCodes.put(1081, 57);
        fallbackCodes.put(1086, 62);
        fallbackCodes.put(1087, 63);
        fallbackCodes.put(1088, 64);
        fallbackCodes.put(1089, 65);
        fallbackCodes.put(1091, 67);
        fallbackCodes.put(1092, 68);
        fallbackCodes.put(1094, 70);
        fallbackCodes.put(1095, 71);
        fallbackCodes.put(1097, 73);
        fallbackCodes.put(1098, 74);
        fallbackCodes.put(1099, 75);
        fallbackCodes.put(1102, 78);
        fallbackCodes.put(1103, 79);
        fallbackCodes.put(1104, 80);
        fallbackCodes.put(1110, 86);
        fallbackCodes.put(1111, 87);
        fallbackCodes.put(1114, 90);
        fallbackCodes.put(1125, 101);
        // Several codes can share one parent: 2049, 3073 and 4097 all point to 1, and 2057, 3081
        // and 4105 all point to 9.
        fallbackCodes.put(2049, 1);
        fallbackCodes.put(2052, 4);
        fallbackCodes.put(2055, 7);
        fallbackCodes.put(2057, 9);
        fallbackCodes.put(2058, 10);
        fallbackCodes.put(2060, 12);
        fallbackCodes.put(2064, 16);
        fallbackCodes.put(2067, 19);
        fallbackCodes.put(2068, 20);
        fallbackCodes.put(2070, 22);
        // 2074 and 3098 point to 31770, and 31770 points to 127, so their chain runs 2074 to 31770
        // to 127.
        fallbackCodes.put(2074, 31770);
        fallbackCodes.put(2077, 29);
        fallbackCodes.put(2092, 44);
        fallbackCodes.put(2110, 62);
        fallbackCodes.put(2115, 67);
        fallbackCodes.put(3073, 1);
        fallbackCodes.put(3076, 31748);
        fallbackCodes.put(3079, 7);
        fallbackCodes.put(3081, 9);
        fallbackCodes.put(3082, 10);
        fallbackCodes.put(3084, 12);
        fallbackCodes.put(3098, 31770);
        fallbackCodes.put(4097, 1);
        fallbackCodes.put(4100, 4);
        fallbackCodes.put(4103, 7);
        fallbackCodes.put(4105, 9);
        fallbackCodes.put(4106, 10);
        fallbackCodes.put(4108, 12);
        fallbackCodes.put(5121, 1);
        fallbackCodes.put(5124, 31748);
        fallbackCodes.put(5127, 7);
        fallbackCodes.put(5129, 9);
        fallbackCodes.put(5130, 10);
        fallbackCodes.put(5132, 12);
        fallbackCodes.put(6145, 1);
        fallbackCodes.put(6153, 9);
        fallbackCodes.put(6154, 10);
        fallbackCodes.put(6156, 12);
        fallbackCodes.put(7169, 1);
        fallbackCodes.put(7177, 9);
        fallbackCodes.put(7178, 10);
        fallbackCodes.put(8193, 1);
        fallbackCodes.put(8201, 9);
        fallbackCodes.put(8202, 10);
        fallbackCodes.put(9217, 1);
        fallbackCodes.put(9225, 9);
        fallbackCodes.put(9226, 10);
        fallbackCodes.put(10241, 1);
        fallbackCodes.put(10249, 9);
        fallbackCodes.put(10250, 10);
        fallbackCodes.put(11265, 1);
        fallbackCodes.put(11273, 9);
        fallbackCodes.put(11274, 10);
        fallbackCodes.put(12289, 1);
        fallbackCodes.put(12297, 9);
        fallbackCodes.put(12298, 10);
        fallbackCodes.put(13313, 1);
        fallbackCodes.put(13321, 9);
        fallbackCodes.put(13322, 10);
        fallbackCodes.put(14337, 1);
        fallbackCodes.put(14346, 10);
        fallbackCodes.put(15361, 1);
        fallbackCodes.put(15370, 10);
        fallbackCodes.put(16385, 1);
        fallbackCodes.put(16394, 10);
        fallbackCodes.put(17418, 10);
        fallbackCodes.put(18442, 10);
        fallbackCodes.put(19466, 10);
        fallbackCodes.put(20490, 10);
        fallbackCodes.put(31748, 31748);
        fallbackCodes.put(31770, 127);
        // Many codes from here on have a parent entry but no default in kindsByLcid (1118 is one),
        // so forCode returns a new AbstractValue() for them.
        fallbackCodes.put(1118, 127);
        fallbackCodes.put(2143, 127);
        fallbackCodes.put(2141, 127);
        fallbackCodes.put(6203, 127);
        fallbackCodes.put(2128, 127);
        fallbackCodes.put(1169, 127);
        // 17417, 16393 and 18441 point to 9, and 21514 points to 10, rather than straight to 127.
        fallbackCodes.put(17417, 9);
        fallbackCodes.put(1164, 127);
        fallbackCodes.put(2117, 127);
        fallbackCodes.put(1160, 127);
        fallbackCodes.put(1159, 127);
        fallbackCodes.put(1158, 127);
        fallbackCodes.put(1157, 127);
        fallbackCodes.put(1156, 127);
        fallbackCodes.put(1155, 127);
        fallbackCodes.put(1154, 127);
        fallbackCodes.put(1153, 127);
        fallbackCodes.put(2108, 127);
        fallbackCodes.put(2107, 127);
        fallbackCodes.put(1150, 127);
        fallbackCodes.put(9275, 127);
        fallbackCodes.put(1148, 127);
        fallbackCodes.put(1146, 127);
        fallbackCodes.put(1144, 127);
        fallbackCodes.put(2094, 127);
        fallbackCodes.put(1136, 127);
        fallbackCodes.put(1135, 127);
        fallbackCodes.put(1134, 127);
        fallbackCodes.put(1133, 127);
        fallbackCodes.put(1132, 127);
        fallbackCodes.put(1131, 127);
        fallbackCodes.put(1130, 127);
        fallbackCodes.put(1128, 127);
        fallbackCodes.put(1124, 127);
        fallbackCodes.put(1123, 127);
        fallbackCodes.put(1122, 127);
        fallbackCodes.put(1121, 127);
        fallbackCodes.put(1083, 127);
        fallbackCodes.put(1117, 127);
        fallbackCodes.put(9242, 127);
        fallbackCodes.put(1115, 127);
        fallbackCodes.put(10266, 127);
        fallbackCodes.put(1108, 127);
        fallbackCodes.put(1107, 127);
        fallbackCodes.put(1106, 127);
        fallbackCodes.put(1105, 127);
        fallbackCodes.put(8251, 127);
        fallbackCodes.put(1101, 127);
        fallbackCodes.put(1100, 127);
        fallbackCodes.put(16393, 9);
        fallbackCodes.put(1096, 127);
        fallbackCodes.put(1093, 127);
        fallbackCodes.put(1090, 127);
        fallbackCodes.put(5146, 127);
        fallbackCodes.put(1082, 127);
        fallbackCodes.put(12314, 127);
        fallbackCodes.put(3131, 127);
        fallbackCodes.put(1077, 127);
        fallbackCodes.put(1076, 127);
        fallbackCodes.put(1074, 127);
        fallbackCodes.put(1070, 127);
        fallbackCodes.put(8218, 127);
        fallbackCodes.put(1064, 127);
        fallbackCodes.put(6170, 127);
        fallbackCodes.put(4155, 127);
        fallbackCodes.put(1047, 127);
        fallbackCodes.put(5179, 127);
        fallbackCodes.put(2155, 127);
        fallbackCodes.put(3179, 127);
        // 4122 points to 26, which in turn points to 127.
        fallbackCodes.put(4122, 26);
        fallbackCodes.put(11290, 127);
        fallbackCodes.put(7227, 127);
        fallbackCodes.put(18441, 9);
        fallbackCodes.put(1152, 127);
        fallbackCodes.put(7194, 127);
        fallbackCodes.put(21514, 10);
        // Specific code per neutral code, read by getSpecificLcid. Many pairs undo a fallbackCodes
        // step: 9 gives 1033 and fallbackCodes maps 1033 back to 9; 31748 gives 3076 and 3076 maps
        // back to 31748. Only the neutral codes and 31748/31770 are keys, so a specific code such
        // as 1033 is not.
        specificLcids.put(1, 1025);
        specificLcids.put(2, 1026);
        specificLcids.put(3, 1027);
        // Most entries pair n with n + 1024 (1 with 1025, 9 with 1033), but 4 gives 2052 and 10
        // gives 3082, so the table cannot be replaced by adding 1024.
        specificLcids.put(4, 2052);
        specificLcids.put(5, 1029);
        specificLcids.put(6, 1030);
        specificLcids.put(7, 1031);
        specificLcids.put(8, 1032);
        specificLcids.put(9, 1033);
        specificLcids.put(10, 3082);
        specificLcids.put(11, 1035);
        specificLcids.put(12, 1036);
        specificLcids.put(13, 1037);
        specificLcids.put(14, 1038);
        specificLcids.put(15, 1039);
        specificLcids.put(16, 1040);
        specificLcids.put(17, 1041);
        specificLcids.put(18, 1042);
        specificLcids.put(19, 1043);
        specificLcids.put(20, 1044);
        specificLcids.put(21, 1045);
        specificLcids.put(22, 1046);
        specificLcids.put(24, 1048);
        specificLcids.put(25, 1049);
        specificLcids.put(26, 1050);
        specificLcids.put(27, 1051);
        specificLcids.put(28, 1052);
        specificLcids.put(29, 1053);
        specificLcids.put(30, 1054);
        specificLcids.put(31, 1055);
        specificLcids.put(32, 1056);
        specificLcids.put(33, 1057);
        specificLcids.put(34, 1058);
        specificLcids.put(35, 1059);
        specificLcids.put(36, 1060);
        specificLcids.put(37, 1061);
        specificLcids.put(38, 1062);
        specificLcids.put(39, 1063);
        specificLcids.put(41, 1065);
        specificLcids.put(42, 1066);
        specificLcids.put(43, 1067);
        specificLcids.put(44, 1068);
        specificLcids.put(45, 1069);
        specificLcids.put(47, 1071);
        specificLcids.put(54, 1078);
        specificLcids.put(55, 1079);
        specificLcids.put(56, 1080);
        specificLcids.put(57, 1081);
        specificLcids.put(62, 1086);
        specificLcids.put(63, 1087);
        specificLcids.put(64, 1088);
        specificLcids.put(65, 1089);
        specificLcids.put(67, 1091);
        specificLcids.put(68, 1092);
        specificLcids.put(70, 1094);
        specificLcids.put(71, 1095);
        specificLcids.put(73, 1097);
        specificLcids.put(74, 1098);
        specificLcids.put(75, 1099);
        specificLcids.put(78, 1102);
        specificLcids.put(79, 1103);
        specificLcids.put(80, 1104);
        specificLcids.put(86, 1110);
        specificLcids.put(87, 1111);
        specificLcids.put(90, 1114);
        specificLcids.put(101, 1125);
        // 31748 and 31770, both targets in fallbackCodes, map to 3076 and 2074, codes that point
        // back to them in fallbackCodes.
        specificLcids.put(31748, 3076);
        specificLcids.put(31770, 2074);
    }

    /**
     * Returns the specific code for a neutral code straight from specificLcids, e.g. 10 gives
     * 3082. HashMap.get yields null for an absent key and unboxing that to int throws
     * NullPointerException, so callers must pass a registered key; 23 or 1033 would throw.
     */
    public static int getSpecificLcid(final int code) {
        return specificLcids.get(code);
    }

    /**
     * Converts a CultureInfo root element into a CodePageEncoding, or returns null when the root
     * has any other tag so getCulture reports it like a missing entry. Name, LCID and
     * IsNeutralCulture come from attributes; a neutral culture returns right after these, while a
     * specific one also has its DateTimeFormat and NumberFormat children copied. Other child tags
     * and non-element nodes are skipped, and a tag repeated as a direct child replaces the earlier
     * result.
     */
    private static CodePageEncoding parseCultureElement(final Element root) {
        if (!root.getTagName().equals("CultureInfo")) {
            return null;
        }
        final CodePageEncoding cultData = new CodePageEncoding();
        cultData.name = root.getAttribute("Name");
        // LCID must hold decimal integer text; DOM getAttribute returns an empty string for a
        // missing attribute, and Integer.parseInt then throws NumberFormatException, aborting the
        // whole load.
        cultData.lcid = Integer.parseInt(root.getAttribute("LCID"));
        // Boolean.parseBoolean is true only for the text true in any letter case; a missing or
        // other value counts as false, so the element is then parsed as a specific culture.
        cultData.isNeutralCulture = Boolean.parseBoolean(root.getAttribute("IsNeutralCulture"));
        // Neutral cultures stop here: no child elements are read, and dateTimeFormat and
        // numberFormat keep whatever values a new CodePageEncoding holds.
        if (cultData.isNeutralCulture) {
            return cultData;
        }
        // Only direct children are scanned; getChildNodes also yields text and comment nodes,
        // which the type check below drops.
        final NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            final Node child = children.item(i);
            // Type 1 is Node.ELEMENT_NODE; every other node kind is skipped before the cast to
            // Element.
            if (child.getNodeType() != 1) {
                continue;
            }
            final Element childElem = (Element) child;
            // Each scalar value is the text of the first descendant with that tag, and each list
            // is the direct children of the first matching container. Every one of these elements
            // must exist, because a missing one leaves a null node that the helpers dereference
            // and throw on.
            if (childElem.getTagName().equals("DateTimeFormat")) {
                // The object to fill comes from a separate new CodePageEncoding, not from
                // cultData; it is attached to cultData only after every field has been read, so an
                // exception partway through propagates before anything is attached.
                final LockProvider info = new CodePageEncoding().dateTimeFormat;
                // FirstDayOfWeek and CalendarWeekRule must be integer text; surrounding whitespace
                // is not trimmed, so a value such as " 1" throws NumberFormatException.
                info.firstDayOfWeek = Integer.parseInt(getElementText(childElem, "FirstDayOfWeek"));
                info.calendarWeekRule = Integer.parseInt(getElementText(childElem, "CalendarWeekRule"));
                // Lists keep document order: an EraNames element with two EraName children gives a
                // two-element array in that order, and an empty container gives an empty array.
                info.eraNames = getTextList(childElem, "EraNames/EraName");
                info.abbreviatedEraNames = getTextList(childElem, "AbbreviatedEraNames/AbbreviatedEraName");
                info.abbreviatedDayNames = getTextList(childElem, "AbbreviatedDayNames/AbbreviatedDayName");
                info.abbreviatedMonthGenitiveNames = getTextList(childElem, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
                info.abbreviatedMonthNames = getTextList(childElem, "AbbreviatedMonthNames/AbbreviatedMonthName");
                info.dayNames = getTextList(childElem, "DayNames/DayName");
                info.monthGenitiveNames = getTextList(childElem, "MonthGenitiveNames/MonthGenitiveName");
                info.monthNames = getTextList(childElem, "MonthNames/MonthName");
                info.shortestDayNames = getTextList(childElem, "ShortestDayNames/ShortestDayName");
                // Strings are taken as-is from the first child node, so an empty element such as
                // <AMDesignator/> becomes StringUtils2.Empty.
                info.amDesignator = getElementText(childElem, "AMDesignator");
                info.pmDesignator = getElementText(childElem, "PMDesignator");
                info.dateSeparator = getElementText(childElem, "DateSeparator");
                info.timeSeparator = getElementText(childElem, "TimeSeparator");
                info.fullDateTimePattern = getElementText(childElem, "FullDateTimePattern");
                info.longDatePattern = getElementText(childElem, "LongDatePattern");
                info.longTimePattern = getElementText(childElem, "LongTimePattern");
                info.shortDatePattern = getElementText(childElem, "ShortDatePattern");
                info.shortTimePattern = getElementText(childElem, "ShortTimePattern");
                info.rfc1123Pattern = getElementText(childElem, "RFC1123Pattern");
                info.sortableDateTimePattern = getElementText(childElem, "SortableDateTimePattern");
                info.universalSortableDateTimePattern = getElementText(childElem, "UniversalSortableDateTimePattern");
                info.monthDayPattern = getElementText(childElem, "MonthDayPattern");
                info.yearMonthPattern = getElementText(childElem, "YearMonthPattern");
                // All patterns here form one flat list; the standard patterns read next are
                // grouped by format character instead.
                info.allDateTimePatterns = getTextList(childElem, "AllDateTimePatterns/DateTimePattern");
                // Maps each format character to its patterns: a StandardDateTimePattern with
                // Format="d" and two DateTimePattern children becomes the key 'd' with a
                // two-string array.
                final HashMap<Character, String[]> allStd = new HashMap<>();
                // The path is split at '/' into container, group and item tag names, used below as
                // stdParts[0], stdParts[1] and stdParts[2]; this is a three-level walk, one level
                // deeper than getTextList handles.
                final String[] stdParts = StringUtils2.splitChar("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern", '/');
                // Takes the first AllStandardDateTimePatterns descendant anywhere under
                // DateTimeFormat; it must exist for getChildNodes to be called on it.
                final Element stdRoot = (Element) childElem.getElementsByTagName(stdParts[0]).item(0);
                final NodeList stdList = stdRoot.getChildNodes();
                for (int j = 0; j < stdList.getLength(); ++j) {
                    final Node node = stdList.item(j);
                    if (node.getNodeType() == 1) {
                        final Element stdNode = (Element) node;
                        // Only direct children tagged StandardDateTimePattern form groups; other
                        // elements under the container are ignored.
                        if (stdNode.getTagName().equals(stdParts[1]) && stdNode.getAttribute("Format") != null) {
                            final List<String> timePatterns = new ArrayList<>();
                            // The key is only the first character of Format, so Format="dd" and
                            // Format="d" both land on 'd', and with HashMap.put the group read
                            // later replaces the earlier one.
                            final Character fmt = stdNode.getAttribute("Format").charAt(0);
                            final NodeList timeList = node.getChildNodes();
                            for (int l = 0; l < timeList.getLength(); ++l) {
                                final Node str = timeList.item(l);
                                // Within a group only direct DateTimePattern children are
                                // collected, in document order, each through getNodeText.
                                if (str.getNodeType() == 1 && ((Element) str).getTagName().equals(stdParts[2])) {
                                    timePatterns.add(getNodeText(str));
                                }
                            }
                            // A group with no pattern children still gets an entry, holding an
                            // empty array.
                            allStd.put(fmt, timePatterns.toArray(new String[0]));
                        }
                    }
                }
                info.allStandardDateTimePatterns = allStd;
                // Attaches the filled object; until this point cultData holds no date-time data
                // from this element.
                cultData.dateTimeFormat = info;
            } else if (childElem.getTagName().equals("NumberFormat")) {
                // As in the date-time branch, a fresh CodePageEncoding supplies the object to
                // fill, and it reaches cultData only after every field has parsed.
                final NumberFormatData info2 = new CodePageEncoding().numberFormat;
                info2.currencyDecimalDigits = Integer.parseInt(getElementText(childElem, "CurrencyDecimalDigits"));
                info2.currencyDecimalSeparator = getElementText(childElem, "CurrencyDecimalSeparator");
                info2.currencyGroupSeparator = getElementText(childElem, "CurrencyGroupSeparator");
                info2.currencyNegativePattern = Integer.parseInt(getElementText(childElem, "CurrencyNegativePattern"));
                info2.currencyPositivePattern = Integer.parseInt(getElementText(childElem, "CurrencyPositivePattern"));
                info2.currencySymbol = getElementText(childElem, "CurrencySymbol");
                info2.numberDecimalDigits = Integer.parseInt(getElementText(childElem, "NumberDecimalDigits"));
                info2.numberDecimalSeparator = getElementText(childElem, "NumberDecimalSeparator");
                info2.numberGroupSeparator = getElementText(childElem, "NumberGroupSeparator");
                info2.numberNegativePattern = Integer.parseInt(getElementText(childElem, "NumberNegativePattern"));
                info2.percentDecimalDigits = Integer.parseInt(getElementText(childElem, "PercentDecimalDigits"));
                info2.percentDecimalSeparator = getElementText(childElem, "PercentDecimalSeparator");
                info2.percentGroupSeparator = getElementText(childElem, "PercentGroupSeparator");
                info2.percentNegativePattern = Integer.parseInt(getElementText(childElem, "PercentNegativePattern"));
                info2.percentPositivePattern = Integer.parseInt(getElementText(childElem, "PercentPositivePattern"));
                info2.percentSymbol = getElementText(childElem, "PercentSymbol");
                info2.nanSymbol = getElementText(childElem, "NaNSymbol");
                info2.negativeInfinitySymbol = getElementText(childElem, "NegativeInfinitySymbol");
                info2.positiveInfinitySymbol = getElementText(childElem, "PositiveInfinitySymbol");
                info2.negativeSign = getElementText(childElem, "NegativeSign");
                info2.positiveSign = getElementText(childElem, "PositiveSign");
                info2.perMilleSymbol = getElementText(childElem, "PerMilleSymbol");
                // Native digits are kept as strings, one per NativeDigit child, in document order.
                info2.nativeDigits = getTextList(childElem, "NativeDigits/NativeDigit");
                info2.numberGroupSizes = getIntList(childElem, "NumberGroupSizes/NumberGroupSize");
                info2.numberGroupSizes = getIntList(childElem, "NumberGroupSizes/NumberGroupSize");
                // Group sizes become int arrays, e.g. PercentGroupSize children 3 and 2 give {3,
                // 2}; non-numeric text throws NumberFormatException.
                info2.percentGroupSizes = getIntList(childElem, "PercentGroupSizes/PercentGroupSize");
                info2.currencyGroupSizes = getIntList(childElem, "CurrencyGroupSizes/CurrencyGroupSize");
                cultData.numberFormat = info2;
            }
        }
        // For a specific culture this returns cultData even when neither DateTimeFormat nor
        // NumberFormat was present; those fields then keep the values of a new CodePageEncoding.
        return cultData;
    }

    /**
     * Parses an archive entry as XML and returns its root element; any failure is rethrown as an
     * unchecked RuntimeException wrapping the cause.
     */
    private static Element parseXmlDocument(final PakEntry entry) {
        try {
            // A new factory is made on every call, so the feature settings below apply to this
            // parse only.
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turns off external general entities, external parameter entities and external
                // DTD loading, so the parser works only from the entry's own bytes. The three
                // calls share one try: if one throws ParserConfigurationException, the ones after
                // it are not attempted and parsing goes ahead with the parser's own defaults for
                // them.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException ignored) {
                // parser does not support these features
            }
            // The DocumentBuilder reads the entry's stream and only the root element is handed
            // back, not the Document.
            return dbf.newDocumentBuilder().parse(entry.getStream().asInputStream()).getDocumentElement();
        } catch (Exception e) {
            // Malformed XML, read errors and builder setup failures all surface as
            // RuntimeException rather than ContextType, so getCulture callers see ContextType for
            // a missing or non-CultureInfo entry and RuntimeException for one that cannot be
            // parsed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the parsed culture for a code, loading it on first use; repeated calls return the
     * same cached object. The whole check, load and store runs under the cultureCache lock, so two
     * threads asking for one code parse it only once, but a slow load for one code also holds up
     * callers asking for any other code.
     */
    public static CodePageEncoding getCulture(final int cultLcid) {
        synchronized (cultureCache) {
            // Checking containsKey and then calling get gives a consistent answer because both run
            // under the same lock and null is never stored.
            if (!cultureCache.containsKey(cultLcid)) {
                // The entry name is the decimal code plus ".xml", e.g. 1033 looks for "1033.xml"
                // in patterns.dat under System.Globalization; the resource is opened again on
                // every cache miss.
                final PakEntry file = PakReader.readEntry(ResourceLoader.openResource("System.Globalization", "patterns.dat"),
                        cultLcid + ".xml");
                // A null entry and a root that is not CultureInfo both end as null here and are
                // reported the same way below.
                final CodePageEncoding cultData = (file == null) ? null : parseCultureElement(parseXmlDocument(file));
                if (cultData == null) {
                    // Nothing is cached on failure, so a later call for the same code retries the
                    // lookup; the message is the entry name, e.g. "23.xml".
                    throw new ContextType(cultLcid + ".xml");
                }
                // Stored only after a complete, successful parse.
                cultureCache.put(cultLcid, cultData);
            }
            // Read back under the same lock, so every caller gets the one instance stored by
            // whichever call loaded it.
            return cultureCache.get(cultLcid);
        }
    }

    /**
     * Returns the value of the node's first child, which for an element holding plain text is that
     * text. Only the first child is read, so text split over several child nodes returns just the
     * first piece, and a first child that is an element gives null from DOM getNodeValue. A
     * childless element gives StringUtils2.Empty; a null node throws NullPointerException, which
     * is how a missing element surfaces in getElementText.
     */
    private static String getNodeText(final Node node) {
        final Node child = node.getFirstChild();
        return (child == null) ? StringUtils2.Empty : child.getNodeValue();
    }

    /**
     * Reads a two-level path such as "DayNames/DayName": finds the first element named by the
     * first part anywhere below parent, then collects the text of its direct children named by the
     * second part. A DayNames element with seven DayName children yields those seven strings in
     * document order; children with other names and non-element nodes are skipped, and an empty
     * container gives an empty array.
     */
    private static String[] getTextList(final Element parent, final String nodeList) {
        final String[] parts = StringUtils2.splitChar(nodeList, '/');
        final List<String> strings = new ArrayList<>();
        // getElementsByTagName searches all descendants in document order, not just direct
        // children, so the first match can be nested deeper if such an element appears earlier; a
        // missing container leaves outer null and getChildNodes then throws NullPointerException.
        final NodeList outerList = parent.getElementsByTagName(parts[0]);
        final Element outer = (Element) outerList.item(0);
        final NodeList children = outer.getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            final Node node = children.item(i);
            // Tag names are matched exactly through getTagName, including letter case and any
            // prefix.
            if (node.getNodeType() == 1 && ((Element) node).getTagName().equals(parts[1])) {
                strings.add(getNodeText(node));
            }
        }
        return strings.toArray(new String[0]);
    }

    /**
     * Same two-level walk as getTextList, but each collected text goes through Integer.parseInt,
     * so non-integer or whitespace-padded text throws NumberFormatException and the container must
     * exist.
     */
    private static int[] getIntList(final Element parent, final String nodeList) {
        final String[] parts = StringUtils2.splitChar(nodeList, '/');
        final List<Integer> numbers = new ArrayList<>();
        final NodeList outerList = parent.getElementsByTagName(parts[0]);
        final Element outer = (Element) outerList.item(0);
        final NodeList children = outer.getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            final Node node = children.item(i);
            if (node.getNodeType() == 1 && ((Element) node).getTagName().equals(parts[1])) {
                numbers.add(Integer.parseInt(getNodeText(node)));
            }
        }
        // Unboxes the collected values into a primitive array in the same order, e.g. [3, 2]
        // becomes {3, 2}; an empty list gives a zero-length array.
        final int[] res = new int[numbers.size()];
        int i = 0;
        for (final int num : numbers) {
            res[i++] = num;
        }
        return res;
    }

    /**
     * Returns the text of the first element named nodeID anywhere below parent, searching all
     * descendants in document order. A missing element makes nodes.item(0) null, which getNodeText
     * then dereferences, so every name passed in must be present in the XML.
     */
    private static String getElementText(final Element parent, final String nodeID) {
        final NodeList nodes = parent.getElementsByTagName(nodeID);
        return getNodeText(nodes.item(0));
    }

    /**
     * Returns the default calendar registered for the exact code, with no walk through
     * fallbackCodes. Registered codes always get the same shared instance, e.g. forCode(41)
     * returns the AbstractValue(12) stored for 41 on every call; unregistered codes such as 23 or
     * 1118 get a new AbstractValue() from its no-argument constructor each time.
     */
    public static CalendarBase forCode(final int code) {
        return kindsByLcid.containsKey(code) ? kindsByLcid.get(code) : new AbstractValue();
    }
}

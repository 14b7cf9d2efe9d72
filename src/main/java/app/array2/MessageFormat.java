package app.array2;

import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.FormatException;
import psd.error.NullReferenceException;
import app.collections2.ResizableList;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.CollationComparer;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import app.encoding.TextBuilder;
import app.numparse.NumberFormatter;

// Static string helpers with argument validation, searching, splitting, trimming and composite formatting.
public class MessageFormat {
    // Type key used to look up a custom formatter from a format provider.
    private static final TypeBase LOCK = TypeUtil.typeOf(Formatter2.class);
    public static String Empty = "";
    private static char[] WhitespaceChars = {'\u0009', '\n', '\u000b', '\f', '\r', ' ', '\u0085', '\u00a0', '\u1680', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200a', '\u200b', '\u2028', '\u2029', '\u3000', '\ufeff'};

    public static int lastIndexOfComparison(String text, String value, short comparison) {
        if(text == null) { throw new NullReferenceException(); }
        if(text.length() == 0) {
            if(value.length() == 0) {
                return 0;
            }
            return (-1);
        }
        return lastIndexOfRange(text, value, (text.length() - 1), text.length(), comparison);
    }

    public static String join(String separator, String[] values) {
        if(values == null) { throw new ArgumentNullException("value"); }
        if(separator == null) {
            separator = "";
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for(String value : values) {
            if(first) {
                first = false;
            }
            else  {
                builder.append(separator);
            }

if(value != null) {
                builder.append(value);
            }

        }
        return builder.toString();
    }

    public static String replace(String text, String oldValue, String newValue) {
        if(text == null) { throw new NullReferenceException(); }
        if(oldValue == null) { throw new ArgumentNullException("oldValue"); }
        if(oldValue.length() == 0) {
            throw new ArgumentException("oldValue is the empty string.");
        }
        if(text.length() == 0) {
            return text;
        }
        return text.replace(oldValue, newValue == null ? Empty : newValue);
    }

    public static int compareCurrent(String strA, int indexA, String strB, int indexB, int length) {
        return (compareWithCulture(strA, indexA, strB, indexB, length, false, CallContext.getCurrent()));
    }

    public static boolean startsWith(String text, String prefix) {
        if(text == null) { throw new NullReferenceException(); }
        if(prefix == null) { throw new ArgumentNullException("value"); }
        return CallContext.getCurrent().getComparer().startsWith(text, prefix, (long)0);
    }

    public static String appendChar(String text, char c) {
        return (text == null ? "" : text) + (String.valueOf(c));
    }

    public static int indexOfRange(String text, String value, int startIndex, int count) {
        if(text == null) { throw new NullReferenceException(); }
        if(value == null) { throw new ArgumentNullException("value"); }
        if(startIndex < 0 || startIndex > text.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed length of string.");
        }
        if(count < 0 || startIndex > (text.length() - count)) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location in string.");
        }
        if(value.length() == 0) {
            return startIndex;
        }
        if((startIndex == 0 && text.length() == 0)) {
            return (-1);
        }
        if(count == 0) {
            return (-1);
        }
        return CallContext.getCurrent().getComparer().indexOf(text, value, startIndex, count);
    }

    public static int lastIndexOfCharAt(String text, char c, int startIndex) {
        if(text == null) { throw new NullReferenceException(); }
        return lastIndexOfCharRange(text, c, startIndex, (startIndex + 1));
    }

    public static boolean equalsOrSame(String a, String b) {
        return a == b || ((a != null && a.equals(b)));
    }

    // Appends the composite format string with placeholders of the form {index[,alignment][:format]}.
    public static TextBuilder formatTo(TextBuilder builder, Invocable provider, String format, Object... args) {
        Invocable provider1 = provider;
        if(provider1 == null) {
            provider1 = NumberFormatInfo.getCurrentInfo();
        }
        if(format == null) { throw new ArgumentNullException("format"); }
        if(args == null) { throw new ArgumentNullException("args"); }
        TextBuilder target;
        if(builder == null) {
            int i = 0;
            int totalLength = 0;
            for(; i < args.length; i++) {
                Object arg = args[i];
                String text = arg instanceof String ? ((String)arg) : null;
                if(text == null) {
                    break;
                }
                totalLength += text.length();
            }
            if(i == args.length) {
                target = new TextBuilder(format.length() + totalLength);
            }
            else  {
                target = new TextBuilder();
            }
        }
        else  {
            target = builder;
        }
        int lastPos = 0;
        outer:
        for(int pos = 0; pos < format.length(); ) {
            char ch = format.charAt(pos);
            pos++;
            if(ch == (int)'{') {
                target.appendSubstring(format, lastPos, (pos - 1) - lastPos);
                if(pos < format.length() && format.charAt(pos) == (int)'{') {
                    lastPos = pos;
                    pos++;
                }
                else  {
                    int[] intCursor = {pos};
                    int[] intArg = {0};
                    int[] width = {0};
                    boolean[] leftAlign = {false};
                    String[] format2 = {null};
                    int length = format.length();
                    intArg[0] = parseNumber(format, intCursor);
                    if(intArg[0] < 0) {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    if(intCursor[0] < length && format.charAt(intCursor[0]) == (int)',') {
                        intCursor[0]++;
                        while(intCursor[0] < length && CharUtils.isWhitespace(format.charAt(intCursor[0]))) {
                            intCursor[0] = intCursor[0] + 1;
                        }
                        int start = intCursor[0];
                        format2[0] = substring(format, start, intCursor[0] - start);
                        leftAlign[0] = intCursor[0] < length && format.charAt(intCursor[0]) == (int)'-';
                        if(leftAlign[0]) {
                            intCursor[0]++;
                        }
                        width[0] = parseNumber(format, intCursor);
                        if(width[0] < 0) {
                            throw new FormatException("Input string was not in a correct format.");
                        }
                    }
                    else  {
                        width[0] = 0;
                        leftAlign[0] = false;
                        format2[0] = Empty;
                    }
                    if(intCursor[0] < length && format.charAt(intCursor[0]) == (int)':') {
                        intCursor[0]++;
                        int start = intCursor[0];
                        while(intCursor[0] < length && format.charAt(intCursor[0]) != (int)'}') {
                            intCursor[0] = intCursor[0] + 1;
                        }
                        format2[0] = concat(format2[0], substring(format, start, intCursor[0] - start));
                    }
                    else  {
                        format2[0] = null;
                    }
                    if(intCursor[0] < length && format.charAt(intCursor[0]++) == (int)'}') {
                        pos = intCursor[0];
                        lastPos = pos;
                        int index = intArg[0];
                        int align = width[0];
                        boolean left = leftAlign[0];
                        String spec = format2[0];
                        if(index >= args.length) {
                            throw new FormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
                        }
                        Object s = args[index];
                        Formatter2 formatter = provider1 != null ? ((Formatter2)provider1.evaluate(LOCK)) : null;
                        String text = s == null ? Empty : (formatter != null ? formatter.format(spec, s, provider1) : ((((s instanceof Byte) || (s instanceof Short) || (s instanceof Integer) || (s instanceof Long) || (s instanceof Double) || (s instanceof Float) || (s instanceof DecimalValue)))) ? NumberFormatter.formatValue(s, spec, provider1) : s instanceof Labeler ? ((Labeler)s).label(spec, provider1) : s.toString());
                        if(text == null) {
                            text = Empty;
                        }
                        if(align > text.length()) {
                            int padding = align - text.length();
                            if(left) {
                                target.append(text);
                                target.appendRepeated(' ', padding);
                                continue outer;
                            }
                            else  {
                                target.appendRepeated(' ', padding);
                                target.append(text);
                                continue outer;
                            }
                        }
                        target.append(text);
                        continue outer;
                    }
                    throw new FormatException("Input string was not in a correct format.");
                }
            }
            else  {
                if(ch == (int)'}' && pos < format.length() && format.charAt(pos) == (int)'}') {
                    target.appendSubstring(format, lastPos, (pos - 1) - lastPos);
                    lastPos = pos;
                    pos++;
                }
                else  {
                    if(ch == (int)'}') {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                }
            }
        }
        if(lastPos < format.length()) {
            target.appendSubstring(format, lastPos, format.length() - lastPos);
        }
        return target;
    }

    public static String concatInt(String text, int value) {
        return (text == null ? "" : text) + (String.valueOf(value));
    }

    public static int lastIndexOfCharRange(String text, char c, int startIndex, int count) {
        if(text == null) { throw new NullReferenceException(); }
        if(text.length() == 0) { return (-1); }
        if(startIndex < 0 || startIndex >= text.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");
        }
        if(count < 0 || count > text.length()) { throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length"); }
        int rangeStart = ((startIndex - count) + 1);
        if(rangeStart < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        }
        int lastIndex = text.substring(rangeStart, startIndex + 1).lastIndexOf(c, count - 1);
        return lastIndex >= 0 ? lastIndex + rangeStart : lastIndex;
    }

    public static String toText(Object value) {
        while(value != null) {
            if(value.getClass() != Byte.TYPE) {
                return new String(value.toString());
            }
            value = (Byte)value;
        }
        return Empty;
    }

    public static int lastIndexOfWithin(String text, String value, int startIndex, int count) {
        if(text == null) { throw new NullReferenceException(); }
        if(value == null) { throw new ArgumentNullException("value"); }
        if(text.length() == 0) {
            if(value.length() == 0) {
                return 0;
            }
            return (-1);
        }
        if(startIndex < (-1) || startIndex > text.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || > this.Length");
        }
        if(count < 0 || count > text.length()) { throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length"); }
        if((startIndex - count) + 1 < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        }
        if(value.length() == 0) {
            return Math.min(text.length() - 1,startIndex);
        }
        if((startIndex == 0 && text.length() == 0)) {
            return (-1);
        }
        if(text.length() == 0 && value.length() > 0) {
            return (-1);
        }
        if(count == 0) {
            return (-1);
        }
        int start = startIndex == text.length() ? (startIndex - 1) : startIndex;
        return CallContext.getCurrent().getComparer().lastIndexOf(text, value, start, count);
    }

    public static String[] splitWithOptions(String text, String[] separators, int count, int options) {
        if(text == null) { throw new NullReferenceException(); }
        if(count < 0) { throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero."); }
        boolean removeEmpty = false;
        if(!(options == 0 || options == 1)) {
            throw new ArgumentException(concatObjects("Illegal enum value: ", Integer.valueOf(options), "."));
        }
        if(count <= 1) {
            if(count == 0) {
                return new String[0];
            }
            return new String[] {text};
        }
        removeEmpty = (options & 1) != 0;
        if(separators == null || separators.length == 0) {
            return splitInternal(text, null, count, removeEmpty);
        }
        if(text.length() == 0 && removeEmpty) { return new String[0]; }
        ResizableList<String> pieces = new ResizableList<String>();
        int iLength = 0;
        int startIndex = 0;
        while(startIndex < text.length()) {
            int splitIndex = Integer.MAX_VALUE;
            int separatorIndex = -1;
            for(int i = 0; i < separators.length; i++) {
                String sep = separators[i];
                if(sep == null || sep.length() == 0) {
                    continue;
                }
                int idx = indexOfRangeComparison(text, sep, startIndex, text.length() - startIndex, (short)4);
                if(idx >= 0 && idx < splitIndex) {
                    separatorIndex = i;
                    splitIndex = idx;
                }
            }
            if(separatorIndex == -1) {
                break;
            }
            if(!(splitIndex == startIndex && removeEmpty)) {
                if(pieces.size() == count - 1) {
                    break;
                }
                pieces.add5(substring(text, startIndex, splitIndex - startIndex));
            }
            startIndex = splitIndex + separators[separatorIndex].length();
            iLength++;
        }
        if(iLength == 0) {
            return new String[] {text};
        }
        if(removeEmpty && iLength > 0 && startIndex == text.length() && pieces.size() == 0) {
            return new String[0];
        }
        if(!(removeEmpty && startIndex == text.length())) {
            pieces.add5(substringFrom(text, startIndex));
        }
        return pieces.toArray(new String[] {});
    }

    public static String toUpper(String text) {
        if(text == null) { throw new NullReferenceException(); }
        return toUpperCulture(text, CallContext.getCurrent());
    }

    public static int compareWithCulture(String strA, int indexA, String strB, int indexB, int length, boolean ignoreCase, CallContext culture) {
        if(culture == null) { throw new ArgumentNullException("culture"); }
        if(length == 0) {
            return 0;
        }
        if(strA == null) {
            if(strB == null) {
                return 0;
            }
            return (-1);
        }
        if(strB == null) {
            return 1;
        }
        if(indexA > strA.length() || indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0) {
            throw new ArgumentException();
        }
        long comparisonMode = ignoreCase ? (long)1 : 0;
        int lenA = length > strA.length() - indexA ? strA.length() - indexA : length;
        int lenB = length > strB.length() - indexB ? strB.length() - indexB : length;
        return culture.getComparer().compareRange(strA, indexA, lenA, strB, indexB, lenB, comparisonMode);
    }

    public static int indexOfAny(String text, char[] chars) {
        if(text == null) { throw new NullReferenceException(); }
        if(chars == null) { throw new ArgumentNullException(); }
        if(text.length() == 0) { return (-1); }
        return indexOfAnyFrom(text, chars, 0);
    }

    public static int compareOrdinal(String strA, int indexA, String strB, int indexB, int length) {
        if(indexA > strA.length() || indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0) {
            throw new ArgumentException();
        }
        return strA.substring(indexA, Math.min(indexA + length, strA.length())).compareTo(strB.substring(indexB, Math.min(length + indexB, strB.length())));
    }

    public static boolean endsWithComparison(String text, String value, short comparisonType) {
        if(text == null) { throw new NullReferenceException(); }
        if(value == null) { throw new ArgumentNullException("value"); }
        if(!(comparisonType == 0)) {
            if(!(comparisonType == 1)) {
                if(!(comparisonType == 2)) {
                    if(!(comparisonType == 3)) {
                        if(!(comparisonType == 4)) {
                            if(!(comparisonType == 5)) {
                                String string = formatInvariant("Invalid value \'{0}\' for StringComparison", comparisonType);
                                throw new ArgumentException(string, "comparisonType");
                            }
                            return CallContext.getCurrent().getComparer().endsWith(text, value, (long)268435456);
                        }
                        return CallContext.getCurrent().getComparer().endsWith(text, value, (long)1073741824);
                    }
                    return CallContext.getInvariant().getComparer().endsWith(text, value, (long)1);
                }
                return CallContext.getInvariant().getComparer().endsWith(text, value, (long)0);
            }
            return CallContext.getCurrent().getComparer().endsWith(text, value, (long)1);
        }
        return CallContext.getCurrent().getComparer().endsWith(text, value, (long)0);
    }

    // Reads decimal digits at the cursor; returns -1 if none were read or the text ended.
    private static int parseNumber(String text, int[] intCursor) {
        int cursor = intCursor[0];
        int len = text.length();
        int n = 0;
        for(; cursor < len; cursor++) {
            char ch = text.charAt(cursor);
            if(!('0' <= ch && ch <= '9')) {
                break;
            }
            n = (n * 10 + (int)ch - 48);
        }
        if(cursor == intCursor[0] || cursor == len) { return (-1); }
        intCursor[0] = cursor;
        return n;
    }

    // Steps from index towards end and returns the first non-whitespace position, or end.
    private static int skipWhitespace(String text, int index, int end, int step) {
        for(; index != end; index += step) {
            char ch = text.charAt(index);
            if(ch < '\u0085') {
                if(!(ch != ' ' && (ch < '\t' || ch > '\r'))) {
                    continue;
                }
                break;
            }
            else  {
                if(!(ch != '\u00a0' && ch != '\ufeff' && ch != '\u3000' && ch != '\u0085' && ch != '\u1680' && ch != '\u2028' && ch != '\u2029' && (ch < '\u2000' || ch > '\u200b'))) {
                    continue;
                }
                break;
            }
        }
        return index;
    }

    public static String[] splitChars(String text, char... chars) {
        if(text == null) { throw new NullReferenceException(); }
        return splitCharsCount(text, chars, Integer.MAX_VALUE, 0);
    }

    public static int indexOf(String text, String value) {
        return compareWithComparison(text, value, (short)4);
    }

    public static String toUpperInvariant(String text) {
        if(text == null) { throw new NullReferenceException(); }
        return toUpperCulture(text, CallContext.getInvariant());
    }

    public static String trimStartChars(String text, char... chars) {
        if(text == null) { throw new NullReferenceException(); }
        if(text.length() == 0) {
            return Empty;
        }
        int startIndex = 0;
        int length = text.length();
        if(chars == null || chars.length == 0) {
            startIndex = skipWhitespace(text, 0, text.length(), 1);
        }
        else {
            for(; startIndex < length && containsChar(chars, text.charAt(startIndex)); startIndex++) { }
        }
        return startIndex > 0 ? text.substring(startIndex) : text;
    }

    public static void copyTo(String text, int sourceIndex, char[] destination, int destinationIndex, int count) {
        if(text == null) { throw new NullReferenceException(); }
        if(destination == null) { throw new ArgumentNullException("destination"); }
        if(sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Cannot be negative");
        }
        if(destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Cannot be negative.");
        }
        if(count < 0) { throw new ArgumentOutOfRangeException("count", "Cannot be negative."); }
        if(sourceIndex > text.length() - count) {
            throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");
        }
        if(destinationIndex > destination.length - count) {
            throw new ArgumentOutOfRangeException("destinationIndex", "destinationIndex + count > destination.Length");
        }
        text.getChars(sourceIndex, (count + sourceIndex), destination, destinationIndex);
    }

    public static int indexOfFromComparison(String text, String value, int startIndex, short comparison) {
        if(text == null) { throw new NullReferenceException(); }
        return indexOfRangeComparison(text, value, startIndex, text.length() - startIndex, comparison);
    }

    public static int lastIndexOfString(String text, String value) {
        if(text == null) { throw new NullReferenceException(); }
        return lastIndexOfWithin(text, value, (text.length() - 1), text.length());
    }

    public static String trimStartWhitespace(String text) {
        if(text == null) { throw new NullReferenceException(); }
        return trimStartChars(text, WhitespaceChars);
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        if(text == null) { throw new NullReferenceException(); }
        return text.replace(oldChar, newChar);
    }

    public static int indexOfFrom(String text, String value, int startIndex) {
        if(text == null) { throw new NullReferenceException(); }
        return indexOfRange(text, value, startIndex, text.length() - startIndex);
    }

    public static String remove(String text, int startIndex, int count) {
        if(text == null) { throw new NullReferenceException(); }
        if(startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        }
        if(count < 0) { throw new ArgumentOutOfRangeException("count", "Cannot be negative."); }
        if(startIndex > text.length() - count) {
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        }
        return new StringBuilder(text).delete(startIndex, (count + startIndex)).toString();
    }

    public static boolean startsWithCulture(String text, String prefix, boolean ignoreCase, CallContext culture) {
        if(text == null) { throw new NullReferenceException(); }
        if(prefix == null) { throw new ArgumentNullException("value"); }
        if(culture == null) {
            culture = CallContext.getCurrent();
        }
        return culture.getComparer().startsWith(text, prefix, ignoreCase ? (long)1 : 0);
    }

    public static String repeatChar(char c, int count) {
        if(count < 0) { throw new ArgumentOutOfRangeException("count"); }
        if(count == 0) {
            return "";
        }
        char[] chars = new char[count];
        for(int i = 0; i < count; i++) {
            chars[i] = c;
        }
        return new String(chars);
    }

    public static String[] splitStrings(String text, String[] separators, int options) {
        if(text == null) { throw new NullReferenceException(); }
        return splitWithOptions(text, separators, Integer.MAX_VALUE, options);
    }

    public static int indexOfAnyFrom(String text, char[] chars, int startIndex) {
        if(text == null) { throw new NullReferenceException(); }
        if(chars == null) { throw new ArgumentNullException(); }
        if(startIndex < 0 || startIndex > text.length()) { throw new ArgumentOutOfRangeException(); }
        if(!(isNullOrEmpty(text) || chars.length == 0 || startIndex > text.length())) {
            return indexOfAnyRange(text, chars, startIndex, text.length() - startIndex);
        }
        return (-1);
    }

    public static String concatObjects(Object... values) {
        if(values == null) {
            return null;
        }
        if(values.length == 0) {
            return "";
        }
        String[] strings = new String[values.length];
        int length = values.length;
        
        for(int i = 0; i < length; i++) {
            strings[i] = values[i] == null ? Empty : values[i].toString();
        }
        return concatAll(strings).toString();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean startsWithComparison(String text, String prefix, short comparisonType) {
        if(text == null) { throw new NullReferenceException(); }
        if(prefix == null) { throw new ArgumentNullException("value"); }
        if(!(comparisonType == 0)) {
            if(!(comparisonType == 1)) {
                if(!(comparisonType == 2)) {
                    if(!(comparisonType == 3)) {
                        if(!(comparisonType == 4)) {
                            if(!(comparisonType == 5)) {
                                String string = formatInvariant("Invalid value \'{0}\' for StringComparison", comparisonType);
                                throw new ArgumentException(string, "comparisonType");
                            }
                            return CallContext.getCurrent().getComparer().startsWith(text, prefix, (long)268435456);
                        }
                        return CallContext.getCurrent().getComparer().startsWith(text, prefix, (long)1073741824);
                    }
                    return CallContext.getInvariant().getComparer().startsWith(text, prefix, (long)1);
                }
                return CallContext.getInvariant().getComparer().startsWith(text, prefix, (long)0);
            }
            return CallContext.getCurrent().getComparer().startsWith(text, prefix, (long)1);
        }
        return CallContext.getCurrent().getComparer().startsWith(text, prefix, (long)0);
    }

    public static int lastIndexOfAny(String text, char[] chars) {
        if(text == null) { throw new NullReferenceException(); }
        if(chars == null) { throw new ArgumentNullException(); }
        if(text.length() == 0) { return (-1); }
        for(int charTarget = text.length() - 1; charTarget >= 0; charTarget--) {
            for(int i = 0; i < chars.length; i++) {
                if(text.charAt(charTarget) == chars[i]) {
                    return charTarget;
                }
            }
        }
        return (-1);
    }

    public static String concatObject(String text, Object value) {
        return (text == null ? "" : text) + value;
    }

    public static String toUpperCulture(String text, CallContext culture) {
        if(text == null) { throw new NullReferenceException(); }
        if(culture == null) { throw new ArgumentNullException("culture"); }
        return text.toUpperCase(CallContext.toLocale(culture));
    }

    public static int indexOfChar(String text, char c) {
        if(text == null) { throw new NullReferenceException(); }
        return indexOfCharFrom(text, c, 0);
    }

    public static String concat(String text, String value) {
        return (text == null ? "" : text) + (value == null ? "" : value);
    }

    public static int compareWithComparison(String text, String value, short comparison) {
        if(!(comparison == 0)) {
            if(!(comparison == 1)) {
                if(!(comparison == 2)) {
                    if(!(comparison == 3)) {
                        if(!(comparison == 4)) {
                            if(!(comparison == 5)) {
                                String string = formatInvariant("Invalid value \'{0}\' for StringComparison", comparison);
                                throw new ArgumentException(string + "\r\nParameter name: comparisonType");
                            }
                            return CallContext.getInvariant().getComparer().compareWithOptions(text, value, (long)1073741825);
                        }
                        return CallContext.getInvariant().getComparer().compareWithOptions(text, value, (long)1073741824);
                    }
                    return CallContext.getInvariant().getComparer().compareWithOptions(text, value, (long)1);
                }
                return CallContext.getInvariant().getComparer().compareWithOptions(text, value, (long)0);
            }
            return CallContext.getCurrent().getComparer().compareWithOptions(text, value, (long)1);
        }
        return CallContext.getCurrent().getComparer().compareWithOptions(text, value, (long)0);
    }

    public static int compareIgnoreCase(String text, String value, boolean ignoreCase) {
        return CallContext.getCurrent().getComparer().compareWithOptions(text, value, ignoreCase ? (long)1 : 0);
    }

    public static int lastIndexOfCharAnywhere(String text, char c) {
        if(text == null) { throw new NullReferenceException(); }
        if(text.length() == 0) {
            return (-1);
        }
        return lastIndexOfCharRange(text, c, text.length() - 1, text.length());
    }

    private static StringBuilder concatAll(String[] strings) {
        int length = 0;
        for(String s : strings) {
            if(s != null) {
                length += s.length();
            }
        }
        StringBuilder builder = new StringBuilder(length);
        for(String s : strings) {
            if(s != null) {
                builder.append(s);
            }
        }
        return builder;
    }

    public static boolean contains(String text, String value) {
        if(text == null) { throw new NullReferenceException(); }
        return indexOfOrdinal(text, value) != -1;
    }

    public static boolean equalValue(String a, Object b) {
        return a == b || ((a != null && a.equals(b)));
    }

    public static char[] substringChars(String text, int startIndex, int length) {
        if(text == null) { throw new NullReferenceException(); }
        if(startIndex < 0) { throw new ArgumentOutOfRangeException("startIndex", "< 0"); }
        if(length < 0) { throw new ArgumentOutOfRangeException("length", "< 0"); }
        if(startIndex > text.length() - length) {
            throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string.");
        }
        char[] chars = new char[length];
        System.arraycopy((Object)text.toCharArray(), startIndex, (Object)chars, 0, length);
        return chars;
    }

    public static int indexOfCharFrom(String text, char c, int startIndex) {
        if(text == null) { throw new NullReferenceException(); }
        if(startIndex < 0) { throw new ArgumentOutOfRangeException("startIndex", "< 0"); }
        if(startIndex > text.length()) { throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length"); }
        if(startIndex == 0 && text.length() == 0 || (startIndex == text.length())) {
            return (-1);
        }
        return text.indexOf((int)c, startIndex);
    }

    public static boolean equalsWithComparison(String text, String value, short comparison) {
        return ((text == value)) || ((((text != null && value != null) && compareWithComparison(text, value, comparison) == 0)));
    }

    public static String trimEndChars(String text, char... chars) {
        if(text == null) { throw new NullReferenceException(); }
        if(text.length() == 0) {
            return Empty;
        }
        int endIndex = text.length();
        if(chars == null || chars.length == 0) {
            endIndex = skipWhitespace(text, text.length() - 1, -1, -1) + 1;
        }
        else  {
            while(endIndex > 0 && containsChar(chars, text.charAt(endIndex - 1))) {
                endIndex--;
            }
        }
        return endIndex < text.length() ? text.substring(0, endIndex) : text;
    }

    public static String[] splitCharsOptions(String text, char[] chars, short options) {
        if(text == null) { throw new NullReferenceException(); }
        return splitCharsCount(text, chars, Integer.MAX_VALUE, (int)options);
    }

    public static String trimChars(String text, char... chars) {
        if(text == null) { throw new NullReferenceException(); }
        if(chars == null || chars.length == 0) {
            return trim(text);
        }
        if(text.length() == 0) {
            return Empty;
        }
        int startIndex = 0;
        int endIndex = text.length();
        for(int i = startIndex; i < endIndex; i++) {
            if(containsChar(chars, text.charAt(i))) {
                startIndex++;
            }
            else  {
                break;
            }
        }
        for(int i = endIndex; i > startIndex; i--) {
            if(containsChar(chars, text.charAt(i - 1))) {
                endIndex--;
            }
            else  {
                break;
            }
        }
        return startIndex > 0 || (endIndex < text.length()) ? text.substring(startIndex, endIndex) : text;
    }

    public static String toLower(String text) {
        if(text == null) { throw new NullReferenceException(); }
        return toLowerCulture(text, CallContext.getCurrent());
    }

    public static String[] splitCount(String text, char[] chars, int count) {
        if(text == null) { throw new NullReferenceException(); }
        return splitCharsCount(text, chars, count, 0);
    }

    public static String format(Invocable provider, String format, Object... args) {
        return formatTo(null, provider, format, args).toString();
    }

    public static String concatStrings(String... strings) {
        if(strings == null) {
            return null;
        }
        if(strings.length == 0) {
            return "";
        }
        return concatAll(strings).toString();
    }

    public static String toLowerCulture(String text, CallContext culture) {
        if(text == null) { throw new NullReferenceException(); }
        if(culture == null) { throw new ArgumentNullException("culture"); }
        return text.toLowerCase(CallContext.toLocale(culture));
    }

    public static String trim(String text) {
        if(text == null) { throw new NullReferenceException(); }
        return trimChars(text, WhitespaceChars);
    }

    public static int indexOfOrdinal(String text, String value) {
        if(text == null) { throw new NullReferenceException(); }
        if(value == null) { throw new ArgumentNullException("value"); }
        if(value.length() == 0) {
            return 0;
        }
        if(text.length() == 0) {
            return (-1);
        }
        return CallContext.getCurrent().getComparer().indexOfOptions(text, value, 0, text.length(), (long)1073741824);
    }

    // Splits on any of the given characters (whitespace when none are given), honouring the count limit.
    private static String[] splitInternal(String text, char[] chars, int count, boolean removeEmpty) {
        if(chars == null || chars.length == 0) {
            chars = WhitespaceChars;
        }
        int length = text.length();
        int[] posArray = new int[length];
        int j = 0;
        for(int i = 0; i < length; i++) {
            for(int k = 0; k < chars.length; k++) {
                if(text.charAt(i) == chars[k]) {
                    posArray[j] = i;
                    j++;
                    break;
                }
            }
        }
        if(!(j == length && removeEmpty)) {
            String[] splits;
            int realMax = count != Integer.MAX_VALUE && count < j ? count : j;
            int realSize = realMax + 1;
            splits = new String[realSize];
            if(j == 0) {
                splits[0] = text;
                return splits;
            }
            else {
                int prevPos = 0;
                int validLength = 0;
                for(int i = 0; i < realMax && (count == Integer.MAX_VALUE || i < count - 1); i++) {
                    int pos = posArray[i];
                    String str = text.substring(prevPos, pos);
                    if(!(str.equals(Empty) && removeEmpty)) {
                        splits[validLength] = str;
                        validLength++;
                    }
                    prevPos = pos + 1;
                }
                String lastStr = text.substring(prevPos, length);
                if(!(lastStr.equals(Empty) && removeEmpty)) {
                    if(lastStr.length() > 0) {
                        while(indexOfAny(lastStr, chars) == 0) {
                            lastStr = substringFrom(lastStr, 1);
                        }
                    }
                    splits[validLength] = lastStr;
                }
                if(realSize > count && !removeEmpty) {
                    String[] result = new String[count];
                    System.arraycopy((Object)splits, 0, (Object)result, 0, count);
                    return result;
                }
                if(!removeEmpty) {
                    return splits;
                }
                int trueLength = 0;
                int[] realArray = new int[realSize];
                int k = 0;
                for(int i = 0; i < realSize; i++) {
                    String split = splits[i];
                    if(!(split == null || (split.equals(Empty)))) {
                        realArray[trueLength] = k;
                        trueLength++;
                    }
                    k++;
                }
                if(trueLength > 0) {
                    String[] result = new String[trueLength];
                    for(int i = 0; i < trueLength; i++) {
                        result[i] = splits[realArray[i]];
                    }
                    if(trueLength < count && indexOfAny(result[trueLength - 1], chars) != -1) {
                        if(trueLength == 1) {
                            return splitInternal(result[trueLength - 1], chars, count, removeEmpty);
                        }
                        String[] st = splitInternal(result[trueLength - 1], chars, count - trueLength, removeEmpty);
                        result = java.util.Arrays.copyOf(result, trueLength - 1 + st.length);
                        
                        for(int i = 0; i < st.length; i++) {
                            result[trueLength - 1 + i] = st[i];
                        }
                        return result;
                    }
                    return result;
                }
                return new String[0];
            }
        }
        return new String[0];
    }

    public static String joinRange(String separator, String[] values, int startIndex, int count) {
        if(values == null) { throw new ArgumentNullException("value"); }
        if(startIndex < 0) { throw new ArgumentOutOfRangeException("startIndex", "< 0"); }
        if(count < 0) { throw new ArgumentOutOfRangeException("count", "< 0"); }
        if(startIndex > values.length - count) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
        }
        if(startIndex == values.length) {
            return Empty;
        }
        if(separator == null) {
            separator = Empty;
        }
        String result = Empty;
        boolean firstString = true;
        for(int i = startIndex; i < startIndex + count; i++) {
            String str = values[i];
            if(str == null) {
                str = Empty;
            }
            if(firstString) {
                result = copyOf(str);
                firstString = false;
            }
            else  {
                result = concatStrings(result, separator, str);
            }
        }
        return result;
    }

    public static String insert(String text, int startIndex, String value) {
        if(text == null) { throw new NullReferenceException(); }
        if(value == null) { throw new ArgumentNullException("value"); }
        if(startIndex < 0 || startIndex > text.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be less than or equal to length of string.");
        }
        if(value.length() == 0) {
            return text;
        }
        if(text.length() == 0) {
            return value;
        }
        return new StringBuilder(text).insert(startIndex, value).toString();
    }

    public static int indexOfComparison(String text, String value, short comparison) {
        if(text == null) { throw new NullReferenceException(); }
        return indexOfRangeComparison(text, value, 0, text.length(), comparison);
    }

    public static int lastIndexOfRange(String text, String value, int startIndex, int count, short comparison) {
        if(text == null) { throw new NullReferenceException(); }
        if(value == null) { throw new ArgumentNullException("value"); }
        if(text.length() == 0) {
            if(value.length() == 0) {
                return 0;
            }
            return (-1);
        }
        if(comparison < 0 || comparison > 5) { throw new ArgumentException("comparisonType"); }
        if(value.length() == 0) {
            return Math.min(text.length() - 1,startIndex);
        }
        if(startIndex < 0 || startIndex > text.length()) { throw new ArgumentOutOfRangeException("startIndex"); }
        if(count < 0 || startIndex < count - 1) { throw new ArgumentOutOfRangeException("count"); }
        if(!(comparison == 0)) {
            if(!(comparison == 1)) {
                if(!(comparison == 2)) {
                    if(!(comparison == 3)) {
                        if(!(comparison == 4)) {
                            if(!(comparison == 5)) {
                                String string = formatInvariant("Invalid value \'{0}\' for StringComparison", comparison);
                                throw new ArgumentException(string, "comparisonType");
                            }
                            return CallContext.getInvariant().getComparer().lastIndexOf(text, value, startIndex, count, (long)268435456);
                        }
                        return CallContext.getInvariant().getComparer().lastIndexOf(text, value, startIndex, count, (long)1073741824);
                    }
                    return CallContext.getInvariant().getComparer().lastIndexOf(text, value, startIndex, count, (long)1);
                }
                return CallContext.getInvariant().getComparer().lastIndexOf(text, value, startIndex, count, (long)0);
            }
            return CallContext.getCurrent().getComparer().lastIndexOf(text, value, startIndex, count, (long)1);
        }
        return CallContext.getCurrent().getComparer().lastIndexOf(text, value, startIndex, count, (long)0);
    }

    public static int indexOfRangeComparison(String text, String value, int startIndex, int count, short comparison) {
        if(text == null) { throw new NullReferenceException(); }
        CollationComparer comparer;
        long options;
        if(!(comparison == 0)) {
            if(!(comparison == 1)) {
                if(!(comparison == 2)) {
                    if(!(comparison == 3)) {
                        if(!(comparison == 4)) {
                            if(!(comparison == 5)) {
                                String string = formatInvariant("Invalid value \'{0}\' for StringComparison", comparison);
                                throw new ArgumentException(string, "comparisonType");
                            }
                            comparer = CallContext.getInvariant().getComparer();
                            options = (long)268435456;
                        }
                        else {
                            comparer = CallContext.getInvariant().getComparer();
                            options = (long)1073741824;
                        }
                    }
                    else  {
                        comparer = CallContext.getInvariant().getComparer();
                        options = (long)1;
                    }
                }
                else  {
                    comparer = CallContext.getInvariant().getComparer();
                    options = (long)0;
                }
            }
            else  {
                comparer = CallContext.getCurrent().getComparer();
                options = (long)1;
            }
        }
        else  {
            comparer = CallContext.getCurrent().getComparer();
            options = (long)0;
        }
        return comparer.indexOfOptions(text, value, startIndex, count, options);
    }

    public static String substring(String text, int startIndex, int length) {
        if(text == null) { throw new NullReferenceException(); }
        if(length < 0) { throw new ArgumentOutOfRangeException("length", "Cannot be negative."); }
        if(startIndex < 0) { throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative."); }
        if(startIndex > text.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
        }
        if(startIndex > text.length() - length) {
            throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");
        }
        if(startIndex == 0 && length == text.length()) {
            return text;
        }
        return text.substring(startIndex, (length + startIndex));
    }

    public static String substringFrom(String text, int startIndex) {
        if(text == null) { throw new NullReferenceException(); }
        if(startIndex == 0) {
            return text;
        }
        if(startIndex < 0 || startIndex > text.length()) { throw new ArgumentOutOfRangeException("startIndex"); }
        return text.substring(startIndex);
    }

    public static String toLowerInvariant(String text) {
        if(text == null) { throw new NullReferenceException(); }
        return toLowerCulture(text, CallContext.getInvariant());
    }

    public static String copyOf(String text) {
        if(text == null) { throw new ArgumentNullException("str"); }
        int length = text.length();
        String result = new String(text.toCharArray(), 0, length);
        return result;
    }

    public static int compareWithCulture(String text, String value, boolean ignoreCase, CallContext culture) {
        if(culture == null) { throw new ArgumentNullException("culture"); }
        return culture.getComparer().compareWithOptions(text, value, ignoreCase ? (long)1 : 0);
    }

    public static String[] splitCharsCount(String text, char[] chars, int count, int options) {
        if(text == null) { throw new NullReferenceException(); }
        if(count < 0) { throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero."); }
        boolean removeEmpty = false;
        if(!(options == 0 || options == 1)) {
            throw new ArgumentException(concatObjects("Illegal enum value: ", Integer.valueOf(options), "."));
        }
        if(text.length() == 0 && (options & 1) != 0) {
            return new String[0];
        }
        if(count <= 1) {
            if(count == 0) {
                return new String[0];
            }
            return new String[] {text};
        }
        removeEmpty = (options != 0);
        return splitInternal(text, chars, count, removeEmpty);
    }

    public static char[] toCharArray(String text) {
        if(text == null) { throw new NullReferenceException(); }
        return substringChars(text, 0, text.length());
    }

    public static int indexOfAnyRange(String text, char[] chars, int startIndex, int count) {
        if(text == null) { throw new NullReferenceException(); }
        if(chars == null) { throw new ArgumentNullException(); }
        if(startIndex < 0 || startIndex > text.length()) { throw new ArgumentOutOfRangeException(); }
        if(count < 0 || startIndex > text.length() - count) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be negative, and startIndex + count must be less than length of the string.");
        }
        int end = startIndex + count;
        int endFollowingSurrogatePair = (end - 1);
        int cch = chars.length;
        int crl = cch - 1;
        for(int i = startIndex; i < end; i++) {
            char ch = text.charAt(i);
            for(int k = 0; k < cch; k++) {
                if(chars[k] == ch) {
                    if((i >= endFollowingSurrogatePair || k >= crl || !Character.isHighSurrogate(ch)) || (chars[k + 1] == text.charAt(i + 1))) {
                        return i;
                    }
                }
            }
        }
        return (-1);
    }

    public static String formatInvariant(String format, Object... args) {
        if(format == null) { throw new ArgumentNullException("format"); }
        if(args == null) { throw new ArgumentNullException("args"); }
        return format(null, format, args);
    }

    public static String fromChars(char[] chars) {
        if(chars == null) {
            return Empty;
        }
        return new String(chars);
    }

    public static String[] splitChar(String text, char c) {
        if(text == null) { throw new NullReferenceException(); }
        int length = text.length();
        int[] posArray = new int[length];
        int j = 0;
        for(int i = 0; i < length; i++) {
            if(text.charAt(i) == c) {
                posArray[j] = i;
                j++;
            }
        }
        String[] splits = new String[j + 1];
        if(j == 0) {
            splits[0] = text;
            return splits;
        }
        int prevPos = 0;
        for(int i = 0; i < j; i++) {
            int pos = posArray[i];
            splits[i] = text.substring(prevPos, pos);
            prevPos = pos + 1;
        }
        splits[j] = text.substring(prevPos, length);
        return splits;
    }

    private static boolean containsChar(char[] chars, char c) {
        for(int i = 0; i < chars.length; i++) {
            if(chars[i] == c) {
                return true;
            }
        }
        return false;
    }

    public static String fromCharRange(char[] chars, int startIndex, int length) {
        if(length < 0) { throw new ArgumentOutOfRangeException("length"); }
        if(startIndex < 0) { throw new ArgumentOutOfRangeException("startIndex"); }
        if(chars == null) { throw new ArgumentNullException("value"); }
        if(startIndex + ((long)length) > chars.length) { throw new ArgumentOutOfRangeException("startIndex"); }
        return new String(chars, startIndex, length);
    }

    public static int indexOfCharRange(String text, char c, int startIndex, int count) {
        if(text == null) { throw new NullReferenceException(); }
        if(startIndex < 0 || startIndex > text.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");
        }
        if(count < 0) { throw new ArgumentOutOfRangeException("count", "< 0"); }
        if(startIndex > text.length() - count) {
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        }
        if((startIndex == 0 && text.length() == 0) || (startIndex == text.length()) || count == 0) {
            return (-1);
        }
        int last = text.indexOf((int)c, startIndex);
        return last >= startIndex + count ? (-1) : last;
    }
}

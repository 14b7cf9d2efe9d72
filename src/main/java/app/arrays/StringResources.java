package app.arrays;

import app.collections.generic.GrowableList;
import app.text.collation.CultureInfo;
import app.text.collation.NumberSymbols;
import app.arrays.encoding.TextBuffer;
import app.collect.Types;
import app.numparse.NumberFormatter;

public class StringResources {
    public static String EMPTY = "";
    private static char[]
            WHITESPACE_CHARS =
            {'\t', '\n', '\u000b', '\f', '\r', ' ', '\u0085', '\u00a0', '\u1680', '\u2000', '\u2001', '\u2002',
                    '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200a', '\u200b',
                    '\u2028', '\u2029', '\u3000', '\ufeff'};

    public static String replaceChar(String this_String, char old_char, char new_char) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return this_String.replace(old_char, new_char);
    }

    public static int indexOfCharFrom(String this_String, char value, int startIndex) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }
        if (startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length");
        }
        if ((startIndex == 0 && this_String.length() == 0) || startIndex == this_String.length()) {
            return -1;
        }
        return this_String.indexOf(value, startIndex);
    }

    public static TextBuffer formatCore(TextBuffer dstBuf, Callback provider, String format, Object... args) {
        char ch;
        Object arg;
        int nDstBuf, nArg, argIndex, width, length, next, start;
        int[] posPtr, argIndexPtr, widthPtr;
        String leftPart, argFormat;
        String[] formatPartPtr;
        boolean isLeft;
        boolean[] isLeftPtr;
        ValueFormatter formatProvider;
        TextBuffer result;
        //----------------------------------------------------------------------
        //
        // Stringの補間処理
        //
        //----------------------------------------------------------------------
        if (provider == null) {
            provider = NumberSymbols.createEmpty();
        }
        if (format == null) {
            throw new NullArgumentException("format");
        }
        if (args == null) {
            throw new NullArgumentException("args");
        }
        if (dstBuf == null) {
            nDstBuf = 0;
            for (nArg = 0; nArg < args.length; ++nArg) {
                String arg_0 = (arg = args[nArg]) instanceof String ? (String) arg : null;
                if (arg_0 == null) {
                    break;
                }
                nDstBuf += arg_0.length();
            }
            if (nArg == args.length) {
                result = new TextBuffer(nDstBuf + format.length());
            } else {
                result = new TextBuffer();
            }
        } else {
            result = dstBuf;
        }
        int i = 0;
        parse:
        while (true) {
            start = i;
            while (i < format.length()) {
                next = i + 1;
                ch = format.charAt(i);
                if (ch == '{') {
                    result.appendSubstring(format, start, next - start - 1);
                    // "{{" is an escaped brace, anything else opens an item
                    if (next >= format.length() || format.charAt(next) != '{') {
                        posPtr = new int[]{next};
                        argIndexPtr = new int[]{0};
                        widthPtr = new int[]{0};
                        isLeftPtr = new boolean[]{false};
                        formatPartPtr = new String[]{null};
                        length = format.length();
                        argIndexPtr[0] = parseDigits(format, posPtr);
                        if (argIndexPtr[0] < 0) {
                            throw new InvalidFormatException("Input string was not in a correct format.");
                        }
                        if (posPtr[0] < length && format.charAt(posPtr[0]) == ',') {
                            posPtr[0]++;
                            while (posPtr[0] < length && CharCategories.isWhiteSpace(format.charAt(posPtr[0]))) {
                                posPtr[0]++;
                            }
                            int partStart = posPtr[0];
                            formatPartPtr[0] = substring(format, partStart, posPtr[0] - partStart);
                            isLeftPtr[0] = posPtr[0] < length && format.charAt(posPtr[0]) == '-';
                            if (isLeftPtr[0]) {
                                posPtr[0]++;
                            }
                            widthPtr[0] = parseDigits(format, posPtr);
                            if (widthPtr[0] < 0) {
                                throw new InvalidFormatException("Input string was not in a correct format.");
                            }
                        } else {
                            widthPtr[0] = 0;
                            isLeftPtr[0] = false;
                            formatPartPtr[0] = EMPTY;
                        }
                        if (posPtr[0] < length && format.charAt(posPtr[0]) == ':') {
                            int partStart = posPtr[0] + 1;
                            posPtr[0] = partStart;
                            while (posPtr[0] < length && format.charAt(posPtr[0]) != '}') {
                                posPtr[0]++;
                            }
                            formatPartPtr[0] = concat(formatPartPtr[0],
                                    substring(format, partStart, posPtr[0] - partStart));
                        } else {
                            formatPartPtr[0] = null;
                        }
                        if (posPtr[0] >= length || format.charAt(posPtr[0]++) != '}') {
                            throw new InvalidFormatException("Input string was not in a correct format.");
                        }
                        i = posPtr[0];
                        argIndex = argIndexPtr[0];
                        width = widthPtr[0];
                        isLeft = isLeftPtr[0];
                        argFormat = formatPartPtr[0];
                        if (argIndex >= args.length) {
                            throw new InvalidFormatException(
                                    "Index (zero based) must be greater than or equal to zero and less than "
                                            + "the size of the argument list.");
                        }
                        arg = args[argIndex];
                        if (provider != null) {
                            formatProvider =
                                    (ValueFormatter) provider.visit(Types.typeOf(ValueFormatter.class));
                        } else {
                            formatProvider = null;
                        }

                        if (arg == null) {
                            leftPart = EMPTY;
                        } else if (formatProvider != null) {
                            leftPart = formatProvider.format(argFormat, arg, provider);
                        } else if (arg instanceof Byte
                                || arg instanceof Short
                                || arg instanceof Integer
                                || arg instanceof Long
                                || arg instanceof Double
                                || arg instanceof Float
                                || arg instanceof DotNetDecimal) {
                            leftPart = NumberFormatter.formatValue(arg, argFormat, provider);
                        } else if (arg instanceof Formatter2) {
                            leftPart = ((Formatter2) arg).transform(argFormat, provider);
                        } else {
                            leftPart = arg.toString();
                        }

                        if (leftPart == null) {
                            leftPart = EMPTY;
                        }
                        if (width > leftPart.length()) {
                            int padding = width - leftPart.length();
                            if (isLeft) {
                                result.appendString(leftPart);
                                result.appendRepeat(' ', padding);
                                continue parse;
                            }
                            result.appendRepeat(' ', padding);
                        }
                        result.appendString(leftPart);
                        continue parse;
                    }
                } else {
                    if (ch != '}' || next >= format.length() || format.charAt(next) != '}') {
                        if (ch == '}') {
                            throw new InvalidFormatException("Input string was not in a correct format.");
                        }
                        i = next;
                        continue;
                    }
                    result.appendSubstring(format, start, next - start - 1);
                }
                i = next + 1;
                start = next;
            }
            if (start < format.length()) {
                result.appendSubstring(format, start, format.length() - start);
            }
            return result;
        }
    }

    public static int compareStrings(String strA, String strB) {
        return CultureInfo.getCurrent().getCompareInfo().compare(strA, strB, 0L);
    }

    public static String[] splitLimited(String this_String, char[] separator, int count, int options) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
        }
        if (options != 0 &&
                options != 1) {
            throw new OutOfRangeException(concatAll("Illegal enum value: "
                    , (Integer) options
                    , "."));
        }
        if (this_String.length() == 0 &&
                (options & 1) != 0) {
            return new String[0];
        }
        if (count <= 1) {
            if (count == 0) {
                return new String[0];
            }
            return new String[]{this_String};
        }
        return splitInternal(this_String, separator, count,
                options != 0);
    }

    private static String[] splitInternal(String this_String, char[] separator, int count, boolean removeEmptyEntries) {
        int[] sepList;
        int numReplaces, currIndex, arrIndex, sepIndex, sepListCount;
        String[] matchedArr;
        String[] nonEmptyArr;
        while (true) {
            if (separator == null || separator.length == 0) {
                separator = WHITESPACE_CHARS;
            }
            sepList = new int[this_String.length()];
            numReplaces = 0;
            int i;
            for (i = 0; i < this_String.length(); ++i) {
                for (int j = 0; j < separator.length; ++j) {
                    if (this_String.charAt(i) == separator[j]) {
                        sepList[numReplaces] = i;
                        ++numReplaces;
                        break;
                    }
                }
            }
            if (numReplaces == this_String.length()) {
                if (removeEmptyEntries) {
                    return new String[0];
                }
            }
            if (count == Integer.MAX_VALUE || count >= numReplaces) {
                matchedArr = new String[numReplaces + 1];
            } else {
                matchedArr = new String[count + 1];
            }
            if (numReplaces == 0) {
                matchedArr[0] = this_String;
                return matchedArr;
            }
            currIndex = 0;
            arrIndex = 0;
            for (i = 0; i < numReplaces; ++i) {
                if (count != Integer.MAX_VALUE && i >= count - 1) {
                    break;
                }
                sepIndex = sepList[i];
                String s = this_String.substring(currIndex, sepIndex);
                if (!(s.equals(EMPTY) && removeEmptyEntries)) {
                    matchedArr[arrIndex++] = s;
                }
                currIndex = sepIndex + 1;
            }
            String s = this_String.substring(currIndex, this_String.length());
            if (!(removeEmptyEntries && (s.equals(EMPTY)))) {
                if (s.length() > 0) {
                    while (indexOfAny(s, separator) == 0) {
                        s = substringFrom(s, 1);
                    }
                }
                matchedArr[arrIndex] = s;
            }
            if (matchedArr.length > count &&
                    !removeEmptyEntries) {
                String[] retArr = new String[count];
                SystemArray.copy(SystemArray.wrapVector(matchedArr), 0,
                        SystemArray.wrapVector(retArr), 0, count);
                return retArr;
            }
            if (!removeEmptyEntries) {
                return matchedArr;
            }
            sepListCount = 0;
            int[] nonEmptyIndicies = new int[matchedArr.length];
            for (i = 0; i < matchedArr.length; ++i) {
                if (matchedArr[i] != null &&
                        !(matchedArr[i].equals(EMPTY))) {
                    nonEmptyIndicies[sepListCount] = i;
                    ++sepListCount;
                }
            }
            if (sepListCount <= 0) {
                return new String[0];
            }
            nonEmptyArr = new String[sepListCount];
            for (i = 0; i < sepListCount; ++i) {
                nonEmptyArr[i] = matchedArr[nonEmptyIndicies[i]];
            }
            if (sepListCount >= count) {
                return nonEmptyArr;
            }
            if (indexOfAny(nonEmptyArr[sepListCount - 1], separator) == -1) {
                return nonEmptyArr;
            }
            if (sepListCount != 1) {
                break;
            }
            this_String = nonEmptyArr[sepListCount - 1];
        }
        String[] splitArr =
                splitInternal(nonEmptyArr[sepListCount - 1], separator, count - sepListCount + 1,
                        removeEmptyEntries);
        String[] joinedArr = new String[sepListCount - 1 + splitArr.length];
        System.arraycopy(nonEmptyArr, 0, joinedArr, 0, sepListCount - 1);
        for (int i = 0; i < splitArr.length; ++i) {
            joinedArr[sepListCount - 1 + i] = splitArr[i];
        }
        return joinedArr;
    }

    public static int lastIndexOfRange(String this_String, String value, int startIndex, int count, short comparisonType) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (this_String.length() == 0) {
            if (value.length() == 0) {
                return 0;
            }
            return -1;
        }
        if (comparisonType < 0 || comparisonType > 5)
            throw new OutOfRangeException("comparisonType");
        if (value.length() == 0) {
            return Math.min(this_String.length() - 1, startIndex);
        }
        if (startIndex < 0 || startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (count < 0 || startIndex < count - 1) {
            throw new ArgumentOutOfRangeException("count");
        }
        switch (comparisonType) {
            case 0: //CurrentCulture
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .lastIndexOfFrom(this_String,
                                value,
                                startIndex,
                                count,
                                0L); // CompareOptions.None
            case 1: //CurrentCultureIgnoreCase
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .lastIndexOfFrom(this_String,
                                value,
                                startIndex,
                                count,
                                1L); // CompareOptions.IgnoreCase
            case 2: //InvariantCulture
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .lastIndexOfFrom(this_String,
                                value,
                                startIndex,
                                count,
                                0L); // CompareOptions.None
            case 3: //InvariantCultureIgnoreCase
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .lastIndexOfFrom(this_String,
                                value,
                                startIndex,
                                count,
                                1L); // CompareOptions.IgnoreCase
            case 4: //Ordinal
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .lastIndexOfFrom(this_String,
                                value,
                                startIndex,
                                count,
                                1073741824L); // CompareOptions.Ordinal
            case 5: // OrdinalIgnoreCase
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .lastIndexOfFrom(this_String,
                                value,
                                startIndex,
                                count,
                                268435456L); // CompareOptions.OrdinalIgnoreCase
        }
        String message = formatMessage("Invalid value '{0}' for StringComparison",
                comparisonType);
        throw new OutOfRangeException(message,
                "comparisonType");
    }

    public static int compareSubstrings(String this_String, int thisStartIndex, String value, int valueStartIndex, int length) {
        return compareInternal(this_String, thisStartIndex, value, valueStartIndex,
                length, false, CultureInfo.getCurrent());
    }

    public static String toUpperWithCulture(String this_String, CultureInfo culture) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (culture == null) {
            throw new NullArgumentException("culture");
        }
        return this_String.toUpperCase(CultureInfo.toLocale(culture));
    }

    public static boolean contains(String this_String, String substring) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return indexOfOrdinal(this_String, substring) != -1;
    }

    private static StringBuilder joinBuilder(String[] items) {
        int dstLength = 0;
        for (String item : items) {
            if (item != null) {
                dstLength += item.length();
            }
        }
        StringBuilder ret = new StringBuilder(dstLength);
        for (String item : items) {
            if (item != null) {
                ret.append(item);
            }
        }
        return ret;
    }

    public static int compareInternal(String strA,
                                      int indexA,
                                      String strB,
                                      int indexB,
                                      int length,
                                      boolean ignoreCase,
                                      CultureInfo culture) {
        if (culture == null) {
            throw new NullArgumentException("culture");
        }
        if (length == 0) {
            return 0;
        }
        if (strA == null) {
            if (strB == null) {
                return 0;
            }
            return -1;
        }
        if (strB == null) {
            return 1;
        }
        if (indexA > strA.length() ||
                indexB > strB.length() ||
                indexA < 0 || indexB < 0 || length < 0) {
            throw new OutOfRangeException();
        }
        long options = ignoreCase ? 1 : 0; // CompareOptions.IgnoreCase : CompareOptions.None;
        int lengthA = (length > (strA.length() - indexA)) ? (strA.length() - indexA) : length;
        int lengthB = (length > (strB.length() - indexB)) ? (strB.length() - indexB) : length;
        return culture.getCompareInfo()
                .compareRange(strA, indexA, lengthA, strB, indexB, lengthB, options);
    }

    public static boolean startsWith(String this_String, String value) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        return CultureInfo.getCurrent()
                .getCompareInfo()
                .startsWith(this_String, value, 0L);
    }

    public static int compareWithCase(String strA, String strB, boolean ignoreCase) {
        return CultureInfo.getCurrent()
                .getCompareInfo()
                .compare(strA, strB, ignoreCase ? 1L : 0L);
    }

    public static String concatInt(String str0, int int1) {
        return (str0 == null ? "" : str0) + (int1);
    }

    public static String join(String separator, String[] value, int startIndex, int count) {
        String result;
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        if (startIndex > (value.length - count)) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
        }
        if (startIndex == value.length) {
            return EMPTY;
        }
        if (separator == null) {
            separator = EMPTY;
        }
        String ret = EMPTY;
        for (int ii = startIndex, init = 1; ii < startIndex + count; ++ii) {
            String value_ = value[ii] == null ? EMPTY : value[ii];
            if (init != 0) {
                ret = copyString(value_);
                init = 0;
            } else {
                ret = concatStrings(ret, separator, value_);
            }
        }
        result = ret;
        return result;
    }

    public static int compareWithComparison(String strA, String strB, short comparisonType) {
        switch (comparisonType) {
            case 0: //CurrentCulture
                return compareWithCulture(strA, strB, false, CultureInfo.getCurrent());
            case 1: //CurrentCultureIgnoreCase
                return compareWithCulture(strA, strB, true, CultureInfo.getCurrent());
            case 2: //InvariantCulture
                return compareWithCulture(strA, strB, false, CultureInfo.getInvariant());
            case 3: //InvariantCultureIgnoreCase
                return compareWithCulture(strA, strB, true, CultureInfo.getInvariant());
            case 4: //Ordinal
                return compareOrdinal(strA, strB);
            case 5: // OrdinalIgnoreCase
                return strA == null ? compareOrdinal(strA, strB) : strA.compareToIgnoreCase(strB);
        }
        String message = formatMessage("Invalid value '{0}' for StringComparison",
                comparisonType);
        throw new OutOfRangeException(message + "\r\nParameter name: comparisonType");
    }

    public static int compareOrdinal(String strA, String strB) {
        if (strA == null && strB == null) return 0;
        if (strA == null) return -1;
        if (strB == null) return 1;
        return strA.compareTo(strB);
    }

    public static int lastIndexOfString(String this_String, String value) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return lastIndexOfFrom(this_String, value, this_String.length() - 1, this_String.length());
    }

    public static int indexOfComparison(String this_String, String value, short comparisonType) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return indexOfFull(this_String, value, 0, this_String.length(), comparisonType);
    }

    public static String[] splitChar(String this_String, char separator) {
        if (this_String == null) {
            throw new NullRefException();
        }
        int[] separatorIndices = new int[this_String.length()];
        int i = 0, numSeparators = 0;
        for (i = 0; i < this_String.length(); ++i) {
            if (this_String.charAt(i) == separator) {
                separatorIndices[numSeparators] = i;
                ++numSeparators;
            }
        }
        String[] retArr = new String[numSeparators + 1];
        if (numSeparators == 0) {
            retArr[0] = this_String;
            return retArr;
        }
        int currIndex, arrIndex;
        currIndex = arrIndex = 0;
        for (i = 0; i < numSeparators; ++i, ++arrIndex) {
            int sepIndex = separatorIndices[i];
            String substring = this_String.substring(currIndex, sepIndex);
            retArr[arrIndex] = substring;
            currIndex = sepIndex + 1;
        }
        retArr[arrIndex] = this_String.substring(currIndex, this_String.length());
        return retArr;
    }

    public static String substringFrom(String this_String, int startIndex) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (startIndex == 0) {
            return this_String;
        }
        if (startIndex < 0 || startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        return this_String.substring(startIndex);
    }

    public static String trimChars(String this_String, char... trimChars) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (trimChars == null || trimChars.length == 0) {
            return trimWhitespace(this_String);
        }
        if (this_String.length() == 0) {
            return EMPTY;
        }
        int i = 0, len = this_String.length();
        while (i < len && containsChar(trimChars, this_String.charAt(i))) {
            ++i;
        }
        while (i < len && containsChar(trimChars, this_String.charAt(len - 1))) {
            --len;
        }
        if (i > 0 || len < this_String.length()) {
            return this_String.substring(i, len);
        }
        return this_String;
    }

    public static String trimEnd(String this_String, char... trimChars) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (this_String.length() == 0) {
            return EMPTY;
        }
        int i = 0, len = this_String.length();
        if (trimChars == null || trimChars.length == 0) {
            len = scanWhitespace(this_String, this_String.length() - 1, -1,
                    -1) + 1;
        } else {
            while (len > 0 && containsChar(trimChars, this_String.charAt(len - 1))) {
                --len;
            }
        }
        if (i > 0 || len < this_String.length()) {
            return this_String.substring(i, len);
        }
        return this_String;
    }

    public static String fromCharArray(char[] value) {
        if (value == null) {
            return EMPTY;
        }
        return new String(value);
    }

    public static int lastIndexOfChar(String this_String, char value) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (this_String.length() == 0) {
            return -1;
        }
        return lastIndexOfCharRange(this_String, value, this_String.length() - 1, this_String.length());
    }

    public static char[] getCharsRange(String this_String, int startIndex, int length) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "< 0");
        }
        if (startIndex > this_String.length() - length) {
            throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string.");
        }
        char[] result = new char[length];
        char[] workArray = this_String.toCharArray();
        System.arraycopy(workArray, startIndex, result, 0, length);
        return result;
    }

    public static int indexOfComparisonFrom(String this_String, String value, int startIndex, short comparisonType) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return indexOfFull(this_String, value, startIndex, this_String.length() - startIndex, comparisonType);
    }

    public static int lastIndexOfAny(String this_String, char[] anyOf) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (anyOf == null) {
            throw new NullArgumentException();
        }
        if (this_String.length() == 0) {
            return -1;
        }
        for (int this_Idx = this_String.length() - 1; this_Idx >= 0; --this_Idx) {
            for (int anyOf_Idx = 0; anyOf_Idx < anyOf.length; ++anyOf_Idx) {
                if (this_String.charAt(this_Idx) == anyOf[anyOf_Idx]) {
                    return this_Idx;
                }
            }
        }
        return -1;
    }

    public static String substring(String this_String, int startIndex, int length) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Cannot be negative.");
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        }
        if (startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
        }
        if (startIndex > this_String.length() - length) {
            throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");
        }
        if (startIndex == 0 && length == this_String.length()) return this_String;
        return this_String.substring(startIndex, length + startIndex);
    }

    public static char[] toCharArray(String this_String) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return getCharsRange(this_String, 0, this_String.length());
    }

    public static boolean startsWithComparison(String this_String, String value, short comparisonType) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        switch (comparisonType) {
            case 0:
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .startsWith(this_String, value, 0L);
            case 1:
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .startsWith(this_String, value, 1L);
            case 2:
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .startsWith(this_String, value, 0L);
            case 3:
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .startsWith(this_String, value, 1L);
            case 4:
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .startsWith(this_String, value, 1073741824L);
            case 5:
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .startsWith(this_String, value, 268435456L);
        }
        String message = formatMessage("Invalid value '{0}' for StringComparison",
                Short.valueOf(comparisonType));
        throw new OutOfRangeException(message,
                "comparisonType");
    }

    public static int lastIndexOfFrom(String this_String, String value, int startIndex, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (this_String.length() == 0) {
            if (value.length() == 0) {
                return 0;
            }
            return -1;
        }
        if (startIndex < -1 || startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || > this.Length");
        }
        if (count < 0 ||
                count > this_String.length()) {
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
        }
        if (startIndex - count + 1 < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        }
        if (value.length() == 0) {
            return Math.min(this_String.length() - 1, startIndex);
        }
        if (startIndex == 0 && this_String.length() == 0) {
            return -1;
        }
        if (this_String.length() == 0 && value.length() > 0) {
            return -1;
        }
        if (count == 0) {
            return -1;
        }
        int real_startIndex = startIndex;
        if (real_startIndex == this_String.length()) {
            real_startIndex = real_startIndex - 1;
        }
        return CultureInfo.getCurrent()
                .getCompareInfo()
                .lastIndexOfRange(this_String, value, real_startIndex,
                        count);
    }

    public static boolean valueEquals(String this_String, Object value) {
        return (this_String == null && value == null) ||
                (this_String != null && this_String.equals(value));
    }

    public static String concatChar(String str0, char char1) {
        return (str0 == null ? "" : str0) + (char1);
    }

    public static String copyString(String str) {
        if (str == null) {
            throw new NullArgumentException("str");
        }
        int length = str.length();
        char[] chars = new char[length];
        String buffer = str;
        chars = buffer.toCharArray();
        return new String(chars, 0, length);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String concatAll(Object... args) {
        if (args == null) {
            return null;
        }
        if (args.length == 0) {
            return "";
        }
        String[] workArr = new String[args.length];
        for (int i = 0, len = args.length; i < len; ++i) {
            workArr[i] = (args[i] == null) ? EMPTY : args[i].toString();
        }
        return joinBuilder(workArr).toString();
    }

    public static int indexOfStringRange(String this_String, String value, int startIndex, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (startIndex < 0 ||
                startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed " +
                    "length of string.");
        }
        if (count < 0 ||
                startIndex > this_String.length() - count) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location " +
                    "in string.");
        }
        if (value.length() == 0) {
            return startIndex;
        }
        if (startIndex == 0 && this_String.length() == 0) {
            return -1;
        }
        if (count == 0) {
            return -1;
        }
        return CultureInfo.getCurrent()
                .getCompareInfo()
                .indexOfRange(this_String, value,
                        startIndex, count);
    }

    public static String repeatChar(char c, int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count");
        }
        if (count == 0) {
            return "";
        }
        char[] buf = new char[count];
        for (int i = 0; i < count; ++i) {
            buf[i] = c;
        }
        return new String(buf);
    }

    public static String fromCharRange(char[] value, int startIndex, int length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (startIndex > (value.length - length)) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        return new String(value, startIndex, length);
    }

    private static boolean containsChar(char[] buf, char key) {
        for (int i = 0; i < buf.length; ++i) {
            if (buf[i] == key) {
                return true;
            }
        }
        return false;
    }

    public static String format(Callback provider, String format, Object... args) {
        return formatCore(null, provider, format, args).toString();
    }

    private static int scanWhitespace(String text, int i, int end, int offset) {
        while (i != end) {
            char ch = text.charAt(i);
            if (ch < 133) {
                if (ch != 32 && (ch < 9 || ch > 13)) {
                    break;
                }
            } else if (ch != 160 && ch != 65279 && ch != 12288 && ch != 133 && ch != 5760 && ch != 8232 && ch != 8233 && (ch < 8192 || ch > 8203)) {
                break;
            }
            i += offset;
        }
        return i;
    }

    public static boolean endsWithComparison(String this_String, String value, short comparisonType) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        switch (comparisonType) {
            case 0: //CurrentCulture
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .endsWith(this_String, value,
                                0L);
            case 1: //CurrentCultureIgnoreCase
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .endsWith(this_String, value,
                                1L);
            case 2: //InvariantCulture
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .endsWith(this_String, value,
                                0L);
            case 3: //InvariantCultureIgnoreCase
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .endsWith(this_String, value,
                                1L);
            case 4: //Ordinal
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .endsWith(this_String, value,
                                1073741824L);
            case 5: // OrdinalIgnoreCase
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .endsWith(this_String, value,
                                268435456L);
        }
        String message = formatMessage("Invalid value '{0}' for StringComparison",
                comparisonType);
        throw new OutOfRangeException(message,
                "comparisonType");
    }

    public static String formatMessage(String format, Object... args) {
        if (format == null) {
            throw new NullArgumentException("format");
        }
        if (args == null) {
            throw new NullArgumentException("args");
        }
        String text = format((Callback) null, format, args);
        return text;
    }

    public static String toLowerWithCulture(String this_String, CultureInfo cInfo) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (cInfo == null) {
            throw new NullArgumentException("culture");
        }
        return this_String.toLowerCase(CultureInfo.toLocale(cInfo));
    }

    public static int compareRange(String strA, int indexA, String strB, int indexB, int length) {
        if (indexA > strA.length() ||
                indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0) {
            throw new OutOfRangeException();
        }
        int maxIndexA = Math.min(indexA + length, strA.length());
        int maxIndexB = Math.min(length + indexB, strB.length());
        String substrA = strA.substring(indexA, maxIndexA);
        String substrB = strB.substring(indexB, maxIndexB);
        return substrA.compareTo(substrB);
    }

    public static String remove(String this_String, int startIndex, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        }
        if (startIndex > this_String.length() - count) {
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        }
        StringBuilder sb = new StringBuilder(this_String);
        sb.delete(startIndex, startIndex + count);
        String result_StringBuilder = sb.toString();
        return result_StringBuilder;
    }

    public static String concat(String str0, String str1) {
        return (str0 == null ? "" : str0) + (str1 == null ? "" : str1);
    }

    public static String toStringSafe(Object o) {
        Object obj = o;
        String str = EMPTY;
        while (obj != null) {
            if (obj.getClass() != byte.class) {
                str = new String(obj.toString());
                break;
            } else {
                obj = (Byte)obj;
            }
        }
        return str;
    }

    public static String[] splitStrings(String this_String, String[] separator, int options) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return splitWithOptions(this_String, separator,
                Integer.MAX_VALUE, options);
    }

    public static int lastIndexOfCharFrom(String this_String, char value, int startIndex) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return lastIndexOfCharRange(this_String, value, startIndex, startIndex + 1);
    }

    public static String toLowerCurrent(String this_String) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return toLowerWithCulture(this_String, CultureInfo.getCurrent());
    }

    public static String toUpperCurrent(String this_String) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return toUpperWithCulture(this_String, CultureInfo.getCurrent());
    }

    public static String insert(String this_String, int startIndex, String value) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (startIndex < 0 || startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be less than or equal " +
                    "to length of string.");
        }
        if (value.length() == 0) {
            return this_String;
        }
        if (this_String.length() == 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder(this_String);
        sb.insert(startIndex, value);
        String result_StringBuilder = sb.toString();
        return result_StringBuilder;
    }

    public static String[] splitChars(String this_String, char[] separator, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        String[] result = splitLimited(this_String, separator, count, 0);
        return result;
    }

    public static String trimStart(String this_String, char... trimChars) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (this_String.length() == 0) {
            return EMPTY;
        }
        int len = this_String.length(), i = 0;
        if (trimChars == null || trimChars.length == 0) {
            i = scanWhitespace(this_String, 0, this_String.length(), 1);
        } else {
            while (i < len && containsChar(trimChars, this_String.charAt(i))) {
                ++i;
            }
        }
        if (i > 0) {
            return this_String.substring(i);
        }
        return this_String;
    }

    public static String[] splitWithOptions(String this_String, String[] separator, int count, int options) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
        }
        if (options != 0 &&
                options != 1) {
            throw new OutOfRangeException(concatAll("Illegal enum value: "
                    , (Integer) options
                    , "."));
        }
        if (count <= 1) {
            if (count == 0) {
                return new String[0];
            }
            return new String[]{this_String};
        }
        boolean removeEmptyEntries = (options & 1) != 0;
        if (separator == null || separator.length == 0) {
            return splitInternal(this_String, null, count, removeEmptyEntries);
        }
        // remove empty entries only when there is a separator
        if (this_String.length() == 0 && removeEmptyEntries) {
            return new String[0];
        }
        int mostExternalSepIndex, mostExternalSepIndexCandidate, currIndex, numMatches, sepCnt, foundIndex;
        currIndex = numMatches = 0;
        GrowableList<String> resultList = new GrowableList<String>();
        while (currIndex < this_String.length()) {
            mostExternalSepIndex = Integer.MAX_VALUE;
            mostExternalSepIndexCandidate = -1;
            // iterate through all separators and pick the one 
            // whose index is le all the others
            for (sepCnt = 0; sepCnt < separator.length; ++sepCnt) {
                if (separator[sepCnt] == null ||
                        separator[sepCnt].length() == 0) {
                    continue;
                }
                foundIndex = indexOfFull(this_String,
                        separator[sepCnt], currIndex, this_String.length() - currIndex,
                        (short) 4);
                // pick the leftmost index
                if (foundIndex >= 0 &&
                        foundIndex < mostExternalSepIndex) {
                    mostExternalSepIndexCandidate = sepCnt;
                    mostExternalSepIndex = foundIndex;
                }
            }
            // no more matches
            if (mostExternalSepIndexCandidate == -1) {
                break;
            }
            // empty entries are skipped when requested
            if (mostExternalSepIndex != currIndex ||
                    !removeEmptyEntries) {
                // reached max number of matches
                if (resultList.size() == (count - 1)) {
                    break;
                }
                resultList.addItem(substring(this_String, currIndex, mostExternalSepIndex - currIndex));
            }
            currIndex = separator[mostExternalSepIndexCandidate].length() + mostExternalSepIndex;
            ++numMatches;
        }

        // no matches, abort
        if (numMatches == 0) {
            return new String[]{this_String};
        }
        // special case
        if (removeEmptyEntries &&
                numMatches != 0 && currIndex == this_String.length() && resultList.size() == 0) {
            return new String[0];
        }
        // only copy from cursor if ends with separator
        if (!removeEmptyEntries ||
                currIndex != this_String.length()) {
            resultList.addItem(substringFrom(this_String, currIndex));
        }
        String[]
                result =
                resultList.toArray(new String[0]);
        return result;
    }

    public static void copyTo(String this_String, int sourceIndex, char[] destination, int destinationIndex, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (destination == null) {
            throw new NullArgumentException("destination");
        }
        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Cannot be negative");
        }
        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Cannot be negative.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        }
        if (sourceIndex > (this_String.length() - count)) {
            throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");
        }
        if (destinationIndex > (destination.length - count)) {
            throw new ArgumentOutOfRangeException("destinationIndex", "destinationIndex + count > destination" +
                    ".Length");
        }
        this_String.getChars(sourceIndex, sourceIndex + count, destination, destinationIndex);
    }

    public static int indexOfFull(String this_String, String value, int startIndex, int count, short comparisonType) {
        if (this_String == null) {
            throw new NullRefException();
        }
        switch (comparisonType) {
            case 0:
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .indexOfFrom(this_String, value, startIndex,
                                count, 0L); //CompareOptions.None
            case 1:
                return CultureInfo.getCurrent()
                        .getCompareInfo()
                        .indexOfFrom(this_String, value, startIndex,
                                count, 1L); //CompareOptions.IgnoreCase
            case 2:
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .indexOfFrom(this_String, value, startIndex,
                                count, 0L); //CompareOptions.None
            case 3:
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .indexOfFrom(this_String, value, startIndex,
                                count, 1L); //CompareOptions.IgnoreCase
            case 4:
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .indexOfFrom(this_String, value, startIndex,
                                count, 1073741824L); //CompareOptions.Ordinal
            case 5: // OrdinalIgnoreCase
                return CultureInfo.getInvariant()
                        .getCompareInfo()
                        .indexOfFrom(this_String, value, startIndex,
                                count, 268435456L); //CompareOptions.OrdinalIgnoreCase
        }
        String message = formatMessage("Invalid value '{0}' for StringComparison",
                comparisonType);
        throw new OutOfRangeException(message,
                "comparisonType");
    }

    public static boolean equalsWithComparison(String str0, String value, short comparisonType) {
        return (str0 == null && value == null) || (str0 != null &&
                value != null && compareWithComparison(str0, value, comparisonType) == 0);
    }

    public static String[] splitAll(String this_String, char... separator) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return splitLimited(this_String, separator, Integer.MAX_VALUE, 0);
    }

    public static int indexOfAnyRange(String this_String, char[] anyOf, int startIndex, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (anyOf == null) {
            throw new NullArgumentException();
        }
        if (startIndex < 0 ||
                startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException();
        }
        if (count < 0 ||
                startIndex > this_String.length() -
                        count) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be negative, and startIndex + count must be less " +
                    "than length of the string.");
        }
        int endIndex = startIndex + count - 1;
        int anyOfNumIters = anyOf.length - 1;
        while (startIndex < endIndex + 1) {
            char currChar = this_String.charAt(startIndex);
            for (int i = 0; i < anyOf.length; ++i) {
                if (anyOf[i] != currChar) {
                    continue;
                }
                // if currChar is a high surrogate, then handle specially
                if (startIndex < endIndex &&
                        i < anyOfNumIters &&
                        Character.isHighSurrogate(currChar) &&
                        anyOf[i + 1] != this_String.charAt(startIndex + 1)) {
                    continue;
                }
                return startIndex;
            }
            ++startIndex;
        }
        return -1;
    }

    public static int indexOfCharRange(String this_String, char value, int startIndex, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (startIndex < 0 ||
                startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        if (startIndex > this_String.length() -
                count) {
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        }
        if ((startIndex == 0 && this_String.length() == 0) || startIndex == this_String.length() ||
                count == 0) {
            return -1;
        }
        int result = this_String.indexOf(value, startIndex);
        if (result >= startIndex + count) {
            return -1;
        }
        return result;
    }

    public static boolean equalsNullSafe(String str0, String value) {
        return (str0 == null && value == null) ||
                (str0 != null && str0.equals(value));
    }

    public static String toUpperInvariant(String this_String) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return toUpperWithCulture(this_String, CultureInfo.getInvariant());
    }

    public static int compareWithCulture(String strA, String strB, boolean ignoreCase,
                                         CultureInfo culture) {
        if (culture == null) {
            throw new NullArgumentException("culture");
        }
        return culture.getCompareInfo()
                .compare(strA, strB, ignoreCase ?
                        1L : 0L);
    }

    public static int lastIndexOfComparison(String this_String, String value, short comparisonType) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (this_String.length() == 0) {
            if (value.length() == 0) {
                return 0;
            }
            return -1;
        }
        return lastIndexOfRange(this_String, value, this_String.length() - 1, this_String.length(),
                comparisonType);
    }

    // Reads a decimal number at pos[0]; on success advances pos[0] past it, else returns -1.
    private static int parseDigits(String format, int[] pos) {
        int index = pos[0];
        int length = format.length();
        int result = 0;
        while (index < length) {
            char c = format.charAt(index);
            if (c < '0' || '9' < c) break;
            result = (c - '0') + 10 * result;
            ++index;
        }
        if (index != pos[0] && index != length) {
            pos[0] = index;
            return result;
        }
        return -1;
    }

    public static String toLowerInvariant(String this_String) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return toLowerWithCulture(this_String, CultureInfo.getInvariant());
    }

    public static String trimWhitespace(String this_String) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return trimChars(this_String, WHITESPACE_CHARS);
    }

    public static String replaceString(String this_String, String oldValue, String newValue) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (oldValue == null) {
            throw new NullArgumentException("oldValue");
        }
        if (oldValue.length() == 0) {
            throw new OutOfRangeException("oldValue is the empty string.");
        }
        if (this_String.length() == 0) {
            return this_String;
        }
        String result = this_String.replace(oldValue, newValue == null ? EMPTY : newValue);
        return result;
    }

    public static boolean endsWith(String this_String, String value) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        return CultureInfo.getCurrent()
                .getCompareInfo()
                .endsWith(this_String, value, 0L);
    }

    public static String joinWithSeparator(String separator, String[] value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (separator == null) {
            separator = "";
        }
        StringBuilder Bstr = new StringBuilder();
        for (int ii = 0, init = 1; ii < value.length; ++ii) {
            if (init != 0) {
                init = 0;
            } else {
                Bstr.append(separator);
            }
            if (value[ii] != null) {
                Bstr.append(value[ii]);
            }
        }
        return Bstr.toString();
    }

    public static String concatStrings(String... values) {
        if (values == null) {
            return null;
        }
        if (values.length == 0) {
            return "";
        }
        return joinBuilder(values).toString();
    }

    public static int indexOfChar(String this_String, char value) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return indexOfCharFrom(this_String, value, 0);
    }

    /** As indexOfCharFrom: the first index of value at or after startIndex, or -1. */
    public static int indexOfChar(String this_String, char value, int startIndex) {
        return indexOfCharFrom(this_String, value, startIndex);
    }

    public static int indexOfOrdinal(String this_String, String value) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        if (value.length() == 0) {
            return 0;
        }
        if (this_String.length() == 0) {
            return -1;
        }
        return CultureInfo.getCurrent()
                .getCompareInfo()
                .indexOfFrom(this_String, value, 0, this_String.length(), 1073741824L);
    }

    public static int indexOfAnyFrom(String this_String, char[] anyOf, int startIndex) {

        if (this_String == null) {
            throw new NullRefException();
        }
        if (anyOf == null) {
            throw new NullArgumentException();
        }
        if (startIndex < 0 ||
                startIndex > this_String.length()) {
            throw new ArgumentOutOfRangeException();
        }
        if (isNullOrEmpty(this_String) || anyOf.length == 0 ||
                startIndex > this_String.length()) {
            return -1;
        }
        return indexOfAnyRange(this_String, anyOf, startIndex, this_String.length() -
                startIndex);
    }

    public static int indexOfAny(String this_String, char[] anyOf) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (anyOf == null) {
            throw new NullArgumentException();
        }
        if (this_String.length() == 0) {
            return -1;
        }
        return indexOfAnyFrom(this_String, anyOf, 0);
    }

    public static int indexOfStringFrom(String this_String, String value, int startIndex) {
        if (this_String == null) {
            throw new NullRefException();
        }
        return indexOfStringRange(this_String, value, startIndex, this_String.length() - startIndex);
    }

    public static int lastIndexOfCharRange(String this_String, char value, int startIndex, int count) {
        if (this_String == null) {
            throw new NullRefException();
        }
        if (this_String.length() == 0) {
            return -1;
        }
        if (startIndex < 0 || startIndex >= this_String.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");
        }
        if (count < 0 ||
                count > this_String.length()) {
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
        }
        int startSearchIndex = startIndex - count + 1;
        if (startSearchIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        }
        String toSearch = this_String.substring(startSearchIndex, startIndex + 1);
        int result = toSearch.lastIndexOf(value, count - 1);
        if (result >= 0) {
            result += startSearchIndex;
        }
        return result;
    }
}

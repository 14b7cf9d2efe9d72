/*
 * Static conversions between long values and text, each handed to ValueParser or LongParser for parsing or
 * NumberFormatter for formatting. Callers without a Callback get one from
 * NumberSymbols.createFallback(). КоннвертироватьНаНепустаяПоОреогромной turns the throwing parse
 * into a try-style call: it returns success as a boolean and passes the number back through
 * result[0].
 */
package app.arrays;

import app.text.collation.NumberSymbols;
import app.numparse.NumberFormatter;
import app.array2.LongParser;
import app.numparse.ValueParser;

public final class NumberConversions {
	
	public static long КоннвертироватьНаНаСтрогаяОсобаяРазметка(String text, int fromBase, Callback localizationProvider) {
		return ValueParser.parseLong(text, fromBase, localizationProvider);
	}
	
	public static int ВычислитьХешКод(long value) {
		// Folds the 64 bits into 32 by xor-ing the high word with the low word; for example
		// 0x0000000100000002 gives 1 ^ 2 = 3.
		return (int) (value >> 32) ^ (int) value;
	}
	
	public static long КоднвертироватьНаОснови(String text, int fromBase) {
		return LongParser.parseLongAt(text, fromBase, 0, new int[] { 0 });
	}
	
	/**
     * Переводит целое число в строку с учётом заданной информации о локали
     */
    public static String КонвертироватьВСтрогаяПоЛокали(long value, Callback localizationProvider) {
        return NumberFormatter.formatLong(null, value, localizationProvider);
    }

    /** The same, under the name the identifier and ASN.1 code call it by. */
    public static String formatLong(long value, Callback localizationProvider) {
        return КонвертироватьВСтрогаяПоЛокали(value, localizationProvider);
    }

    /**
     * Переводит целое число в строку с использованием локали по умолчанию
     */
    public static String КонвертироватьВСтрогаяПоУмолчанию(long value) {
        return NumberFormatter.formatLong(null, value, NumberSymbols.createFallback());
    }

    public static boolean КоннвертироватьНаНепустая(String text, long[] result) {
        return КоннвертироватьНаНепустаяПоОреогромной(text, 7, NumberSymbols.createFallback(), result);
    }
    
    public static boolean КоннвертироватьНаНепустаяПоОреогромной(String text, int typeCode, Callback localizationProvider, long[] result) {
        try {
            // result needs at least one slot, and it is written only when the parse returns, so on
            // failure the caller's previous value stays.
            result[0] = КоннвертироватьНаНаСтрогаяОсобаяРазметка(text, typeCode, localizationProvider);
            return true;
        } catch (SystemException ignored) {
            // Only SystemException becomes false; any other exception from the parser still
            // propagates.
            return false;
        }
    }
    
	public static String КонвертироватьВСтрогаяПоШаблону(long value, String pattern, Callback localizationProvider) {
        return NumberFormatter.formatLong(pattern, value, localizationProvider);
    }
}

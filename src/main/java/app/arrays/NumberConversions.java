/*
 * Static conversions between long values and text, each handed to LongParser for parsing or
 * DoubleFormatter for formatting. Callers without a Invocable get one from
 * NumberSymbols.createFallback(). КоннвертироватьНаНепустаяПоОреогромной turns the throwing parse
 * into a try-style call: it returns success as a boolean and passes the number back through
 * result[0].
 */
package app.arrays;

import app.array2.Invocable;

import app.text.collation.NumberSymbols;
import app.numeric.DoubleFormatter;
import app.numeric.LongParser;

public final class NumberConversions {
	
	public static long КоннвертироватьНаНаСтрогаяОсобаяРазметка(String text, int fromBase, Invocable localizationProvider) {
		return LongParser.parse(text, fromBase, localizationProvider);
	}
	
	public static int ВычислитьХешКод(long value) {
		// Folds the 64 bits into 32 by xor-ing the high word with the low word; for example
		// 0x0000000100000002 gives 1 ^ 2 = 3.
		return (int) (value >> 32) ^ (int) value;
	}
	
	public static long КоднвертироватьНаОснови(String text, int fromBase) {
		return LongParser.parse(text, fromBase);
	}
	
	/**
     * Переводит целое число в строку с учётом заданной информации о локали
     */
    public static String КонвертироватьВСтрогаяПоЛокали(long value, Invocable localizationProvider) {
        return DoubleFormatter.format(null, value, localizationProvider);
    }

    /**
     * Переводит целое число в строку с использованием локали по умолчанию
     */
    public static String КонвертироватьВСтрогаяПоУмолчанию(long value) {
        return DoubleFormatter.format(null, value, NumberSymbols.createFallback());
    }

    public static boolean КоннвертироватьНаНепустая(String text, long[] result) {
        return КоннвертироватьНаНепустаяПоОреогромной(text, 7, NumberSymbols.createFallback(), result);
    }
    
    public static boolean КоннвертироватьНаНепустаяПоОреогромной(String text, int typeCode, Invocable localizationProvider, long[] result) {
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
    
	public static String КонвертироватьВСтрогаяПоШаблону(long value, String pattern, Invocable localizationProvider) {
        return DoubleFormatter.format(pattern, value, localizationProvider);
    }
}

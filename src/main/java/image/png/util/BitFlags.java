/*
 * Converts between names and numeric values of flag types through a global Registry that maps each
 * flags class to its FlagTable. Static helpers look up the table and then parse, format or list
 * its entries. A missing table triggers class loading once, in the hope that the type registers
 * itself during initialization. Each FlagTable keeps its entries in insertion order in a
 * NameValueMap. It also builds a lazily sorted parallel copy of names and values for exact lookups
 * and for splitting a combined value into names.
 */
package image.png.util;

import app.array2.ElementFactory;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.array2.TimeSpanFormatter;
import app.array2.TypeBase;
import app.collections.CultureComparer;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import psd.error.OverflowException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import app.arrays.TypeUtil;

public abstract class BitFlags extends ElementFactory<BitFlags>
{
	/**
	 * Splits flag lists for parseFlags, as in "A, B".
	 */
	public static final char[] SEPARATOR = new char[] { ',' };
	private static final Registry registry = new Registry();

	public static String nameOf(Class<?> type, long value)
	{
		return formatValue(type, value);
	}

	public static Long[] valuesOf(Class<?> type)
	{
		Collection<Long> values  = getTable(type).values();
		Long[] copy = values.toArray(new Long[0]);
		return copy;
	}

	public static long valueOf(Class<?> type, String name)
	{
		// Passes ignoreCase as false to parseFlags.
		return parseFlags(type, name, Boolean.FALSE);
	}

	public static ObjectArray getValueSet(TypeBase type)
	{
		Class<?> classType = type.getRuntimeClass();
		Collection<Long> values  = getTable(classType).values();
		return ObjectArray.wrapVector(values.toArray(new Long[0]));
	}

	private static FlagTable.NameValueMap getTable(Class<?> type)
	{
		return getRegistered(type).entries;
	}

	public static TypeBase getNumberType(TypeBase type)
	{
		return TypeUtil.typeOf(numberTypeOf(type.getRuntimeClass()));
	}

	public static long parseFlags(Class<?> type, String input, Boolean ignoreCase)
	{
		// A single token that parses as a number is returned directly, after an int range check:
		// "5" gives 5, while "3000000000" throws OverflowException. Otherwise each trimmed name is
		// looked up and the results are ORed, so "A, B" with A=1 and B=4 gives 5. An unknown name
		// throws ArgumentException.
		String[] names = StringUtils2.splitChars(input, SEPARATOR);

		if (names.length == 1)
		{
			long[] result = new long[1];

			if (TimeSpanFormatter.tryParseWithFormat(input, 7, null, result))
			{
				if (result[0] > Integer.MAX_VALUE || result[0] < Integer.MIN_VALUE)
				{
					throw new OverflowException();
				}

				return result[0];
			}
		}

		FlagTable reflected = getRegistered(type);
		long result = 0;

		for (String name : names)
		{
			result |= reflected.valueOf(name.trim(), ignoreCase);
		}

		return result;
	}

	private static FlagTable getRegistered(Class<?> type)
	{
		synchronized (registry)
		{
			// For an unregistered type, Class.forName is used to force static initialization, and
			// any loading error is swallowed. If the type is still absent, IllegalStateException
			// is thrown. The lock is reentrant, so register can be called during that
			// initialization on the same thread.
			if (!registry.containsKey(type))
			{
				try
				{
					Class.forName(type.getName());
				}
				catch (Exception e)
				{
				}

				if (!registry.containsKey(type))
				{
					throw new IllegalStateException();
				}
			}

			return registry.get(type);
		}
	}

	public static Class<? extends Number> numberTypeOf(Class<?> type)
	{
		return getRegistered(type).getNumberType();
	}

	private static String formatValue(Class<?> type, long value)
	{
		return getRegistered(type).formatValue(value);
	}

	public static String nameOfSingle(Class<?> type, long value)
	{
		return getRegistered(type).findName(value);
	}

	public static boolean containsValue2(Class<?> type, long value)
	{
		return getTable(type).containsValue(value);
	}

	public static boolean hasValue(TypeBase type, long value)
	{
		Class<?> clazz = type.getRuntimeClass();
		return containsValue2(clazz, value);
	}

	public static String[] getNames(TypeBase type)
	{
		Class<?> clazz = type.getRuntimeClass();
		Collection<String> names  = getTable(clazz).keySet();
		return names.toArray(new String[0]);
	}

	public static void register(FlagTable reflected)
	{
		synchronized (registry)
		{
			// A later registration for the same value type replaces the earlier one.
			registry.put(reflected.getValueType(), reflected);
		}
	}

	@Override
	public BitFlags asFlags()
	{
		return this;
	}

	@SuppressWarnings("serial")
	public static final class Registry extends HashMap<Class<?>, FlagTable>
	{
		protected Registry()
		{
		}
	}

	public abstract static class SingleBitFlags extends FlagTable
	{
		protected SingleBitFlags(Class<? extends BitFlags> valueType, Class<? extends Number> numberType)
		{
			super(valueType, numberType);
		}
	}

	public abstract static class MaskFlags extends FlagTable
	{
		protected MaskFlags(Class<? extends BitFlags> valueType, Class<? extends Number> numberType)
		{
			super(valueType, numberType);
		}
	}

	public abstract static class FlagTable
	{
		private long[] bitValues;
		private String[] names;
		private final Class<?> valueType;
		private final Class<? extends Number> numberType;
		protected final NameValueMap entries;

		protected FlagTable(Class<? extends BitFlags> valueType, Class<? extends Number> numberType)
		{
			this.valueType = valueType;
			this.numberType = numberType;
			entries = new NameValueMap();
		}

		private void ensureSorted()
		{
			// The cache is rebuilt whenever either array is null; addEntry clears names to force a
			// rebuild.
			if (names != null && bitValues != null)
			{
				return;
			}

			int num = entries.size();
			long[] bitValues = new long[num];
			String[] names = new String[entries.size()];
			int i = 0;

			for (Map.Entry<String, Long> entry : entries.entrySet())
			{
				bitValues[i] = entry.getValue();
				names[i] = entry.getKey();
				i++;
			}

			Comparator<Long> comparer = CultureComparer.CURRENT_CULTURE_COMPARER;

			// Insertion sort of names and values by value
			for (int pos = 1; pos < num; pos++)
			{
				String currentName = names[pos];
				long currentValue = bitValues[pos];
				int i2 = pos;
				boolean changed = false;

				do
				{
					if (comparer.compare(bitValues[i2 - 1], currentValue) <= 0)
					{
						break;
					}

					names[i2] = names[i2 - 1];
					bitValues[i2] = bitValues[i2 - 1];
					i2--;
					changed = true;
				}
				while (i2 != 0);

				if (changed)
				{
					names[i2] = currentName;
					bitValues[i2] = currentValue;
				}
			}

			this.names = names;
			this.bitValues = bitValues;
		}

		public final Class<? extends Number> getNumberType()
		{
			return numberType;
		}

		public final Class<?> getValueType()
		{
			return valueType;
		}

		protected final String findName(long value)
		{
			ensureSorted();
			long[] bitValues2 = bitValues;
			// Searches a copy of the sorted values and returns the name at the match, or null. If
			// two names share a value, binarySearch does not say which one is found.
			long[] bitValues = new long[bitValues2.length];

			for (int i = 0; i < bitValues2.length; i++)
			{
				bitValues[i] = bitValues2[i];
			}

			String[] names = this.names;
			int index = Arrays.binarySearch(bitValues, value);

			if (index >= 0)
			{
				return names[index];
			}

			return null;
		}

		public final long valueOf(String name, boolean ignoreCase)
		{
			// The scan runs in insertion order, so the first matching name wins.
			for (Map.Entry<String, Long> entry : entries.entrySet())
			{
				if (StringUtils2.compareIgnoreCase(entry.getKey(), name, ignoreCase) == 0)
				{
					return entry.getValue();
				}
			}

			throw new ArgumentException("Requested value '{0}' was not found.", name);
		}

		protected final void addEntry(String name, long value)
		{
			entries.put(name, value);
			names = null;
		}

		protected final String formatFlags(long value)
		{
			// An exact name is returned first, and a value of zero with no name gives "0".
			// Otherwise each nonzero value that fits entirely in the remaining bits is taken in
			// ascending order and cleared. Any leftover bits make the whole number print as
			// decimal. With A=1, B=2 and C=4, the value 5 gives "A, C" and the value 9 gives "9".
			String result = findName(value);

			if (result != null)
			{
				return result;
			}

			if (value == 0)
			{
				return Long.toString(value);
			}

			// The linked set keeps ascending value order and drops duplicate names.
			HashSet<String> values = new LinkedHashSet<>();
			ensureSorted();
			long[] bitValues = this.bitValues;
			String[] names = this.names;
			long val = value;

			for (int i = 0; i < bitValues.length; i++)
			{
				long bitValue = bitValues[i];
				String name = names[i];

				if (bitValue != 0 && ((val & bitValue) == bitValue))
				{
					values.add(name);
					val ^= bitValue;
				}
			}

			if (val != 0)
			{
				return Long.toString(value);
			}

			StringBuilder sb = new StringBuilder();
			Iterator<String> enumerator = values.iterator();

			while (enumerator.hasNext())
			{
				sb.append(enumerator.next());

				if (!enumerator.hasNext())
				{
					break;
				}

				sb.append(", ");
			}

			return sb.toString();
		}

		protected final String formatValue(long value)
		{
			// Tables other than SingleBitFlags print only an exact name, or the decimal value when
			// none matches. SingleBitFlags tables use the combined-name formatting.
			if (!(this instanceof SingleBitFlags))
			{
				String name = findName(value);

				if (name == null)
				{
					return Long.toString(value);
				}

				return name;
			}

			return formatFlags(value);
		}

		@SuppressWarnings("serial")
		public static final class NameValueMap extends LinkedHashMap<String, Long>
		{
			protected NameValueMap()
			{
			}
		}
	}
}

/*
 * Time-of-day format type with type code 19; its text is collapsed. parse normalizes the input and
 * tries fixed patterns for a DateTime, and compare orders two DateTime values by their ticks.
 */
package xpath.expr;

import app.array2.DateTime;

final class TimeFormatType extends FormatType {
	private static String[] TIME_PATTERNS;

	TimeFormatType()
		{
		this.whiteSpace = 2;
		}

	@Override
	public final int getLength() {
		return 19;
		}

	@Override
	public final Object parse(String value,
		TextCodec codec, StringTransform converter)
		{
		return parseTime(value, codec, converter);
		}

	final DateTime parseTime(String value, TextCodec codec, StringTransform converter) {
		return DateTime.parseWithPatterns(normalize(value), TIME_PATTERNS, null, 0);
	}

	@Override
	final int compare(Object obj1, Object obj2) {
		// The result is clamped to -1, 0 or 1; 2 means at least one side is not a DateTime.
		if (obj1 instanceof DateTime && obj2 instanceof DateTime) {
			int result = DateTime.compareTicks(((DateTime) obj1).getTicks(), ((DateTime) obj2).getTicks());
			if (result < 0)
				return -1;
			if (result > 0)
				return 1;

			return 0;
		}
		return 2;
	}

	@Override
	final int getKind() {
		return KIND_TIME;
		}

	@Override
	public final int getOrder() {
		return 0;
		}

	static {
		// 24 patterns: zero to seven fraction digits, each with no zone, zzz, or Z.
		TIME_PATTERNS =
			new String[] {
				"HH:mm:ss", "HH:mm:ss.f", "HH:mm:ss.ff", "HH:mm:ss.fff",
				"HH:mm:ss.ffff", "HH:mm:ss.fffff", "HH:mm:ss.ffffff", "HH:mm:ss.fffffff",
				"HH:mm:sszzz", "HH:mm:ss.fzzz", "HH:mm:ss.ffzzz", "HH:mm:ss.fffzzz",
				"HH:mm:ss.ffffzzz", "HH:mm:ss.fffffzzz", "HH:mm:ss.ffffffzzz", "HH:mm:ss.fffffffzzz",
				"HH:mm:ssZ", "HH:mm:ss.fZ", "HH:mm:ss.ffZ", "HH:mm:ss.fffZ",
				"HH:mm:ss.ffffZ", "HH:mm:ss.fffffZ", "HH:mm:ss.ffffffZ", "HH:mm:ss.fffffffZ"};
	}
}

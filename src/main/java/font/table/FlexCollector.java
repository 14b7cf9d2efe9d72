/*
 * Collects the points of a Type 1 flex hint. Between OtherSubrs 1 (start) and 0 (end) the
 * charstring issues seven moves that do not move the pen: the first to the reference point, the
 * other six to the control and end points of the two curves that replace the flex. takeSegments
 * turns them into those two curves, drawn from the current point on the handler's path.
 */
package font.table;

final class FlexCollector
{
	private final StreamHandler handler;
	private final GrowableListOfPoints points = new GrowableListOfPoints();
	private boolean collecting;
	private boolean ended;

	FlexCollector(StreamHandler handler)
	{
		this.handler = handler;
	}

	final boolean isCollecting()
	{
		return collecting;
	}

	/** Records one relative move (dx, dy). */
	final void addPoint(double dx, double dy)
	{
		points.add(dx, dy);
	}

	final void beginFlex()
	{
		points.clear();
		collecting = true;
		ended = false;
	}

	final void endFlex()
	{
		collecting = false;
		ended = true;
	}

	/**
	 * The two curves of the finished flex; none when fewer than seven moves were recorded.
	 */
	final AffineMatrix2[] takeSegments()
	{
		if (!ended || points.size() < 7)
		{
			points.clear();
			return new AffineMatrix2[0];
		}
		ended = false;
		double[] d = points.values;
		// The first curve starts at the current point, so its first control point also takes the
		// move to the reference point.
		AffineMatrix2 first = CharStringDecoder.addCurve(handler, d[0] + d[2], d[1] + d[3], d[4], d[5], d[6], d[7]);
		AffineMatrix2 second = CharStringDecoder.addCurve(handler, d[8], d[9], d[10], d[11], d[12], d[13]);
		points.clear();
		return new AffineMatrix2[] { first, second };
	}

	/** Pairs of doubles in recording order. */
	private static final class GrowableListOfPoints
	{
		double[] values = new double[14];
		private int count;

		void add(double x, double y)
		{
			if (2 * count + 2 > values.length)
			{
				values = java.util.Arrays.copyOf(values, values.length * 2);
			}
			values[2 * count] = x;
			values[2 * count + 1] = y;
			count++;
		}

		int size()
		{
			return count;
		}

		void clear()
		{
			count = 0;
		}
	}
}

/*
 * Matcher for a group of alternative steps bounded by start and end counts held as DotNetDecimal
 * values. It compares the current position with those bounds. matches and advance test whether the
 * group can be satisfied or skipped, and selectByName moves into the first alternative that
 * accepts a name. Because the result of advance can be cached inside selectByName, the cache is
 * cleared whenever matches or selectByName runs.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

final class UnionStep extends MatchIterator
{
	// cachedResult is only read while cacheValid is set
	private boolean cacheValid;
	private boolean cachedResult;
	private Point2 group;

	public UnionStep(Point2 model, MatcherFactory context)
	{
		super(context);
		group = model;
	}

	public final boolean matches()
	{
		cacheValid = false;
		// With start 3 at position 1, 3 > 2 gives false. At position 3, 3 <= 3 gives true. At
		// position 2 neither bound applies, and the result depends on whether some step's matcher
		// can advance.
		if(DotNetDecimal.greaterThan(group.getStart(), DotNetDecimal.fromInt32Exact(getPosition() + 1))) return false;
		if(DotNetDecimal.lessThanOrEqual(group.getStart(), DotNetDecimal.fromInt32Exact(getPosition()))) return true;
		for(int i = 0; i < group.getSteps().size(); i++)
		{
			Particle pattern = (Particle)group.getSteps().getItem(i);
			MatchIterator matcher = context.createMatcher(pattern);
			if(matcher.advance()) return true;
		}
		return false;
	}

	final boolean advance()
	{
		if(cacheValid) return cachedResult;
		if(DotNetDecimal.lessThan(group.getEnd(), DotNetDecimal.fromInt32Exact(getPosition()))) return false;
		if(DotNetDecimal.greaterThan(group.getStart(), DotNetDecimal.fromInt32Exact(getPosition() + 1))) return false;
		// Loops from the current position up to start, and each pass needs at least one
		// alternative that can advance; if none can, the group cannot be satisfied.
		for(int i = getPosition(); DotNetDecimal.lessThan(
			DotNetDecimal.fromInt32Exact(i), group.getStart()); i++)
		{
			boolean found = false;
			for(int j = 0; j < group.getSteps().size(); j++)
			{
				Particle pattern = (Particle)group.getSteps().getItem(j);
				MatchIterator matcher = context.createMatcher(pattern);
				if(matcher.advance()) { found = true; break; }
			}
			if(!found) return false;
		}
		return true;
	}

	public final MatchIterator selectByName(String localName, String ns)
	{
		cacheValid = false;
		boolean advance = true;
		for(int i = 0; i < group.getSteps().size(); i++)
		{
			Particle pattern = (Particle)group.getSteps().getItem(i);
			MatchIterator matcher = context.createMatcher(pattern);
			MatchIterator next = matcher.selectByName(localName, ns);
			if(next == EMPTY)
			{
				if(!cacheValid) advance &= matcher.advance();
				continue;
			}
			// Entering an alternative counts one more occurrence of the group. Past end this gives
			// EMPTY; exactly at end the inner matcher is returned alone; below end the result
			// combines the inner matcher with this group so it can repeat.
			setPosition(getPosition() + 1);
			if(DotNetDecimal.greaterThan(DotNetDecimal.fromInt32Exact(
				getPosition()), group.getEnd())) return EMPTY;
			if(DotNetDecimal.valuesEqual(DotNetDecimal.fromInt32Exact(
				getPosition()), group.getEnd())) return next;
			MatcherFactory context = this.context;
			if(next instanceof ConstantTrueFilter) return this;
			return new CombinedIterator(context, next, this);
		}
		// No alternative accepted the name. The stored result is true when every alternative could
		// advance; otherwise, if it is still false, it becomes start <= position.
		if(!cacheValid)
		{
			if(advance) cachedResult = true;
			if(!cachedResult) cachedResult =
				DotNetDecimal.lessThanOrEqual(group.getStart(), DotNetDecimal.fromInt32Exact(getPosition()));
			cacheValid = true;
		}
		return MatchIterator.EMPTY;
	}
}

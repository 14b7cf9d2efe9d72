/*
 * A MatchIterator step that tests names against an AcroFont and tracks a position bounded by the
 * test's lower and upper bounds. selectByName decides whether to accept the name. On acceptance it
 * advances the position and pushes the test's qualified name onto the shared context. It then
 * returns itself, a context wrapped around an empty iterator, or EMPTY, depending on how the new
 * position compares with the upper bound.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;
import app.arrays.StringHelper;

final class NameTestStep extends MatchIterator {
	private AcroFont test;

	public NameTestStep(AcroFont t, MatcherFactory i) {
		super(i);
		this.test = t;
	}

	@Override
	public final boolean matches() {
		return advance();
	}

	@Override
	final boolean advance() {
		// Both bounds are inclusive: with bounds 1 and 3, positions 1, 2 and 3 match, while 0 and
		// 4 do not.
		return DotNetDecimal.lessThanOrEqual(this.test.getLowerBound(),
				DotNetDecimal.fromInt32Exact(getPosition()))
				&& DotNetDecimal.greaterThanOrEqual(this.test.getUpperBound(),
						DotNetDecimal.fromInt32Exact(getPosition()));
	}

	@Override
	public final MatchIterator selectByName(String ns, String local) {
		boolean accept;
		if (this.test.isWildcard()) {
			accept = true;
		} else if (this.test.hasNamespace() && StringHelper.equalsNullSafe(local, StringHelper.EMPTY)) {
			accept = true;
		} else if (this.test.hasPrefix()
				&& ("".equals(this.test.getPrefix()) || !StringHelper.equalsNullSafe(this.test.getPrefix(), local))) {
			accept = true;
		} else if (this.test.hasLocalName() && StringHelper.equalsNullSafe(this.test.getPrefix(), local)) {
			accept = true;
		} else {
			// When no earlier rule applies, local must equal one of the listed alternatives; an
			// empty list rejects the name.
			int a = 0;
			while (true) {
				if (a >= this.test.getAlternatives().size()) {
					accept = false;
					break;
				} else if (StringHelper.equalsNullSafe(this.test.getAlternatives().get(a), local)) {
					accept = true;
					break;
				} else {
					a++;
				}
			}
		}
		if (accept) {
			setPosition(getPosition() + 1);
			this.context.pushName(this.test.getQualifiedName());
			// Past the upper bound the step yields EMPTY; exactly at it, the context wraps an
			// empty iterator, so no further names are taken.
			if (DotNetDecimal.greaterThan(DotNetDecimal.fromInt32Exact(getPosition()), this.test.getUpperBound())) {
				return MatchIterator.EMPTY;
			}
			if (DotNetDecimal.valuesEqual(DotNetDecimal.fromInt32Exact(getPosition()), this.test.getUpperBound())) {
				return this.context.createMatcher(Particle.EMPTY);
			}
			return this;
		}
		return MatchIterator.EMPTY;
	}
}

/*
 * Adapts a RangeChecker to SampleFilter, so the accept decision is exactly the result of the
 * checker's check on the same array.
 */
package codec.pixel.filter;

final class DelegatingFilter extends SampleFilter {
    private RangeChecker delegate;

    DelegatingFilter(RangeChecker checker) {
        this.delegate = checker;
    }

    @Override
    public final boolean accepts(float[] samples) {
        return this.delegate.check(samples);
    }
}

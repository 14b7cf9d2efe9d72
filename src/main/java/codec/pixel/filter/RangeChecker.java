/*
 * A check on a float sample array supplied by the caller; DelegatingFilter turns one into a
 * SampleFilter that accepts exactly the arrays this check passes.
 */
package codec.pixel.filter;

public interface RangeChecker {
    boolean check(float[] samples);
}

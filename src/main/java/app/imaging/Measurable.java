/*
 * Exposes a single integer value through size.
 */
package app.imaging;

public interface Measurable {
   int size();
}

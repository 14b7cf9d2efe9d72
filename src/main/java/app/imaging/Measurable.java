/*
 * Exposes a single integer value through getValue.
 */
package app.imaging;

public interface Measurable {
   int getValue();
}

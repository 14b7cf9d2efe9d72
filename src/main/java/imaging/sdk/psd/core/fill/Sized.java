/*
 * Single-method contract; each implementation shown returns a fixed int from isEmpty.
 */
package imaging.sdk.psd.core.fill;

public interface Sized {
   int isEmpty();
}

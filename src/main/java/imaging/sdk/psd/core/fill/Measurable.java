/*
 * Read-only contract for weight, count and index values, which ScaledSwatch serves by delegation.
 */
package imaging.sdk.psd.core.fill;

public interface Measurable {
   double getWeight();

   int getCount();

   int getIndex();
}

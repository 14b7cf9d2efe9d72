/*
 * Strategy for transforming a string, given a Callback as the source of formatting information.
 */
package app.arrays;

public interface CustomFormatter {

    /**
     * Converts a {@link String} value using any transforming technique and returns the result.
     *
     * @param value the {@link String} value to be formatted.
     * @param formatProvider the provider of formatting information.
     * @return the transformed value.
     */
    String transform(String value, Callback formatProvider);
}

package color.transform;

/**
 * A converter.
 * 
 * @param <TFrom>
 *            The from type.
 * @param <TTo>
 *            The to type.
 */
public interface Converter<TFrom, TTo> {
    /**
     * Converts the source to target type.
     *
     * @param value the value to convert
     * @return the resulting TTo instance
     */
    TTo convert(TFrom value);
}

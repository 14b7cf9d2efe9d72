package color.function;

/**
 * Function computing two color arrays.
 */
public interface ColorFunction {

    /**
     * Apply the transformation.
     *
     * @param device_vector device_vector
     * @param result        result
     */
    void apply(float[] device_vector, float[] result);
}

package app.geometry;

/**
 * Mutable holder of a single double value, exposed as a public field.
 */
public class Coefficient
{
    /**
     * Coefficient value.
     */
    public double value;
}

package app.geometry;

/**
 * Additional parameters of scaling operation
 */
public class ScaleParams extends EnumerationStateException {

    /**
     * scaleFactorX
     */
    public double scaleX;
    /**
     * scaleFactorY
     */
    public double scaleY;
}

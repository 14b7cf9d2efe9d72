/*
 * Carries the settings for one job: input and output paths, offset, scale, rotation and quality.
 * It also holds a Reader, a GradientStops and an AbstractValue that it creates itself. The numeric
 * settings can only be written here and stay at zero until set.
 */
package app.format.records;

public class ImageSettings {
    private String inputPath;
    private AbstractValue frameMarker;
    private String outputPath;
    private Reader options;
    private GradientStops stats;
    private float offsetX;
    private float offsetY;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private int quality;

    /**
     * The three owned objects are created here, so getOptions() and getStats() never return null.
     * Both paths stay null until their setters run.
     */
    public ImageSettings() {
        frameMarker = new AbstractValue();
        stats = new GradientStops();
        options = new Reader();
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public String getInputPath() {
        return inputPath;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public Reader getOptions() {
        return options;
    }

    public GradientStops getStats() {
        return stats;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}

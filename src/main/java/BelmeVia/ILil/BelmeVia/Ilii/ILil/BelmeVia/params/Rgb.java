/*
 * Stores three int colour channels, each set on its own with no range check, so any int value is
 * kept.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Rgb extends DataRecord {
    private int red;
    private int green;
    private int blue;

    public final void setRed(int red) {
        this.red = red;
    }

    public final void setGreen(int green) {
        this.green = green;
    }

    public final void setBlue(int blue) {
        this.blue = blue;
    }
}

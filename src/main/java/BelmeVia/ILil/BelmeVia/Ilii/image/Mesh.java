/*
 * Shape2 holding a byte payload and a DoublePoint array, both kept by reference, so changes a
 * caller makes to either array show through the getters.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.DoublePoint;

public class Mesh extends Shape2

{

    private byte[] payload;

    private DoublePoint[] matrices;

    public final byte[] getPayload() {
        return this.payload;
    }

    public final void setMatrices(DoublePoint[] value) {
        this.matrices = value;
    }

    public final DoublePoint[] getMatrices() {
        return this.matrices;
    }

    public final void setPayload(byte[] value) {
        this.payload = value;
    }
}

/*
 * Element subtype holding one LayerInfo reference, stored and returned as given, with no null check.
 */
package app.anim;

public final class RefHolder extends Element {
    private LayerInfo layerInfo;

    public final void setLayerInfo(LayerInfo layerInfo) {
        this.layerInfo = layerInfo;
    }

    public final LayerInfo getLayerInfo() {
        return this.layerInfo;
    }
}

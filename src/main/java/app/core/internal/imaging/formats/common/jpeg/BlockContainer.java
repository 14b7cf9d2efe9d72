/*
 * Holds a SampleBuffer array by reference; getItems returns whatever array was last set.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class BlockContainer {

    private SampleBuffer[] items;

    public void setItems(SampleBuffer[] items) {
        this.items = items;
    }

    public SampleBuffer[] getItems() {
        return items;
    }
}

/*
 * A parentless ContainerNode that also keeps a float width, zero until setWidth is called.
 */
package app.model2;

public class MetricNode extends ContainerNode {
	private float width;

	public final float getWidth() {
		return this.width;
	}

	public final void setWidth(final float value) {
		this.width = value;
	}


	protected MetricNode() {
		super(null);
	}
}

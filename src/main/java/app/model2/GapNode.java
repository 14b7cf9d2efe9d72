/*
 * A ContainerNode with no parent, built only through its protected constructor.
 */
package app.model2;

public class GapNode extends ContainerNode {
	protected GapNode() {
		super(null);
	}
}

/*
 * Stores a tag object, a label set through TagSink and an integer id given at construction.
 */
package codec.state;

public class TagHolder implements TagSink {

	private Object tag;
	private String label;
	private int index;

	public TagHolder(int id) {
		this.index = id;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public Object getTag() {
		return this.tag;
	}
}

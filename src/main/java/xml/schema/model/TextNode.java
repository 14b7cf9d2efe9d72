/*
 * Document text node whose data is stored as its name. getName reports "#text", while
 * getLocalName, cloning and writing all use the stored data.
 */
package xml.schema.model;

/** 
* Text node of the document tree.
*/
public class TextNode extends NamedExpression {

	protected TextNode(String dataStr, DocumentImpl owner) {

		super(dataStr, owner);

	}

	@Override
	public NodeImpl copyNode(boolean deep)

	{

		// The deep flag is ignored; the copy is a new text node from the owner document holding
		// the same data.
		return getOwnerDocument().createTextNode(getData());

	}

	@Override
	public NodeImpl getNextSibling() {
		return super.getNextSibling();
	}

	@Override
	int getXPathType() {
		return 4;
	}

	@Override
	public String getStringValue() {
		return "#text";
	}

	@Override
	public String getName() {
		return "#text";
	}

	@Override
	public String getLocalName() {
		return getData();
	}

	public void rename(String lc) {
		// Renaming replaces the text data itself, because the data is stored as the name.
		setName(lc);
	}

	@Override
	public void acceptVisitor(XmlWriter w) {

		w.writeString(getData());

	}

	@Override
	public int getNodeType() {
		return 3;
	}

}

/*
 * Reader that reads through another one and hands on every node unchanged. The entity handling
 * (mode) and validation (depth) settings are kept as given; this wrapper validates nothing and
 * leaves entity references as the inner reader reports them.
 */
package xml.schema.model;

/**
 * Every override forwards its call, with the same arguments, to inner and returns inner's answer,
 * so the wrapper has no position of its own. A move made through it (moveNextNode,
 * moveToAttribute, moveToElement and the rest) moves inner, and a move made on inner directly
 * shows through here. Results such as getDepth, getState and getValue therefore track inner at
 * every step.
 */
final class StreamCursor extends AbstractXmlStream {
	/**
	 * The reader that every call goes to, fixed at construction, so one wrapper serves one inner
	 * reader for its whole life.
	 */
	private final AbstractXmlStream inner;
	private int mode;
	private int depth;

	/**
	 * inner must not be null, since every member dereferences it.
	 */
	StreamCursor(AbstractXmlStream inner) {
		this.inner = inner;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	void setDepth(int depth) {
		this.depth = depth;
	}

	@Override
	public String getPrefix() {
		return inner.getPrefix();
	}

	@Override
	public String getAttribute(String localName, String namespaceUri) {
		return inner.getAttribute(localName, namespaceUri);
	}

	@Override
	public boolean moveToElement() {
		return inner.moveToElement();
	}

	@Override
	public int getDepth() {
		return inner.getDepth();
	}

	@Override
	public void resolveEntity() {
		inner.resolveEntity();
	}

	/**
	 * Releasing the wrapper releases inner itself, which any other holder of inner shares.
	 */
	@Override
	public void release() {
		inner.release();
	}

	@Override
	public boolean hasValue() {
		return inner.hasValue();
	}

	/**
	 * Each moveToAttribute overload forwards to the inner overload with the same parameters, so
	 * name-only and local-name-plus-namespace lookups stay distinct.
	 */
	@Override
	public boolean moveToAttribute(String name) {
		return inner.moveToAttribute(name);
	}

	@Override
	public boolean moveToAttributeValue() {
		return inner.moveToAttributeValue();
	}

	@Override
	public boolean isEmptyElement() {
		return inner.isEmptyElement();
	}

	@Override
	public int getAttributeCount() {
		return inner.getAttributeCount();
	}

	@Override
	public String getAttribute(String key) {
		return inner.getAttribute(key);
	}

	@Override
	public boolean moveToNextAttribute() {
		return inner.moveToNextAttribute();
	}

	@Override
	public boolean moveToAttribute(String localName, String namespaceUri) {
		return inner.moveToAttribute(localName, namespaceUri);
	}

	@Override
	public StringTranslator getNameTable() {
		return inner.getNameTable();
	}

	@Override
	public String getBaseUri() {
		return inner.getBaseUri();
	}

	@Override
	public String lookupNamespace(String prefix) {
		return inner.lookupNamespace(prefix);
	}

	@Override
	public boolean moveToFirstAttribute() {
		return inner.moveToFirstAttribute();
	}

	@Override
	public String getValue() {
		return inner.getValue();
	}

	@Override
	public boolean moveNextNode() {
		return inner.moveNextNode();
	}

	@Override
	public String getLocalName() {
		return inner.getLocalName();
	}

	@Override
	public int getKind() {
		return inner.getKind();
	}

	@Override
	public String getNamespaceUri() {
		return inner.getNamespaceUri();
	}

	@Override
	public int getState() {
		return inner.getState();
	}

	@Override
	public boolean isComplete() {
		return inner.isComplete();
	}

	@Override
	public boolean isDeclared() {
		return inner.isDeclared();
	}

	@Override
	public LockProvider getLockProvider() {
		return inner.getLockProvider();
	}
}

/*
 * The qualified name of a schema component: a local name in a namespace. Two names are equal when
 * both parts match, so a name can key the tables of a schema; the empty namespace is kept as the
 * empty string.
 */
package xml.schema.model;

public final class BitReader2 {
	/** The empty name, held by a component while the schema gave it none. */
	public static final BitReader2 EMPTY = new BitReader2("", "");

	private final String name;
	private final String namespace;

	public BitReader2(String name, String namespace) {
		this.name = name == null ? "" : name;
		this.namespace = namespace == null ? "" : namespace;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public boolean isEmpty() {
		return name.length() == 0 && namespace.length() == 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BitReader2))
			return false;
		BitReader2 other = (BitReader2) obj;
		return name.equals(other.name) && namespace.equals(other.namespace);
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 397 ^ namespace.hashCode();
	}

	/** The name as namespace:local, or the local name alone in no namespace. */
	@Override
	public String toString() {
		return namespace.length() == 0 ? name : namespace + ":" + name;
	}
}

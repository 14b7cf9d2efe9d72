/*
 * Carries one attribute's qualified name, raw text in localName, owning validator, index and
 * lazily created value and namespace lists. getEscapedValue expands the raw text once and caches
 * it; named entities that are not predefined are looked up in the element state's symbol table,
 * and a missing one is recorded on that state instead of thrown.
 */
package xpath.expr;

import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.encoding.TextBuilder;
import app.errors.schema.SchemaException;
import lib.core.common.ported.system.runtime.calendars.CallContext;

final class Attribute extends NodeBase {
	private String value;
	private DatatypeValidator owner;
	private int index;
	private GrowableList valueList;
	private GrowableList namespaceList;
	private String escapedValue;
	private String localName;

	Attribute(ElementState state) {
		this.index = 0;
		attachTo(state);
	}

	public final String getLocalName() {
		return this.localName;
	}

	public final void setOwner(DatatypeValidator owner) {
		this.owner = owner;
	}

	public final String getQualifiedName() {
		return value;
	}

	public final void setLocalName(String localName) {
		this.localName = localName;
	}

	public final int getIndex() {
		return this.index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Created on first request, so attributes that never use it carry no list.
	 */
	public final GrowableList getNamespaceList() {
		if (this.namespaceList == null) {
			this.namespaceList = new GrowableList();
		}

		return this.namespaceList;
	}

	// Expands character and entity references in the quoted raw text,
	// then drops the surrounding quote characters.
	public final String getEscapedValue() {
		// Computed on first call and cached; a null localName yields null, which is recomputed
		// each call because the cache test sees null again.
		if (this.escapedValue == null) {
			String value;
			if (this.localName != null) {
				TextBuilder buffer = new TextBuilder();

				String oldValue = this.localName;
				int offset = 0;
				int start;

				// Each pass copies the text between offset and the next '&', expands the reference
				// that ends at the following ';', then moves offset just past that ';'.
				while (((start = StringUtils2.indexOfCharFrom(oldValue, '&',
						offset)) >= 0)) {
					int end = StringUtils2.indexOfCharFrom(oldValue, ';', start);

					buffer.append(StringUtils2.substring(oldValue, offset,
							start - offset));

					// A '#' right after '&' marks a numeric reference whose digits begin after
					// '#', or after '#x' or '#X'.
					if (oldValue.charAt(start + 1) == '#') {
						String str1;
						int radix;

						if ((oldValue.charAt(start + 2) == 'x')
								|| (oldValue.charAt(start + 2) == 'X')) {
							str1 = StringUtils2.substring(oldValue,
									start + 3, end - start - 3);
							radix = 519;
						}

						else {
							str1 = StringUtils2.substring(oldValue,
									start + 2, end - start - 2);
							radix = 7;
						}

						// The parsed number is converted to one or two chars, so code points above
						// the basic plane become a surrogate pair.
						buffer.append(new String(Character.toChars(NumberOps.parseWithRadix(str1, radix,
								CallContext.getCurrent()))));
					} else {
						String entityName = StringUtils2.substring(oldValue,
								start + 1, end - start - 1);
						int entityCode = AcroFont.predefinedCode(entityName);
						String entityValue;

						if (entityCode >= 0) {
							buffer.appendChar((char) entityCode);
						} else {
							ElementState state = getState();
							EntityExpander entity = state.getSymbolTable()
									.findEntity(entityName);

							// An unknown entity does not stop expansion: a SchemaException is
							// added to the state and a single space is appended instead.
							if (entity == null) {
								state
										.addConstraint(new SchemaException(
												"Required entity was not found.",
												state.getIndex(),
												state.getLevel(), null, state
														.getPrefix(), null));
								entityValue = " ";
							} else {
								entityValue = entity.getExpandedValue();
							}

							buffer.append(entityValue);
						}
					}

					offset = end + 1;
				}

				// Text after the last reference is appended unchanged.
				buffer.append(StringUtils2.substringFrom(oldValue,
						offset));

				value = buffer.substring(1, buffer.length() - 2);
				buffer.setLength(0);
			} else {
				value = null;
			}
			this.escapedValue = value;
		}

		return this.escapedValue;
	}

	public final GrowableList getValueList() {
		if (this.valueList == null) {
			this.valueList = new GrowableList();
		}

		return this.valueList;
	}

	public final DatatypeValidator getOwner() {
		return this.owner;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}

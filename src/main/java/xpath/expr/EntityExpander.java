/*
 * Expands an entity's replacement value by finding &name; references, expanding the named entities
 * through the parser recursively and splicing their values into a working copy. It also records
 * whether any entity with a system id is involved. resolving and visitedEntities detect entities
 * that refer back to one another, and parsed stops later scans from repeating the work.
 */
package xpath.expr;

import app.collections.GrowableList;
import app.errors.schema.SchemaException;
import app.array2.StringUtils2;

final class EntityExpander extends EntityBase {
	private String replacementText;
	private String expandedValue;
	private boolean hasReferences;
	private boolean parsed;
	private boolean resolving;
	private GrowableList visitedEntities;

	EntityExpander(ElementState ps) {
		super(ps);
		this.visitedEntities = new GrowableList();
	}

	public final String getExpandedValue() {
		if (this.getPublicId() == null && this.getSystemId() == null &&
			this.getValue() == null)
			return StringUtils2.Empty;

		// The value is cached after the first call. The seed is empty when replacementText is set;
		// otherwise it is the replacement value, with null turned into empty unless a non-empty
		// system id is present.
		if (this.expandedValue == null) {
			if (this.replacementText != null)
				this.expandedValue = "";
			else if (this.getSystemId() != null &&
				StringUtils2.equalsOrSame(this.getSystemId(), StringUtils2.Empty) == false)
				this.expandedValue = this.getReplacementValue();
			else {
				this.expandedValue = this.getReplacementValue();
				if (this.expandedValue == null)
					this.expandedValue = StringUtils2.Empty;
			}

			this.expandEntity(new GrowableList());
		}
		return this.expandedValue;
	}

	public final void setReplacementText(String value) {
		this.replacementText = value;
	}

	public final void expandEntity(GrowableList names) {
		String value = this.getExpandedValue();
		if (this.getSystemId() != null)
			this.hasReferences = true;

		// resolving stays true during a scan, so reentry means a reference chain leads back to
		// this entity.
		if (this.resolving)
			throw this.createError("Entity recursion was found.");

		this.resolving = true;
		// Once parsed, only a check is made: if any name in the caller's chain was visited by this
		// entity, the entities are nested and an error is thrown.
		if (this.parsed) {
			for (String temp : (Iterable<String>) names) {
				if (this.visitedEntities.contains(temp))
					throw this.createError(StringUtils2.formatInvariant("Nested entity was found between {0} and {1}", temp, this.getName()));
			}
			this.resolving = false;
			return;
		}

		int startIndex = 0;
		// startIndex is the index after the last '&', with 0 meaning none is open; a ';' closes
		// the name. Example: in "a&b;c", '&' at 1 sets 2, ';' at 3 gives name "b" of length 1.
		for (int i = 0, length = value.length(); i < length; i++) {
			char currentChar = value.charAt(i);

			if (currentChar == '&')	{
				startIndex = i + 1;
				continue;
			}

			if (!(currentChar == ';' && startIndex != 0))
				continue;

			String entityName = StringUtils2.substring(value, startIndex, i - startIndex);

			if (entityName.length() == 0)
				throw this.createError("Entity reference name is missing.");

			// 文字参照と定義済み実体は展開しません。
			if (entityName.charAt(0) == '#' || AcroFont.predefinedCode(entityName) >= 0)
				continue;
			this.visitedEntities.add(entityName);
			EntityExpander entity = this.getParser().getSymbolTable().find(entityName);
			if (entity != null) {
				if (entity.getSystemId() != null)
					this.hasReferences = true;
				// The name is pushed for the nested call and removed afterwards, so names holds
				// the chain of entities currently being expanded.
				names.add(this.getName());
				entity.expandEntity(names);
				for (String temp : (Iterable<String>) entity.visitedEntities)
					this.visitedEntities.add(temp);
				names.removeValue(this.getName());
				// The '&', the name and the ';' are replaced by the expanded text, and i moves
				// back. Example: "a&b;c" with b as "XY" becomes "aXYc", i goes from 3 to 1, and
				// scanning resumes at index 2.
				startIndex--;
				value = StringUtils2.insert(StringUtils2.remove(value, startIndex, entityName.length() + 2), startIndex, entity.getExpandedValue());
				i -= entityName.length() + 1;
				length = value.length();
			}
			startIndex = 0;
		}
		// A trailing '&' that was never closed is reported to the parser instead of being thrown.
		if (startIndex != 0) {
			this.getParser().addConstraint(new SchemaException("Invalid reference character '&' is specified.",
				this.getLineNumber(), this.getColumnNumber(), null, this.getSourceUri(), null));
		}

		this.parsed = true;
		this.resolving = false;
	}

	public final String getReplacementText() {
		return this.replacementText;
	}

	public final boolean hasReferences() {
		// A scan is forced first so the flag covers every referenced entity.
		if (!this.parsed)
			this.expandEntity(new GrowableList());
		return this.hasReferences;
	}
}

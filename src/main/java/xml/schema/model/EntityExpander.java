/*
 * Expands references inside an entity's text and detects recursive definitions. expand walks the
 * text for &name; references, skips character and predefined ones, expands each declared target
 * recursively and splices its value in, keeping this entity's name on the shared parents list
 * during that call. The expanding flag catches a cycle within one walk, and visited names let a
 * later call catch one through an already expanded entity.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import xpath.expr.AcroFont;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

final class EntityExpander extends GlyphNode
	{
		private String value;
		private String systemId;
		private boolean expanded;
		private boolean expanding;
		private boolean nested;

		// This will contain grand-children on expansion.
		private ObjectList visited = new ObjectList();

		EntityExpander(ExecutionContext context)
			
		{
			super(context);
		}

		public final void expand(ObjectList parents)
		{
			// Check entity recursions.

			String v = getValue();
			if (getSystemLiteral() != null)
				nested = true;

			if (expanding)
				throw notWellFormedError("Entity recursion was found.");

			expanding = true;

			// A finished entity is not rescanned; any name in the parents chain that appears among
			// its referenced names means a cycle.
			if (expanded)
			{
				// If it was already expanded, then check only the there is no further recursions.
				for (String x : (Iterable<String>) parents)
					if (visited.contains(x))
					{
						throw notWellFormedError(StringHelper.formatMessage("Nested entity was found between {0} and {1}", x, getName()));
					}
				expanding = false;
				return;
			}

			int l = v.length();

			int start = 0;
			for (int i = 0; i < l; i++)
			{
				char c = v.charAt(i);
				if (c == '&')
				{
					// start holds the index after the latest &, and 0 means no open reference, so
					// a ';' outside a reference is ignored.
					start = i + 1;
				}
				else if (c == ';' && start != 0)
				{
					String ent = StringHelper.substring(v, start, i - start);
					if (ent.length() == 0)
						throw notWellFormedError("Entity reference name is missing.");

					if (ent.charAt(0) == '#' || AcroFont.predefinedCode(ent) >= 0)
					{
						continue; // character or predefined entity reference.
					}

					visited.addItem(ent);

					EntityExpander target = getRoot().getLookup().getEntity(ent);

					if (target != null)
					{
						if (target.getSystemLiteral() != null)
							nested = true;

						parents.addItem(getName());

						target.expand(parents);

						for (String x : (Iterable<String>) target.visited)
							visited.addItem(x);

						parents.removeItem(getName());

						// For "a&x;b" with x valued "yy", start moves back to the & at 1, "&x;" is
						// replaced to give "ayyb", and i returns to 1 so scanning resumes inside
						// the inserted text.
						start--;
						v = StringHelper.insert(StringHelper.remove(v, start, ent.length() + 2), start, target.getValue());
						i -= ent.length() + 1;
						l = v.length();
					}

					start = 0;
				}
			}

			// An & with no closing ; adds an error to the root instead of throwing.
			if (start != 0)
				getRoot().register(new SchemaException("Invalid reference character '&' is specified.", getLineNumber(), getLinePosition(), null, getSourceUri(), null));

			expanded = true;
			expanding = false;
		}

		public final void setSystemId(String value)
		{
			systemId = value;
		}

		public final String getSystemId()
		{
			return systemId;
		}

		public final boolean isNested()
		{
			if (!expanded)
			{
				expand(new ObjectList());
			}

			return nested;
		}

		public final String getValue()
		{
			if (getPublicId() == null && getSystemLiteral() == null && getLiteralValue() == null)
				return StringHelper.EMPTY;
			if (value == null)
			{
				// value is assigned before expand runs, because expand calls getValue and would
				// otherwise re-enter and hit the recursion check.
				if (systemId != null)
				{
					value = "";
				}
				else if (getSystemLiteral() != null && !StringHelper.equalsNullSafe(getSystemLiteral(), StringHelper.EMPTY))
				{
					value = getReplacementText();
				}
				else
				{
					value = getReplacementText();
					if (value == null)
						value = StringHelper.EMPTY;
				}
				expand(new ObjectList());
			}
			return value;
		}

	}

/*
 * The attribute-list declarations of a DTD, by element name. A second list for the same element
 * adds only the attributes the first one does not define.
 */
package xpath.expr;

final class ElementReader extends DeclarationTable<ElementAttributes>
{
	ElementReader(ElementState root)
	{
		super(root);
	}

	public void add(String name, ElementAttributes declaration)
	{
		ElementAttributes existing = this.get(name);
		if (existing == null)
		{
			this.put(name, declaration);
			return;
		}
		for (int i = 0; i < declaration.getAttributeList().size(); i++)
		{
			Attribute attribute = declaration.getAttributeAt(i);
			if (existing.getAttribute(attribute.getQualifiedName()) == null)
			{
				existing.addAttribute(attribute);
			}
		}
	}
}

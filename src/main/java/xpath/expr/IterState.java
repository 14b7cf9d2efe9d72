/*
 * The node kinds a NodeCursor reports through getNodeKind, registered with BitFlags once, when the
 * class initializes, so that an iterator can print the kind of its current node by name.
 */
package xpath.expr;

import app.array2.Marker;
import image.png.util.BitFlags;
import image.png.util.Registered;

@Marker
@Registered
final class IterState extends BitFlags
{
	static
	{
		BitFlags.register(new IterStateValues(IterState.class, Integer.class));
	}

	/*
	 * Root is 0, element 1, attribute 2 and namespace 3, the codes NodeCursor compares documents
	 * order by; All (9) stands for any kind.
	 */
	private static final class IterStateValues extends BitFlags.SingleBitFlags
	{
		IterStateValues(Class valueType, Class numberType)
		{
			super(valueType, numberType);
			addEntry("Root", 0L);
			addEntry("Element", 1L);
			addEntry("Attribute", 2L);
			addEntry("Namespace", 3L);
			addEntry("Text", 4L);
			addEntry("SignificantWhitespace", 5L);
			addEntry("Whitespace", 6L);
			addEntry("ProcessingInstruction", 7L);
			addEntry("Comment", 8L);
			addEntry("All", 9L);
		}
	}
}

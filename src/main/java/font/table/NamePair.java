/*
 * Holds a GlyphSet and an AffineMatrix, set once by the constructor and read through two getters.
 */
package font.table;

public class NamePair
{
	private GlyphSet first;
	private AffineMatrix second;


	public NamePair(GlyphSet name, AffineMatrix pair)
	{
		first = name;
		second = pair;
	}

	public GlyphSet getFirst()
	{
		return first;
	}

	public AffineMatrix getSecond()
	{
		return second;
	}

}

/*
 * A Parser that recognizes CRLF, CR and LF line endings and has three child rules: a
 * TokenReader over the scanner data and two TextCollectors. As children report through accept, a
 * TokenReader's text becomes the current TaggedValue2's name, and a TextCollector's text becomes
 * its value with tag 0. reset must run before accept, because it creates the metrics holder and
 * glyph stack and re-enables the token reader.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;
import app.collections.generic.ObjectStack;
import app.arrays.encoding.CodePage;

class FontProgramBuilder extends Parser implements DoubleProvider {
	private ObjectStack<Double> glyphListing;
	private TaggedValue2 glyphMetrics;
	
	public FontProgramBuilder(TableOptions scanner, Parser parent) {
		super(scanner, parent);
		super.patterns = new byte[0][];
		super.endPatterns = new byte[3][];
		super.endPatterns[0] = CodePage.getInstance().getBytes("\r\n");
		super.endPatterns[1] = CodePage.getInstance().getBytes("\r");
		super.endPatterns[2] = CodePage.getInstance().getBytes("\n");
		GrowableList<PatternRule> children = new GrowableList<PatternRule>();
		children.add3(new TokenReader(this, scanner.getData()));
		children.add3(new TextCollector(scanner, this));
		children.add3(new TextCollector(scanner, this));
		super.setChildren(children.toArray(new PatternRule[0]));
	}
	
	@Override
	public final ObjectStack<Double> get() {
		return this.glyphListing;
	}
	
	@Override
	public final void accept(Object operand) {
		// glyphMetrics is null until reset, so a reader or collector operand arriving before reset
		// fails here.
		TokenReader reader = Types.asType(operand, TokenReader.class);
		if (reader != null)
		{
			this.glyphMetrics.setName(reader.getText());
		} else {
			TextCollector collector = Types.asType(operand, TextCollector.class);
			if (collector != null)
			{
				this.glyphMetrics.setValue(collector.getText());
				this.glyphMetrics.setTag(0);
			}
		}
		// The superclass still receives every operand after the metrics are updated.
		super.accept(operand);
	}
	
	@Override
	protected final void advanceCounter(int distance) {
		super.advanceCounter(distance);
	}
	
	@Override
	public final void reset() {
		this.glyphMetrics = new TaggedValue2();
		this.glyphListing = new ObjectStack<Double>();
		((TokenReader) super.getChildren()[0]).setEnabled(true);
		super.reset();
	}
	
	@Override
	protected final boolean matchPattern(int start, byte[][] tokens, int[] range) {
		// Always reports a zero-length match at start with an empty token.
		range[0] = start;
		tokens[0] = new byte[0];
		return true;
	}
	
	public final TaggedValue2 getMetrics() {
		return this.glyphMetrics;
	}
}

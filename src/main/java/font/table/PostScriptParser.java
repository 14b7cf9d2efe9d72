/*
 * Parses definitions of the form '/name value def' from the font data. It runs a fixed set of
 * child scanners and folds each finished match into one record that holds a name, a value and a
 * tag. A match starts at '/' and ends at one of the listed terminators, such as 'def' or 'ND'.
 * Numbers are also pushed onto an operand stack that get exposes, and a number read under the name
 * lenIV is passed to the tag of the source parser. reset must run before parsing, because it
 * creates both the token state and the stack.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;
import app.collections.generic.ObjectStack;
import app.arrays.encoding.CodePage;

class PostScriptParser extends Parser implements StackSupplier {
	private TaggedValue2 tokenState;
	private ObjectStack<Double> operandStack;

	@Override
	public final ObjectStack<Double> get() {
		return operandStack;
	}

	public PostScriptParser(TableOptions font, Parser source, boolean subParserOnly, boolean generic1Styles) {
		super(font, source);
		patterns = new byte[][] { CodePage.getInstance().getBytes("/") };
		endPatterns = new byte[][] { CodePage.getInstance().getBytes("end"), CodePage.getInstance().getBytes("def"),
				CodePage.getInstance().getBytes("readonly def"), CodePage.getInstance().getBytes("executeonly def"),
				CodePage.getInstance().getBytes("noaccess def"), CodePage.getInstance().getBytes("ND\r"),
				CodePage.getInstance().getBytes("ND\n"), CodePage.getInstance().getBytes("|-\r"),
				CodePage.getInstance().getBytes("|-\n"), };
		// The children are stored in this order, and reset relies on TokenReader staying at index
		// 0.
		GrowableList<PatternRule> children = new GrowableList<PatternRule>();
		children.add3(new TokenReader(this, font.getData()));
		children.add3(new ProcedureReader(font, this));
		children.add3(new ProcedureScanner(this, font.getData()));
		children.add3(new BracketArrayScanner(this, font.getData()));
		children.add3(new ParenStringScanner(this, font.getData()));
		children.add3(new PsDefinitionParser(font, this));
		children.add3(new PostScriptTokenStream(this, font.getData()));
		children.add3(new RealValueRule(this, font.getData()));
		// The dictionary block handler is added only when subParserOnly is true, and it goes
		// before LetterTokenizer.
		if (subParserOnly) children.add3(new DictBlockHandler(font, this, generic1Styles));
		children.add3(new LetterTokenizer(this, font.getData()));
		super.setChildren(children.toArray(new PatternRule[] {}));
	}

	@Override
	public final void accept(Object en) {
		// Dispatches on the concrete type of the finished child. TokenReader supplies the name;
		// every other known scanner supplies the value plus a tag that records which kind of
		// scanner produced it. A child of any other type leaves the token state unchanged, and
		// super.accept always runs afterwards.
		TokenReader tr = Types.cast(en, TokenReader.class);
		if (tr != null) {
			tokenState.setName(tr.getText());
		} else {
			PostScriptTokenStream post = Types.cast(en, PostScriptTokenStream.class);
			if (post != null) {
				tokenState.setValue(post.getText());
				tokenState.setTag(0);
			} else {
				ParenStringScanner pss = Types.cast(en, ParenStringScanner.class);
				if (pss != null) {
					tokenState.setValue(pss.getStringText());
					tokenState.setTag(0);
				} else {
					LetterTokenizer lt = Types.cast(en, LetterTokenizer.class);
					if (lt != null) {
						tokenState.setValue(lt.getText());
						tokenState.setTag(0);
					} else {
						ProcedureScanner proc = Types.cast(en, ProcedureScanner.class);
						if (proc != null) {
							tokenState.setValue(proc.getProcedureText());
							tokenState.setTag(5);
						} else {
							BracketArrayScanner bas = Types.cast(en, BracketArrayScanner.class);
							if (bas != null) {
								tokenState.setValue(bas.getText());
								tokenState.setTag(5);
							} else {
								RealValueRule psnt = Types.cast(en, RealValueRule.class);
								if (psnt != null) {
									// Numbers are the only values that are also pushed onto the
									// operand stack.
									tokenState.setValue(psnt.getValue());
									tokenState.setTag(2);
									operandStack.push(psnt.getValue());
									// The check uses the most recent name, so the name must be
									// read before its number; for a value of 4.0 or 4.7, the cast
									// gives 4.
									if ("lenIV".equals(tokenState.getName())) {
										int lenIV = (int) psnt.getValue();
										getContext().setOffsetSize(lenIV);
									}
								} else {
									PsDefinitionParser psp = Types.cast(en, PsDefinitionParser.class);
									if (psp != null) {
										tokenState.setValue(psp.getStack());
										tokenState.setTag(4);
									} else {
										DictBlockHandler psd = Types.cast(en, DictBlockHandler.class);
										if (psd != null) {
											tokenState.setValue(psd.getCollected());
											tokenState.setTag(3);
										} else {
											ProcedureReader cr = Types.cast(en, ProcedureReader.class);
											if (cr != null) {
												tokenState.setValue(cr.getOutput());
												tokenState.setTag(8);
											}
										}
									}
								}

							}
						}
					}
				}

			}
		}
		super.accept(en);
	}

	@Override
	protected final void advanceCounter(int offset) {
		super.advanceCounter(offset);
	}

	@Override
	public final void reset() {
		// New objects are created rather than the old ones cleared, so a stack handed out earlier
		// by get keeps its old contents.
		tokenState = new TaggedValue2();
		operandStack = new ObjectStack<Double>();
		((TokenReader) super.getChildren()[0]).setEnabled(true);
		super.reset();
	}

	public final TaggedValue2 getTokenState() {
		return tokenState;
	}
}

/*
 * Reads DICT-style operands by wrapping the instruction stream in DictOperandReader and acting on
 * each token's tag. Operator names go to the font cache, integers and reals go to the operand
 * stack as doubles, and any other tag is ignored.
 */
package font.table;

final class GlyphCommandHandler extends AbstractFontProgram {
  @Override
  protected final IndexCursor createInterpreter(ByteStream instructions) {
    return new DictOperandReader(instructions);
  }

  @Override
  protected final void executeInstruction(IndexCursor inst) {
    DictOperandReader dict = (DictOperandReader) inst;
    int tag = dict.operandSize();
    if (tag == 0) {
      String operatorName = dict.readOperatorName();

      getFontCache().writeName(operatorName);
      return;
    } else if (tag == 1) {
      stack.pushDouble(dict.readNumber());
      return;
    } else if (tag == 2) {
      stack.pushDouble(dict.readReal());

      return;
    } else {
      return;
    }
  }
}

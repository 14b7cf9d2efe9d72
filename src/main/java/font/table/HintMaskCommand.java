/*
 * Runs a charstring through HintMaskOperand, built with the hint count given at construction.
 * Every operator name is recorded in the font cache, and numbers and fixed values are passed to
 * the shared stack.
 */
package font.table;

final class HintMaskCommand extends AbstractFontProgram {
    
    private int numHints;
    
    public HintMaskCommand(final int numHints) {
        this.numHints = numHints;  
    }
    
    @Override
    protected final IndexCursor createInterpreter(final ByteStream byteStream) {
        return new HintMaskOperand(byteStream, this.numHints);
    }
    
    @Override
    protected final void executeInstruction(final IndexCursor interpreter) {
        final HintMaskOperand rd = (HintMaskOperand) interpreter;
        final int OpcodeFlag = rd.operandKind();
        switch (OpcodeFlag) {
            case 0: {
                final String opName = rd.readOperatorName();
                this.getFontCache().writeName(opName);
                // For hintmask and cntrmask, when hints exist, the state's count gives how many
                // mask bytes follow. Each step skips one byte and passes the next, peeked without
                // moving, to the stack. A fixed marker is then recorded.
                if (("hintmask".equals(opName) || "cntrmask".equals(opName)) && this.getState().hintCount() > 0) {
                    final long temp = (long)this.getState().count();
                    if (temp != 0L) {
                        for (int i = 0; i < temp; ++i) {
                            rd.advance();
                            this.stack.pushDouble(rd.peekByte());
                        }
                    }
                    this.getFontCache().writeName("pickupyourfreakingmask");
                    return;
                }
                break;
            }
            case 1: {
                this.stack.pushDouble(rd.readNumber());
                break;
            }
            case 2: {
                this.stack.pushDouble(rd.readFixed());
                break;
            }
        }
    }
}

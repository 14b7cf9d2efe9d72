/*
 * Parses a dup ... put sequence: matching starts at the bytes "dup" and ends at "put" or at "|" or
 * "NP" followed by a line break. Child rules recognise numbers, PostScript strings and delimited
 * names; accept gathers their results into a number stack and a BufferState, while advanceCounter
 * queues each counted code byte. reset must run before parsing, since it creates the stack, state
 * and queue, which start out null.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collections.generic.ObjectStack;
import app.arrays.encoding.CodePage;
import app.collect.Types;

class PutDupFilter extends Parser implements DoubleProvider {
    private ObjectStack<Double> doubleStack;
    private BufferState state;
    private GrowableList<Byte> byteQueue;

    public PutDupFilter(TableOptions prologue, Parser owner) {
        super(prologue, owner);
        this.patterns = new byte[][] { CodePage.getInstance().getBytes("dup") };
        this.endPatterns = new byte[][] {
            CodePage.getInstance().getBytes("|\r"), CodePage.getInstance().getBytes("|\n"),
            CodePage.getInstance().getBytes("NP\r"), CodePage.getInstance().getBytes("NP\n"),
            CodePage.getInstance().getBytes("put\r"), CodePage.getInstance().getBytes("put\n"),
                CodePage.getInstance().getBytes("put") };
        super.setChildren(new PatternRule[] {
                new RealValueRule(this, prologue.getData()),
                new PostScriptTokenStream(this, prologue.getData()),
                new DelimitedTokenScanner(prologue, this)
        });
    }

    @Override
    public final ObjectStack<Double> get() { return this.doubleStack; }

    @Override
    public final void accept(Object x) {
        final RealValueRule token = Types.cast(x, RealValueRule.class);
        if (token != null) {
            // Only a number accepted while the mark still holds Integer.MIN_VALUE becomes the
            // mark; every number, that one included, also goes onto the stack.
            if (this.state.getMark() == Integer.MIN_VALUE) {
                this.state.setMark((int) token.getValue());
            }
            this.doubleStack.push(token.getValue());
        }
        else {
            // Names and strings both feed setBytes; a string's text is first turned into bytes
            // through the shared code page.
            final DelimitedTokenScanner name = Types.cast(x, DelimitedTokenScanner.class);
            if (name != null) {
                this.state.setBytes(name.getBytes());
            }
            else {
                final PostScriptTokenStream stream = Types.cast(x, PostScriptTokenStream.class);
                if (stream != null) {
                    this.state.setBytes(CodePage.getInstance().getBytes(stream.getText()));
                }
            }
        }
        // The base parser sees every result after the local state has been updated.
        super.accept(x);
    }

    @Override
    protected final void advanceCounter(int result) {
        // Records the code byte of each counted result before the base class advances.
        this.byteQueue.append(this.data[result]);
        super.advanceCounter(result);
    }

    @Override
    public final void reset() {
        this.doubleStack = new ObjectStack<Double>();
        this.state = new BufferState();
        this.byteQueue = new GrowableList<Byte>();
        super.reset();
    }

    @Override
    protected final byte[] findEndPattern(int start, int[] endLength) {
        final byte[] result = super.findEndPattern(start, endLength);
        if (result != null) {
            if (CharStringDecoder.containsSequence(result, CodePage.getInstance().getBytes("|\r")) ||
                    CharStringDecoder.containsSequence(result, CodePage.getInstance().getBytes("|\n")) ||
                    CharStringDecoder.containsSequence(result, CodePage.getInstance().getBytes("NP\r")) ||
                    CharStringDecoder.containsSequence(result, CodePage.getInstance().getBytes("NP\n"))) {
                // Endings with "|" or "NP" set position 3, the "put" endings set 2; nothing
                // changes when no end pattern is found.
                this.state.setPosition(3);
            }
            else {
                this.state.setPosition(2);
            }
        }
        return result;
    }

    public final BufferState getState() { return this.state; }
}

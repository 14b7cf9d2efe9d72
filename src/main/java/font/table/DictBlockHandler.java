/*
 * Matches a block that opens with "dict begin" or "dict dup begin" and closes at "end". The block
 * body goes to a single PostScriptParser child, and each holder passed to accept adds its token
 * state to a HolderBox. reset must run before accept, because only reset creates that box.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.collect.Types;

class DictBlockHandler extends Parser {

  private HolderBox collected;

  public DictBlockHandler(TableOptions source, Parser parent, boolean getaway) {
    super(source, parent);
    setEndBeforeMatch(true);
    patterns = new byte[][] { CodePage.getInstance().getBytes("dict begin"), CodePage.getInstance().getBytes("dict dup begin") };
    endPatterns = new byte[][] { CodePage.getInstance().getBytes("end") };
    super.setChildren(new PatternRule[] { new PostScriptParser(source, this, getaway, false) });
  }

  @Override
  public final void accept(Object holder) {
    final PostScriptParser box = Types.castTo(holder, PostScriptParser.class);
    if (null != box) {
      // Only a non-null cast result adds a token state. The holder is passed to the parent in
      // every case.
      collected.getHolder().add(box.getTokenState());
    }
    super.accept(holder);
  }

  @Override
  protected final void advanceCounter(int counter) {
    super.advanceCounter(counter);
  }

  @Override
  public final void reset() {
    // A fresh box on each reset drops the results collected before it.
    collected = new HolderBox();
    super.reset();
  }

  public final HolderBox getCollected() {
    return collected;
  }
}

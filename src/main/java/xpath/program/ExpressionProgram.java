/*
 * Holds an ordered list of copy steps that are built one at a time, compiled from parallel node
 * and state arrays, or copied from another program. Steps are kept in insertion order, and visit
 * hands a Matrix to each step in that order.
 */
package xpath.program;

import app.array2.Disposable;
import app.collections2.ResizableList;
import css.values.ComponentLookup;
import drawing.paint.Matrix;
import gif.block.copy.ArrayChainCopy;
import gif.block.copy.BlockCopy;
import gif.block.copy.ChainCopy;
import gif.block.copy.DualChainCopy;
import gif.block.copy.NestedChainCopy;
import gif.block.copy.SingleChainCopy;
import gif.block.copy.TrailerCopy;
import imaging.geometry2.DoublePoint;
import app.arrays.TypeUtil;

public class ExpressionProgram {

  /**
   * Builds a new program whose steps are the copy() results of the source's steps, in the same
   * order.
   */
  public static ExpressionProgram copy(ExpressionProgram source) {
    ExpressionProgram program = new ExpressionProgram();
    ResizableList.ListEnumerator<BlockCopy> it = source.steps.getEnumerator();
    try {
      while (it.hasNext()) {
        BlockCopy step = it.next();
        BlockCopy copy = step.copy();
        program.steps.addItem(copy);
      }
    } finally {
      // The enumerator is disposed in the finally block whenever this check against Disposable
      // passes, even if a copy throws.
      if (TypeUtil.getDouble(it, Disposable.class))
        it.dispose();
    }
    return program;
  }

  /**
   * The states array must be at least as long as nodes, because states[i] is read for every index.
   * Nodes flagged with both 0x40 and 0x80 are collected, and a later node carrying only 0x80
   * consumes them. For example, states 0xC0, 0xC0, 0x88 collect nodes 0 and 1, then emit one
   * ternary step built from nodes 0, 1 and 2, followed by a marker.
   */
  public static ExpressionProgram compile(DoublePoint[] nodes, byte[] states) {
    ExpressionProgram program = new ExpressionProgram();
    ResizableList<DoublePoint> accumulated = new ResizableList<DoublePoint>();
    for (int i = 0; i < nodes.length; i++) {
      // bit 0x08 requests a trailing marker; bits 0x40 and 0x80 select the kind of step
      int state = states[i] & 0xFF;
      boolean trailerFlag = (state & 8) != 0;
      int opcode = state & 0x40;
      if (opcode == 0 && (state & 0x80) == 0)
        if (trailerFlag) {
          // In this branch the marker goes before the chain step, unlike the other branches, which
          // add it after.
          program.addMarker();
          // Any collected nodes are discarded without producing a step.
          accumulated.clear();
          program.addChainStep(nodes[i]);
        } else {
          accumulated.clear();
          program.addChainStep(nodes[i]);
        }
      else if (opcode != 0 && (state & 0x80) == 0) {
        accumulated.clear();
        program.addSimpleStep(nodes[i]);
        if (trailerFlag)
          program.addMarker();
      } else if (opcode == 0 && (state & 0x80) != 0) {
        // Only the first two collected nodes are used, so any extra ones are dropped. With fewer
        // than two, the node becomes a plain simple step.
        if (accumulated.size() >= 2)
          program.addTernaryStep(accumulated.getItem(0), accumulated.getItem(1), nodes[i]);
        else
          program.addSimpleStep(nodes[i]);
        if (trailerFlag)
          program.addMarker();
        accumulated.clear();
      } else if (opcode != 0 && (state & 0x80) != 0)
        accumulated.addItem(nodes[i]);
    }

    return program;
  }

  /**
   * Returns the live list rather than a copy, so callers' changes alter this program.
   */
  public final ResizableList<BlockCopy> getSteps() {
    return steps;
  }

  public ExpressionProgram() {
    steps = new ResizableList<BlockCopy>();
  }

  public final void addSimpleStep(DoublePoint node) {
    BlockCopy single = new SingleChainCopy();
    single.chainTo(node);
    steps.addItem(single);
  }

  public final void addChainStep(DoublePoint node) {
    BlockCopy step = new ChainCopy();
    step.chainTo(node);
    steps.addItem(step);
  }

  /**
   * Each step's accept receives the same Matrix, in list order.
   */
  public final void visit(Matrix nm) {
    ResizableList.ListEnumerator<BlockCopy> it = steps.getEnumerator();
    try {
      while (it.hasNext()) {
        BlockCopy step = it.next();
        step.accept(nm);
      }
    } finally {
      if (TypeUtil.getDouble(it, Disposable.class))
        it.dispose();
    }
  }

  /**
   * The mode is set before the children array is attached.
   */
  public final void addLookupStep(DoublePoint children[], int mode) {
    ArrayChainCopy step = new ArrayChainCopy();
    step.setMode(mode);
    step.setChildren(children);
    steps.addItem(step);
  }

  public final void addMarker() {
    BlockCopy marker = new TrailerCopy();
    steps.addItem(marker);
  }

  /**
   * The three nodes are attached to the step through three different calls: chainTo, linkFirst
   * and linkSecond.
   */
  public final void addTernaryStep(DoublePoint n1, DoublePoint n2, DoublePoint n3) {
    DualChainCopy step = new DualChainCopy();
    step.chainTo(n1);
    step.linkFirst(n2);
    step.linkSecond(n3);
    steps.addItem(step);
  }

  public final void addBinaryStep(DoublePoint n1, DoublePoint n2) {
    NestedChainCopy step = new NestedChainCopy();
    step.chainTo(n1);
    step.linkNested(n2);
    steps.addItem(step);
  }

  /**
   * Adds copies of the other program's steps after the existing ones, so both programs end up
   * holding separate step objects.
   */
  public final void appendAll(ExpressionProgram other) {
    ResizableList.ListEnumerator<BlockCopy> it = other.steps.getEnumerator();
    try {
      while (it.hasNext()) {
        BlockCopy step = it.next();
        steps.addItem(step.copy());
      }
    } finally {
      if (TypeUtil.getDouble(it, Disposable.class))
        it.dispose();
    }
  }

  /**
   * This list is created once in the constructor, and all add methods append to its end.
   */
  private final ResizableList<BlockCopy> steps;
}

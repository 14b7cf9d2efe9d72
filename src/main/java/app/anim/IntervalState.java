/*
 * A Property that adds a NodeRecord state and integer minIndex and maxIndex.
 */
package app.anim;

/** Node record with a minimum and maximum index. */
public final class IntervalState extends Property
{
    private int minIndex;
    private NodeRecord state;
    private int maxIndex;

  public final void setState(NodeRecord record) {   
      state = record;
  }
  public final int getMaxIndex() {   
      return maxIndex;
  }
  public final NodeRecord getState() {   
      return state;
  }

  /**
   * Neither index setter compares the two values, so minIndex can exceed maxIndex unless callers
   * keep the order.
   */
  public final void setMinIndex(int i) {   
      minIndex = i;
  }
  public final int getMinIndex() {   
      return minIndex;
  }

  public final void setMaxIndex(int i) {   
      maxIndex = i;
  }
}

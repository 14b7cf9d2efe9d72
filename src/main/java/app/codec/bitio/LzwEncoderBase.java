/*
 * Builds LZW codes for a byte sequence and passes each code to the subclass through emit. The
 * dictionary is a flat int array of nodes, symbolCount ints each: slot 0 holds the node's code and
 * slot j holds the relative offset to the child for symbol j-1, with 0 meaning no child. start
 * must run before encode, and encode keeps the unfinished string in prefix between calls, so
 * flushPrefix emits it at the end. When getInitialSize() is 3 and maxDiff is above 0, a recursive
 * search may match strings whose colors only come close, trading exact output for longer matches.
 */
package app.codec.bitio;

import app.lib.core.internal.failures.IndexFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.core.lib.common.threads.ThreadFlag;
import app.error2.ServerError;
import java.util.Arrays;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

public abstract class LzwEncoderBase extends LzwCodeTable
{
  private int symbolCount, prefix, nextCode= -1 ;
  private int[] table;
  private int transparentIndex= -1;
  private int maxDiff;
  private int tableTop;
  private int clearCode2;
  private boolean started;
  private TextLayout2 colorMetric;
  
  static final class ColorDelta
  {
    public short red, blue, green ;
  }
  
  static final class SearchResult
  {
    int position, node;
    long cost;
  }
  
  protected LzwEncoderBase(int fixedBitWidthFirstCode, int codeSize)
  {
    super(fixedBitWidthFirstCode, 2);
  }
  
  protected LzwEncoderBase(int fixedBitWidthFirstCode, int codeSize, int maximumColorDiff, TextLayout2 colorMetric, int transparentIndex)
  {
    super(fixedBitWidthFirstCode, codeSize);
    if (maximumColorDiff < 0 || maximumColorDiff > 1000) throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
    // The 0 to 1000 option is scaled by 10 to compare against squared channel distances; for
    // example, 100 allows a summed squared error of 1000.
    this.maxDiff= maximumColorDiff * 10;
    this.colorMetric= colorMetric;
    this.transparentIndex= transparentIndex;
  }

  /**
   * Depth-first over every child of treeidx whose color cost stays within maxDiff, returning the
   * deepest position reached and breaking ties by the lower accumulated cost. The getLineWidth
   * result is read as packed 8-bit channels at bits 16, 8 and 0.
   */
  private SearchResult search(byte[] seq, int seqlen, int seqidx, int treeidx, long cost, ColorDelta delta)
  {
    SearchResult best = new SearchResult();
    best.node= treeidx; best.position= seqidx; best.cost= cost;
    if(seqidx > seqlen - 1)
      return best;
    
    final int bIndex = seq[seqidx] & 0xFF;
    final int b = colorMetric.getLineWidth(bIndex);
    
    for(int j = 1; j < symbolCount; j++)
    {
      if(table[treeidx + j] == 0) continue;
      
      final int nextidx = treeidx + j + table[treeidx + j];
      final int aIndex = (j - 1);
      final int a = colorMetric.getLineWidth(aIndex);

      long cost2 = 0L;
      if (bIndex != aIndex)
      {
        final boolean aIsTransp = (aIndex == this.transparentIndex);
        final boolean bIsTrans = (bIndex == this.transparentIndex);
        // A pixel pairing transparent with non-transparent costs 0x2000000, which is far above the
        // largest allowed maxDiff of 10000, so it is never matched.
        if (aIsTransp != bIsTrans) cost2 = 0x2000000L; // opposite transparencies
        else if (!aIsTransp)
        { // both are non-transparent
          final int dr = ((b >> 16) & 0xFF) - ((a >> 16) & 0xFF);
          final int dg = ((b >> 8) & 0xFF) - ((a >> 8) & 0xFF);
          final int db = (b & 0xFF) - (a & 0xFF);

          final int er = dr + delta.red;
          final int eg = dg + delta.green;
          final int eb = db + delta.blue;

          final int fr = dr + delta.red / 2;
          final int fg = dg + delta.green / 2;
          final int fb = db + delta.blue / 2;
          long s1 = (er * er + eg * eg + eb * eb) & 0xFFFFFFFFL;
          cost2 = (long)(fr * fr + fg * fg + fb * fb) & 0xFFFFFFFFL;
          // The cost is the smaller squared error using the full or the half carried delta. For
          // example, with zero delta, a = (10,20,30) and b = (13,20,26) give 9 + 0 + 16 = 25,
          // accepted when maxDiff is at least 25.
          if (s1 < cost2) cost2 = s1;
        }
      }

      if (cost2 <= (long)maxDiff)
      {
        final ColorDelta delta2;
        if (bIndex != this.transparentIndex && aIndex != this.transparentIndex)
        {
          delta2 = new ColorDelta();
          // Three quarters of the accumulated channel error is carried forward to the next pixel
          // of the string, so drift along a long match keeps adding to later costs.
          delta2.red = (short)(((b >> 16) & 0xFF) - ((a >> 16) & 0xFF) + delta.red * 3 / 4);
          delta2.green = (short)(((b >> 8) & 0xFF) - ((a >> 8) & 0xFF) + delta.green * 3 / 4);
          delta2.blue = (short)((b & 0xFF) - (a & 0xFF) + delta.blue * 3 / 4);
        }
        else delta2 = new ColorDelta();

        SearchResult next = search(seq, seqlen, seqidx + 1, nextidx, cost + cost2, delta2);
        if ((next.position > best.position) || (next.position == best.position && next.cost < best.cost))
          best = next;
      }
    }
    return best;
  }

  private void resetTable()
  {
    if (table == null)
      table = new int[symbolCount * 4095];
    else Arrays.fill(table, 0);
    
    for(int i = 0; i < clearCode2; i++)
      table[i * symbolCount] = i;

    nextCode= 0;
    // New nodes are placed at index (clearCode2 + nextCode) * symbolCount; with code size 8,
    // clearCode2 is 256, symbolCount is 257 and the first free node starts at 65792.
    tableTop = clearCode2 * symbolCount;
  }

  public void flushPrefix(int prefix)
  {
	// The argument is not read; the code of the node stored in this.prefix is emitted, ending the
	// pending string.
	emit(table[this.prefix]) ;
  }

  public void start()
  {
    // Codes begin one bit wider than the code size, leaving room for the clear code and the codes
    // after it.
    setBitWidth(getCodeSize()+1);
    clearCode2 = 1 << getCodeSize();
    symbolCount = clearCode2 + 1;

    resetTable();
    recomputeMaxCode();
    // Setting nextCode to 0 in resetTable ends the -1 state that encode rejects.
    started= false;
  }

  protected abstract void emit(int asIs) ;
  
  public void encode(byte[] values, int size)
  {
    if(values == null) throw new ArgumentNullException("values");
	if (this.nextCode == -1) throw new ServerError("StartEncoding method was not called first.") ;

	int offset = 0;
    if (size > 0)
    {
	  if (!this.started)
	  { // First symbol, we set prefix and issue the clear code.
		emit(getClearCode()) ;
		prefix = values[0] & 0xFF;
		prefix *= symbolCount;
		started = true;
		offset = 1;
      }
	  ThreadFlag tf = ThreadFlag.current();
      int i = offset;
      int[] table = this.table;
      int prefix = this.prefix;
	  if (this.getInitialSize() == 3 && this.maxDiff > 0)
	  {
	    ColorDelta delta = new ColorDelta();
	    SearchResult sr;
	    // seqidx starts one before offset, so the first search begins at the first symbol not yet
	    // folded into prefix.
	    for (int seqidx = offset - 1 ; ;)
	    {
	      sr = this.search(values, size, seqidx + 1, prefix, 0L, delta);
	      // When the match runs to the end of the input, nothing is emitted and the matched node
	      // stays pending for the next call or flushPrefix.
	      if (sr.position >= size) break;
	      int b = values[sr.position] & 0xFF; // the next pixel
	      int idx = sr.node + b + 1;
	      prefix = sr.node;

	      // The child link is stored relative to its own slot, so idx + table[idx] equals the new
	      // node's start.
	      table[idx] = tableTop - idx; // link new index

	      // add new index
	      table[tableTop] = getFirstCode() + this.nextCode++;
	      tableTop = (clearCode2 + this.nextCode) * symbolCount; // move table top

	      int code = table[prefix]; // now output index for the old one
	      this.emit(code) ;
	      if (this.nextCode > this.getMaxCode()) this.growBitWidth();
		  // 12 bits is the widest LZW code in GIF, so when the table fills at that width a clear
		  // code is emitted and both width and dictionary restart.
		  if ((this.getBitWidth() == 12) && (this.nextCode == this.getMaxCode()))
		  {
		    this.emit(this.getClearCode());
			this.resetBitWidth() ;
			this.resetTable();
		  }
		  // The unmatched pixel becomes the new string, starting from its single-symbol root node.
		  prefix = b * symbolCount;
		  seqidx = sr.position;
	    }
	    prefix = sr.node;
	  }
	  else
	  {
        for(; i < size; i++)
        {
		  if(tf != null && tf.isFlag())
	       	 throw new IndexFailure("The operation has been interrupted.") ;  
 		   
          // Slot p holds the link from the current node to the child for this byte.
          int p = prefix + (values[i] & 0xff) + 1;
          int next = table[p];

          if(next != 0)
          {
            prefix = p + next;
          }
          else
          {
            // A byte with no child ends the current match: the string plus this byte gets the next
            // code, and the code of the matched string is emitted.
            table[p] = tableTop - p;
            table[tableTop] = getFirstCode() + this.nextCode++;
            tableTop = (clearCode2 + this.nextCode) * symbolCount;

            this.emit(table[prefix]) ;

            if(this.nextCode > this.getMaxCode()) this.growBitWidth() ; // increment bit width if next symbol does not fit

            if((this.getBitWidth() == 12) && (this.nextCode == this.getMaxCode()))
            {
              this.emit(this.getClearCode()) ;
              
              this.resetBitWidth();
              resetTable();
            }

            prefix = (values[i] & 0xff) * symbolCount;
          } // end output and dictionary update.
        }
      }
      // Saves the unfinished string, so the next encode call continues the match across buffer
      // boundaries.
      this.prefix= prefix;
    } // not empty
  }

}

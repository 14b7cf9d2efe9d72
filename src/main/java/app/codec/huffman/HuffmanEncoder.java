/*
 * Writes an image's pixels as prefix-coded symbols using a single histogram. encodeHistogram runs
 * the pixels through BackwardRefs.create, collects one histogram, has fillHuffmanTables size and
 * build five code tables from it, writes each table's lengths with writeCodeLengths, then emits
 * every entry through encodeBlocks. Tables come in groups of five per histogram, indexed the same
 * way in fillHuffmanTables and encodeBlocks: the first also holds length symbols at offset 256 and
 * cache symbols at offset 280, and the fifth holds distance prefixes. All output goes to one
 * BitWriter, so the flag bit, the table lengths and the symbols must be written in that order.
 */
package app.codec.huffman;

import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.arrays.TypeUtil;
import app.numeric.MathUtil;
import app.array2.Convert;
import app.array2.ObjectArray;

/**
 * Static helper class for encoding Huffman Codes.
 */
public final class HuffmanEncoder {
  /**
   * write a token to the bitwriter.
   */
  private static void writeSymbol(DictLookup data, int symbol, BitWriter output) {
    // Lengths are stored as bytes, so & 0xFF keeps values above 127 positive.
    int codeLength = data.getLengths()[symbol] & 0xFF;
    int bitCode = data.getCodes()[symbol];
    output.writeBits(bitCode, codeLength);
  }

  /**
   * Writes the symbols of the backward references, tile by tile.
   */
  static void encodeBlocks(int width, int quality, BackwardRefs values, short[] indexes, DictLookup[] items,
                           BitWriter output) {
    // blockSize is the row stride of indexes; with quality 0 it is 1.
    final int blockSize = quality != 0 ? PrefixCodes.ceilDivPow2(width, quality) : 1;
    // The mask clears the low quality bits of a coordinate; e.g. quality 2 gives -4, so x 0..3
    // fall in tile 0 and x 4..7 in tile 4. Quality 0 gives mask 0, so every pixel stays in tile 0
    // and the table group never changes.
    int tileMask = quality == 0 ? 0 : -(1 << quality);
    int tileX = tileMask & 0;
    // codex is the index of the first of the five tables for the current tile; indexes needs at
    // least one entry.
    int codex = indexes[0] * 5;
    RingCursor pixel = new RingCursor(values);
    int x = 0;
    int y = 0;
    int tileY = tileX;
    while (pixel.hasCurrent()) {
      PixOrCopy v = pixel.getCurrent();
      int currentTileX = x & tileMask;
      // The table group is looked up again only when a pixel enters another tile; e.g. quality 2
      // and pixel (5, 6) select indexes[1 * blockSize + 1].
      if (tileX != currentTileX || tileY != (y & tileMask)) {
        tileY = y & tileMask;
        codex = indexes[(y >> quality) * blockSize + (x >> quality)] * 5;
        tileX = currentTileX;
      }

      if (v.isLiteral()) {
        // Channels go out in order 1, 2, 0, 3, each to the next table of the group, so table codex
        // gets channel 1 and codex + 3 gets channel 3.
        int[] order = {1, 2, 0, 3};
        for (int tokenIndex = 0; tokenIndex < 4; ++tokenIndex) {
          int value = v.getLiteralChannel(order[tokenIndex]);
          writeSymbol(items[codex + tokenIndex], value, output);
        }
      } else if (v.isCacheIdx()) {
        int symbol = v.getCacheIndex() + 280;
        writeSymbol(items[codex], symbol, output);
      } else {
        int distance = v.getCopyDistance();
        int[] code = {0};
        int[] extraBitCount = {0};
        int[] extraBits = {0};
        // splitCode fills its three one-element arrays as out-parameters: prefix symbol, extra-bit
        // count and extra-bit value.
        PrefixCodes.splitCode(v.getCopyLength(), code, extraBitCount, extraBits);
        int lengthSymbol = code[0];
        int lengthBitCount = extraBitCount[0];
        int lengthBits = extraBits[0];
        DictLookup dict = items[codex];
        int symbol = lengthSymbol + 256;
        // Extra bits are shifted above the code so a single write emits both; e.g. code 0b101 at
        // depth 3 with extras 0b10 over 2 bits writes 0b10101 in 5 bits.
        int depth = dict.getLengths()[symbol] & 0xFF;
        // The length symbol and its extra bits go out in one write.
        output.writeBits(dict.getCodes()[symbol] | lengthBits << depth, depth + lengthBitCount);
        code[0] = lengthSymbol;
        extraBitCount[0] = lengthBitCount;
        extraBits[0] = lengthBits;
        // The same out-arrays are reused for the distance, overwriting the length results already
        // saved in locals.
        PrefixCodes.splitCode(distance, code, extraBitCount, extraBits);
        int distSymbol = code[0];
        int distBitCnt = extraBitCount[0];
        int distBits = extraBits[0];
        // write the distance symbol.
        writeSymbol(items[codex + 4], distSymbol, output);
        // write the extra bits.
        output.writeBits(distBits, distBitCnt);
      }

      // x advances by getCopyLength for every entry and wraps into later rows; e.g. width 10, x 8
      // and length 25 give x 3 and y up by 3.
      x = x + v.getCopyLength();
      while (x >= width) {
        x = x - width;
        ++y;
      }

      pixel.advance();
    }
  }

  /**
   * Clears the dictionary unless more than one symbol has a code length.
   */
  static void clearSingleSymbol(DictLookup dict) {
    // Counting stops at the second non-zero length, so any table with two or more coded symbols is
    // left untouched.
    int count = 0;
    int length = dict.size();
    byte[] lengths = dict.getLengths();
    {
      int i = 0;
      for (; i < length; ++i) {
        if ((lengths[i] & 0xff) != 0) {
          ++count;
          if (count > 1) {
            return;
          }
        }
      }
    }
    // With zero or one coded symbol, every length and code becomes 0, so writeSymbol then writes
    // that symbol with length 0.
    short[] codes = dict.getCodes();
    {
      int i = 0;
      for (; i < length; ++i) {
        lengths[i] = (byte) 0;
        codes[i] = (short) 0;
      }
    }
  }

  /**
   * Outputs the dictionary code lengths.
   */
  static void writeCodeLengths(TreeBuilder[] tmpNodes, SymbolEntry[] tmpSymbols, DictLookup codeLengthDict,
                               BitWriter output) {
    // Holds the first two symbols with non-zero length; the scan stops once a third is seen, so
    // counter ends at 0..3, where 3 means more than two.
    int[] nonZeroIndexes = new int[]{0, 0};
    int counter = 0;
    int size = codeLengthDict.size();
    byte[] lengths = codeLengthDict.getLengths();
    {
      int i = 0;
      for (; i < size && counter < 3; ++i) {
        if ((lengths[i] & 0xff) != 0) {
          if (counter < 2) {
            nonZeroIndexes[counter] = i;
          }

          ++counter;
        }
      }
    }
    if (counter == 0) {
      output.writeBits(1, 4);
      return;
    } else if (counter <= 2 && nonZeroIndexes[0] < 256 && nonZeroIndexes[1] < 256) {
      // Short form for one or two symbols below 256: flag 1, count minus one in one bit, the first
      // symbol in 1 bit if it is 0 or 1 and otherwise in 8 bits, then the second in 8 bits; e.g.
      // symbols 1 and 200 give bits 1, 1, 0, 1, then 200 in 8 bits.
      output.writeBits(1, 1);
      output.writeBits(counter - 1, 1);
      if (nonZeroIndexes[0] <= 1) {
        output.writeBits(0, 1);
        output.writeBits(nonZeroIndexes[0], 1);
      } else {
        output.writeBits(1, 1);
        output.writeBits(nonZeroIndexes[0], 8);
      }

      if (counter == 2) {
        output.writeBits(nonZeroIndexes[1], 8);
      }

      return;
    } else {
      int numSymbolsToSend = 19;
      byte[] lengthsToSend = new byte[19];
      short[] symbolsToSend = new short[19];
      int codeCount = codeLengthDict.size();

      DictLookup dict = new DictLookup();
      // dict holds lengthsToSend and symbolsToSend themselves, and lengthsToSend is read below as
      // this table's lengths.
      dict.setSize(19);
      dict.setLengths(lengthsToSend);
      dict.setCodes(symbolsToSend);
      // A 0 here selects the long form.
      output.writeBits(0, 1);

      // Process the code-lengths as a writable (uncompressed) vector.
      int limit = codeCount;
      // collectSymbols writes into tmpSymbols and returns the count written, which replaces limit.
      limit = codeLengthDict.collectSymbols(tmpSymbols, limit);

      // Figure out the compression for the symbols.
      long[] histogram = new long[19];
      byte[] lengths2 = new byte[19];
      {
        int i = 0;
        for (; i < limit; ++i) {
          // Each symbol read from tmpSymbols must be below 19 to index the histogram.
          histogram[tmpSymbols[i].getSymbol() & 0xFF] += 1L;
        }
      }
      // Capping lengths at 7 lets each one fit the 3-bit fields written below.
      TreeBuilder.buildLengths(histogram, 7, lengths2, tmpNodes, dict);

      // Drop trailing zero lengths in transmission order, keeping at least 4.
      while (numSymbolsToSend > 4 && (lengthsToSend[HuffmanConstants.codeLengthOrder[numSymbolsToSend - 1]] & 0xff) == 0) {
        // E.g. if the last three positions of codeLengthOrder have length 0, 16 lengths are sent.
        --numSymbolsToSend;
      }

      // write the lengthsToSend.
      output.writeBits(numSymbolsToSend - 4, 4);
      {
        int i = 0;
        for (; i < numSymbolsToSend; ++i) {
          // Lengths go out in codeLengthOrder order, not symbol order.
          output.writeBits(lengthsToSend[HuffmanConstants.codeLengthOrder[i]] & 0xff, 3);
        }
      }
      // Runs after the lengths are written, so a table with a single symbol still sends its length
      // but has zero codes when the symbols are written.
      clearSingleSymbol(dict);

      // Compute the RLE-trailing-zeroes, scanning from the end.
      int owedZeros = 0;
      int remaining = limit;
      int maxLimit = remaining;
      // Walks back over trailing symbols 0, 17 and 18, stopping at any other symbol; maxLimit ends
      // as the count of entries before that run.
      while (true) {
        int last = remaining - 1;
        if (remaining <= 0) {
          break;
        }
        int symbolCode = tmpSymbols[last].getSymbol() & 0xff;
        if (symbolCode != 0 && symbolCode != 17 && symbolCode != 18) {
          break;
        }
        --maxLimit;
        owedZeros += lengthsToSend[symbolCode] & 0xff;
        if (symbolCode == 17) {
          owedZeros += 3;
        } else if (symbolCode == 18) {
          owedZeros += 7;
        }
        remaining = last;
      }
      // Trimming applies only when more than one entry is kept and owedZeros exceeds 12, and the
      // flag bit is written either way.
      int nonTrivialLength = Convert.toInt32FromBoolean(maxLimit > 1 && owedZeros > 12);
      if (nonTrivialLength != 0) {
        limit = maxLimit;
      }

      output.writeBits(nonTrivialLength, 1);
      if (nonTrivialLength != 0) {
        int truncatedLength = maxLimit - 1;
        int bitCount = MathUtil.log2(truncatedLength);
        // Round up when the value is not a power of two.
        if (truncatedLength != (~(truncatedLength - 1) & truncatedLength)) {
          // ~(t - 1) & t keeps only the lowest set bit of t; e.g. t 6 gives 2, which differs from
          // 6, so the count goes up by one.
          bitCount++;
        }
        // paddings counts 2-bit groups: e.g. bitCount 3 gives 2, so paddings - 1 goes in 3 bits
        // and maxLimit - 2 in 4 bits; bitCount 0 still uses one group.
        int paddings = bitCount == 0 ? 1 : (bitCount + 1) / 2;
        output.writeBits(paddings - 1, 3);
        Logger2.check(maxLimit >= 2, "Does not meet the condition 'trimmedLength >= 2'");
        output.writeBits(maxLimit - 2, paddings << 1);
      }
      {
        // Write the continuing.
        int i = 0;
        byte[] dictLengths = dict.getLengths();
        short[] dictCodes = dict.getCodes();
        // Only the first limit entries are written, so when trimming is on the trailing run is
        // dropped.
        for (; i < limit; ++i) {
          SymbolEntry entry = tmpSymbols[i];
          int symbol = (entry.getSymbol() & 0xff);
          int skipped = (entry.getExtra() & 0xff);
          output.writeBits(dictCodes[symbol], dictLengths[symbol] & 0xff);
          // Symbols 16, 17 and 18 are followed by their repeat value in 2, 3 and 7 extra bits.
          if (symbol == 16) {
            output.writeBits(skipped, 2);
          } else if (symbol == 17) {
            output.writeBits(skipped, 3);
          } else if (symbol == 18) {
            output.writeBits(skipped, 7);
          }
        }
      }
    }
  }

  /**
   * Encodes header information, dictionaries and the symbols.
   */
  static void encodeHistogram(int[] argb, HashChain hashChain, BackwardRefs[] backwardRefs, int xSize, int ySize,
                              int quality, BitWriter output) {
    // Retrieve histograms for each group of tiles.
    DictLookup[] dicts = new DictLookup[5];

    // Every slot must hold a DictLookup after this, because fillHuffmanTables calls setSize on
    // each.
    MathUtil.fillAll(dicts, null, true);
    // A single cluster index of 0, so with quality 0 encodeBlocks always uses dicts 0 to 4.
    short[] clusters = new short[1];

    // Scratch nodes reused by writeCodeLengths for every table.
    TreeBuilder[] tmpNodes = (TreeBuilder[]) ObjectArray.getArray(
      ObjectArray.createVector(TypeUtil.typeOf(TreeBuilder.class), 57));
    int[] computtedHistogramWidth = new int[1];
    computtedHistogramWidth[0] = 0;
    int[] ds = computtedHistogramWidth;
    // create reports the histogram width through ds, which is the same array as
    // computtedHistogramWidth.
    BackwardRefs iterator = BackwardRefs.create(xSize, ySize, argb, quality, false, ds, hashChain, backwardRefs);

    int computedHistogramWidth = computtedHistogramWidth[0];
    HistogramImage histogramImage = new HistogramImage(1, computedHistogramWidth);
    alphaPresent histoIter = histogramImage.getEntries()[0];
    // The one histogram entry takes in every symbol the iterator yields.
    histoIter.readFrom(iterator);

    Logger2.check(histogramImage.size() == 1, "Does not meet the condition histogramImage.Size == 1");

    fillHuffmanTables(histogramImage, dicts);

    // Flag bit, always 0 here.
    output.writeBits(0, 1);

    // tmpSymbols must fit the largest table, since collectSymbols writes into it for each table.
    int maxSerializedSize = 0;
    {
      int i = 0;
      for (; i < 5; ++i) {
        DictLookup dict = dicts[i];
        if (maxSerializedSize < dict.size()) {
          maxSerializedSize = dict.size();
        }
      }
    }
    SymbolEntry[] tmpSymbols = (SymbolEntry[]) ObjectArray.getArray(
      ObjectArray.createVector(TypeUtil.typeOf(SymbolEntry.class), maxSerializedSize));

    // Huffman codes are ready.
    {
      int i = 0;
      for (; i < 5; ++i) {
        DictLookup dict = dicts[i];
        writeCodeLengths(tmpNodes, tmpSymbols, dict, output);
        // Runs after each table's lengths are sent, so a single-symbol table keeps its sent length
        // but codes its symbol with no bits.
        clearSingleSymbol(dict);
      }
    }
    encodeBlocks(xSize, 0, iterator, clusters, dicts, output);
  }

  /**
   * Sizes the five tables of each histogram and builds their code lengths.
   */
  static boolean fillHuffmanTables(HistogramImage histo, DictLookup[] trees) {
    int histoCnt = histo.size();
    alphaPresent[] entries = histo.getEntries();
    int dataCount = 0;

    {
      int i = 0;
      for (; i < histoCnt; ++i) {
        alphaPresent histoData = entries[i];
        // Histogram i owns trees[5i] to trees[5i + 4], so trees needs 5 * histoCnt entries.
        int r = i * 5;

        int c = 0;
        for (; c < 5; ++c) {
          int dataSize = 0;
          if (c == 0) {
            // E.g. histogram 2 sizes trees[10] from its cache bits, trees[11] to trees[13] to 256
            // and trees[14] to 40.
            dataSize = alphaPresent.countLengths(histoData.getCacheBits());
          } else if (c == 4) {
            dataSize = 40;
          } else {
            dataSize = 256;
          }

          trees[r + c].setSize(dataSize);
        }
      }
    }
    {
      int i = 0;
      for (; i < histoCnt * 5; ++i) {
        int covering = trees[i].size();
        // Fresh zeroed arrays replace any earlier ones, and dataCount keeps the largest table
        // size.
        trees[i].setCodes(new short[covering]);
        trees[i].setLengths(new byte[covering]);
        if (dataCount < covering) {
          dataCount = covering;
        }
      }
    }

    // Sized to the largest table so these scratch weights and the three-times node buffer fit any
    // table.
    byte[] encodedWeights = new byte[dataCount];
    // temp vector to construct sub-tree
    TreeBuilder[] tmpTree = (TreeBuilder[]) ObjectArray.getArray(
      ObjectArray.createVector(TypeUtil.typeOf(TreeBuilder.class), dataCount * 3));

    {
      // Build the code lengths of the five tables of each histogram.
      int i = 0;
      for (; i < histoCnt; ++i) {
        int r = (i * 5);
        alphaPresent histoData = entries[i];
        // Slot r gets getHistogram and slot r + 4 gets getCommandHistogram, with lengths capped at 15;
        // encodeBlocks writes to the same slot offsets.
        TreeBuilder.buildLengths(histoData.getLiteral(), 15, encodedWeights, tmpTree, trees[r]);
        TreeBuilder.buildLengths(histoData.getRed(), 15, encodedWeights, tmpTree, trees[r + 1]);
        TreeBuilder.buildLengths(histoData.getBlue(), 15, encodedWeights, tmpTree, trees[r + 2]);
        TreeBuilder.buildLengths(histoData.getAlpha(), 15, encodedWeights, tmpTree, trees[r + 3]);
        TreeBuilder.buildLengths(histoData.getDistance(), 15, encodedWeights, tmpTree, trees[r + 4]);
      }
    }
    // Always returns true.
    return true;
  }
}

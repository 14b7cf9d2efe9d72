package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.CharCaseTables;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.codec.bitio.BitReader;
import app.collections2.ResizableList;
import app.errors2.CacheException;
import app.errors2.CacheStateException;

class RunDecoder {
  private final int rowBytes;
  private final int rowSize;
  private final long startPos;
  private final RleChannelDecoder table;
  private BitReader reader;
  private int currentRow;
  private int pendingOffset;
  private long filePos;
  private int format;

  RunDecoder(RleChannelDecoder table, int extra, int rowSize, int rowBytes, int format) {
    this.rowBytes = rowBytes;
    this.rowSize = rowSize;
    this.table = table;
    this.startPos = table.getBaseOffset() + table.totalBytes + extra;
    this.filePos = this.startPos;
    this.format = format;
  }

  static int decodeRuns(int remaining, int[] tablePos, int rowBytes, int[] tableStart, byte[] rleTable, SubStream stream, long tableBase, int format, int[] headerLength) {
    if (format == 4) {
      int maxHeaderSize = rleTable.length / 2 << 1;
      int total = 0;
      while (remaining > 0) {
        int pos = tablePos[0];
        int tableIndex = pos - tableStart[0];
        if (tableIndex < 0 || tableIndex + 3 >= headerLength[0]) {
          stream.seek(tableBase + pos, 0);
          int headerSize = MathOps.minInt(maxHeaderSize, rowBytes - tablePos[0] % rowBytes);
          if (stream.read(rleTable, 0, headerSize) != headerSize) {
            throw new CacheException("Cannot load rle table header.");
          }
          tableStart[0] = pos;
          headerLength[0] = headerSize;
          tableIndex = 0;
        }
        total += app.geometry.ByteConverter.readInt(rleTable, tableIndex);
        tablePos[0] += 4;
        remaining--;
      }
      return total;
    } else if (format == 2) {
      int maxHeaderSize = rleTable.length / 2 << 1;
      int total = 0;
      while (remaining > 0) {
        int pos = tablePos[0];
        int tableIndex = pos - tableStart[0];
        if (tableIndex < 0 || tableIndex + 1 >= headerLength[0]) {
          stream.seek(tableBase + pos, 0);
          int headerSize = MathOps.minInt(maxHeaderSize, rowBytes - tablePos[0] % rowBytes);
          if (stream.read(rleTable, 0, headerSize) != headerSize) {
            throw new CacheException("Cannot load rle table header.");
          }
          tableStart[0] = pos;
          headerLength[0] = headerSize;
          tableIndex = 0;
        }
        total += app.geometry.ByteConverter.readShort(rleTable, tableIndex);
        tablePos[0] += 2;
        remaining--;
      }
      return total;
    } else {
      throw new CacheStateException("Usupported RLE format");
    }
  }

  public static ResizableList<SourceRegion> trimTrailingSpaces(ResizableList<SourceRegion> runs) {
    ResizableList<SourceRegion> trimmed = new ResizableList<>();
    trimmed.addAll(runs);
    for (int i = runs.size() - 1; i > 0; i--) {
      SourceRegion gr = runs.getItem(i);
      if (isWhitespace(gr)) {
        trimmed.removeAt(i);
      } else {
        break;
      }
    }
    return trimmed;
  }

  public static boolean isWhitespace(SourceRegion glyph) {
    String text = glyph.getText();
    return " ".equals(text) || "\r".equals(text) || "\t".equals(text) || "\n".equals(text)
        || StringUtils2.equalsOrSame(text, CharCaseTables.charToString('\u0003'));
  }

  public void fillBuffer(Point2 start, Point2 end, byte[] buffer, int count, int[] outUTI, int[] outInt) {
    int startByte = start.getX() * this.table.getPsdHeader().getBitsPerChannel() / 8;
    if (this.currentRow != start.getY() || (start.getY() == this.currentRow && startByte < this.pendingOffset)) {
      this.filePos = this.startPos;
      int y = start.getY();
      if (y > 0) {
        int[] tablePos = new int[] {this.rowSize};
        int[] tableStart = new int[] {this.table.tableOffset};
        int[] headerLength = new int[] {this.table.headerLength};
        int totalBytes = decodeRuns(y, tablePos, this.rowBytes, tableStart, this.table.rleTable,
            this.table.getStreamContainer(), this.table.getBaseOffset(), this.format, headerLength);
        this.table.tableOffset = tableStart[0];
        this.table.headerLength = headerLength[0];
        this.filePos += totalBytes;
      }
      this.pendingOffset = 0;
      this.currentRow = start.getY();
      this.reader = null;
    }
    if (this.reader == null) {
      int tablePos = this.rowSize + (this.format == 4 ? this.currentRow << 2 : this.currentRow << 1);
      int remaining = this.table.getPsdHeader().getHeight() - this.currentRow;
      int[] tp = new int[] {tablePos};
      int[] ts = new int[] {this.table.tableOffset};
      int[] hl = new int[] {this.table.headerLength};
      int totalBytes = decodeRuns(remaining, tp, this.rowBytes, ts, this.table.rleTable,
          this.table.getStreamContainer(), this.table.getBaseOffset(), this.format, hl);
      this.table.tableOffset = ts[0];
      this.table.headerLength = hl[0];
      this.table.getStreamContainer().seek(this.filePos, 0);
      this.reader = new BitReader(new SubStream(this.table.getStreamContainer().getStream()), totalBytes);
    }
    int rowSize = this.table.getBytesPerPixel();
    int rowsNeeded = end.getY() - start.getY() - 1;
    int pixelRowBytes = end.getX() - 1;
    int bitsPerPixel = this.table.getPsdHeader().getBitsPerChannel();
    int totalToRead = pixelRowBytes * bitsPerPixel + bitsPerPixel - 1;
    int toRead = totalToRead / 8 - this.pendingOffset + 1 + rowsNeeded * rowSize;
    boolean skip = false;
    int read;
    int skipRef = startByte - this.pendingOffset;
    do {
      int expectRead = MathOps.minInt(toRead, count);
      read = this.reader.readBytes(buffer, 0, expectRead);
      if (read == 0) {
        throw new CacheException("The stream has no more information in the compressed data. Possibly the data is corrupt.");
      }
      toRead -= read;
      int skippedRows = read + this.pendingOffset;
      int rem = skippedRows % rowSize;
      int numberOfRows = skippedRows / rowSize;
      this.pendingOffset = rem;
      this.currentRow = this.currentRow + numberOfRows;
      skip = skipRef >= count;
      if (skip) {
        skipRef -= read;
      }
    } while (skip);
    outUTI[0] = skipRef;
    outInt[0] = read;
  }
}

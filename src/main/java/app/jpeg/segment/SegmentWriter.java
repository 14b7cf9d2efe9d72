/*
 * Collects segments in an in-memory list and writes nothing until writeAll is called, which then
 * emits them to the single ByteSink in the order they were added. The two scan methods share one
 * pattern. Each optionally queues an image-info segment, increments the shared scan counter, and
 * queues a scan header numbered by that counter. It then queues the scan's data segment. Callers
 * should therefore queue all scans before calling writeAll, because segments added afterwards are
 * only written by a later writeAll call.
 */
package app.jpeg.segment;

import app.array.ArrayAccessor;
import app.collections2.ResizableList;
import app.file.ByteSink;

/**
 Manages a list of JPEG segments and writes them to an output sink in order,
 adding a scan header segment for each scan.
 */
public class SegmentWriter {
  /** Destination for writing segment data. */
  private final ByteSink writer;

  /** List of segments to be written. */
  private final ResizableList<ValueNode> segments;

  /** Number of scans added so far. */
  private int position;

  /**
   Constructs a SegmentWriter with the specified ByteSink.
   */
  public SegmentWriter(ByteSink sink) {
    this.writer = sink;
    this.segments = new ResizableList<>();
  }

  /**
   Adds a segment to the writer's list of segments.
   */
  public void addSegment(ValueNode segment) {
    segments.add(segment);
  }

  /**
   Writes all segments to the output sink.
   */
  public void writeAll() {
    for (int i = 0; i < segments.size(); i++) {
      // The list order is the output order, so each scan's header segments precede the data
      // segment queued after them.
      segments.get(i).write(writer);
    }
  }

  /**
   Adds a single scan (and optional header) for a ScanComponent to the list of segments.
   */
  public void addSingleScan(
    int blockIndex, ArrayAccessor<Byte> buffer, int blockSize, ScanComponent scanInfo) {
    if (scanInfo.getOutputWriter() != null) {
      addSegment(JpegSegment.createFromImageInfo(scanInfo.getOutputWriter()));
    }

    // The counter is incremented before the header is built, so the first scan is numbered 1 and
    // every later scan gets the next integer.
    position++;
    // A block width of zero sends 1 instead of the block count. For example, width 0 gives 1,
    // while width 4 with a block count of 3 gives 3.
    int execStart = (scanInfo.getBlockWidth() != 0) ? scanInfo.getBlockCount() : 1;
    addSegment(JpegSegment.createScanHeader(
      position, execStart, scanInfo.getBlockHeight(), scanInfo.getBlockWidth()));

    addSegment(new TileTask(blockIndex, buffer, blockSize, scanInfo));
  }

  /**
   Adds a scan (and optional header) for a ScanComponent to the list of segments,
   covering several buffers and their corresponding indices.
   */
  public void addArrayScan(
      ArrayAccessor<Byte>[] buffers, 
      int[] indices,
      ScanComponent scanInfo) {
    if (scanInfo.getOutputWriter() != null) {
      addSegment(JpegSegment.createFromImageInfo(scanInfo.getOutputWriter()));
    }
    
    position++;
    
    int execStart = (scanInfo.getBlockWidth() != 0) ? scanInfo.getBlockCount() : 1;
    addSegment(JpegSegment.createScanHeader(
      position, execStart, scanInfo.getBlockHeight(), scanInfo.getBlockWidth()));
    
    addSegment(new ArrayScanSegment(buffers, indices, scanInfo));
  }
}

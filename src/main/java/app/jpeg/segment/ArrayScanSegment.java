/*
 * Scan segment that holds several component buffers, each with its start offset, and one
 * ScanComponent. When run, it builds a writer from the sink and the component's output writer,
 * then builds and writes one code block per component, in component order.
 */
package app.jpeg.segment;

import app.array.ArrayAccessor;
import app.file.ByteSink;

public class ArrayScanSegment extends ValueNode {
	private final ArrayAccessor<Byte>[] buffers;
	private final int[] offsets;
	private final ScanComponent table;

	public ArrayScanSegment(final ArrayAccessor<Byte>[] buffers, final int[] offsets, final ScanComponent table) {
		super();
		this.buffers = buffers;
		this.offsets = offsets;
		this.table = table;
	}

	@Override
	public void run(final ByteSink writer) {
		final FieldAnnotation valueConverter = ValueNode.createWriter(writer, this.table, this.table.getOutputWriter());
		for (int index = 0; index < this.buffers.length; index++) {
			final CodeBlock block = ValueNode.createBlock(index, this.buffers[index], this.offsets[index], this.table, this.table.getXIndices()[index]);
			valueConverter.write(index, block);
		}
	}
}

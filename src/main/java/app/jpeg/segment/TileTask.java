/*
 * Holds one index, buffer, band and ScanComponent. When run, it builds a writer from the sink and
 * the component's output writer, builds a code block for that index, and writes the block.
 */
package app.jpeg.segment;

import app.array.ArrayAccessor;
import app.file.ByteSink;

public class TileTask extends ValueNode {
	private final int index;
	private final ArrayAccessor<Byte> buffer;
	private final int band;
	private final ScanComponent table;
	
	public TileTask(final int index, final ArrayAccessor<Byte> buffer, final int band, final ScanComponent table) {
		super();
		this.index = index;
		this.buffer = buffer;
		this.band = band;
		this.table = table;
	}
	
	@Override
	public void run(final ByteSink writer) {
		final FieldAnnotation value_converter = ValueNode.createWriter(writer, this.table, this.table.getOutputWriter());
		// The component's X index array must have an entry at this task's index, or this throws.
		final CodeBlock block = ValueNode.createBlock(this.index, this.buffer, this.band, this.table, this.table.getXIndices()[this.index]);
		value_converter.write(this.index, block);
	}
}

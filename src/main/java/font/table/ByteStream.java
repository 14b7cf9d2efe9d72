/*
 * Keeps a stack of byte-array windows, each with data, a start offset and a length, and reads
 * bytes relative to the window on top. Segment objects are never discarded: popSegment only moves
 * the index down, and a later pushSegment reuses the object at the next index instead of
 * allocating. size tracks the highest index allocated so far.
 */
package font.table;

import app.arrays.IndexOutOfRangeError;
import app.collections.generic.GrowableList;

/**
 * 
 * Stream over a stack of byte array segments; reads address
 * the current segment.
 *
 */
final class ByteStream {
	static final class Segment {
		private Segment(){}
		public int length;
		public byte [] data;
		public int offset;
	}
	private ByteStream.Segment currentSegment(){
		return segments.getAt(index);
	}
	//segments allocated so far
	private GrowableList<ByteStream.Segment> segments = new GrowableList<ByteStream.Segment>();
	//index of the current segment in the segments collection
	private int index = -1;
	
	//index of the last allocated segment
	private int size = -1;
	
	/**
	 * i is relative to the segment's offset and only its upper bound is checked, so with offset 4
	 * and length 10, i = 9 reads data[13].
	 */
	public final byte byteAt(int i){
		if (i >= currentSegment().length)
			throw new IndexOutOfRangeError();
		return currentSegment().data[currentSegment().offset + i];
	}

	public ByteStream(byte [] data){
		this.pushArray(data);
	}
	
	public ByteStream(byte[] data, int offset, int lenght){
		this.pushSegment(data, offset, lenght);
	}

	/**
	 * Leaves index at -1, so a segment must be pushed before byteAt or currentLength is called.
	 */
	public ByteStream(){
	
	}
	
	/**
	 * Stops at index 0, so the first pushed segment is never popped.
	 */
	public final void popSegment(){
		if (index > 0)
			index--;
	}
	
	public final long currentLength(){	
		return segments.getAt(index).length;
	}
	
	/**
	 * Example: push A, push B, then pop leaves index 0 and size 1; pushing C then reuses B's
	 * Segment object and overwrites its fields.
	 */
	public final void pushSegment(byte[] data, int offset, int length){
		if (index < size)
			index++;
		else{
			index++;
			size++;
			segments.add(new ByteStream.Segment());
		}
		currentSegment().data = data;
		currentSegment().offset = offset;
		currentSegment().length = length;
	}
	
	public final void pushArray(byte[] data){
		pushSegment(data, 0, data.length);
	}
}

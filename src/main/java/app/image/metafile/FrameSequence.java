/*
 * Holds a fixed-size array of ImageFrame slots, one by default or count, all initially null;
 * dispose hands the sequence to ObjectSink.discard.
 */
package app.image.metafile;

import app.array2.Disposable;
import app.array2.ObjectSink;

public final class FrameSequence implements Disposable {
	public FrameSequence() {
		this.frames = new ImageFrame[1];
	}

	public FrameSequence(int count) {
		// A negative count throws NegativeArraySizeException.
		this.frames = new ImageFrame[count];
	}

	private ImageFrame[] frames; public final ImageFrame[] getFrames() { return frames; }



	@Override
	public final void dispose() { ObjectSink.discard(this); 
	
	}
}

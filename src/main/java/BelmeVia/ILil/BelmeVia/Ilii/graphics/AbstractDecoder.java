/*
 * Base for a disposable object that is bound to a SubStream and can save itself back into it or
 * write itself into any byte stream. Subclasses supply prepare, isOpen and writeStreamImpl.
 * Every write locks on the shared wrapper found for the target. If that target is the object's own
 * source and the object isn't open yet, prepare runs first and the stream position is restored
 * afterwards. After writing, notifyChanged runs the static handlers unless notifications are
 * paused. The wrapper is registered with StreamCache in a finally block, so registration happens
 * even when writing fails.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.Log2;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.file.ByteSink;
import app.file.ByteStream;
import app.geometry.LevelTask;
import app.geometry.LongArrayOp;
import app.geometry.SharedStream;
import app.geometry.StreamCache;
import image.png.util.ElementList;
import io.writer.StreamCopier;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.GeneralFailure;
import imaging.sdk.core.base.internal.util.streams.ByteStreamProvider;
import psd.error.ArgumentNullException;
import thread.scheduling.AutoResetEvent;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractDecoder extends DisposableResource {
	protected final Object lock;
	private SubStream stream;
	/**
	 * Both events start signalled. readMutex is reset by the first caller that claims the
	 * exclusive flag and set again by releaseLock.
	 */
	final AutoResetEvent readMutex;
	final AutoResetEvent writeMutex;
	final AtomicInteger activeCount;
	final Object countLock;
	/**
	 * While this is true, acquireLock skips both timed waits. acquireLock(true) sets it and
	 * releaseLock(true) clears it.
	 */
	boolean dirty;
	private boolean notifyingPaused;
	private boolean exclusiveHeld;
	/**
	 * These are static, so every instance shares them. A null handler makes notifyChanged skip
	 * that step.
	 */
	static LongArrayOp positionHandler;
	static LevelTask levelTask;
	static final Object staticLock;
	/**
	 * Handed to the position handler inside a one-element array, so the handler can replace it.
	 */
	protected long position;
	public static final ElementList<LongArrayOp> positionSource;
	public static final ElementList<LevelTask> sizeSource;
	static {
		staticLock = new Object();
		positionSource = new LayoutDefaults();
		sizeSource = new LevelTaskList();
	}

	protected AbstractDecoder() {
		lock = new Object();
		readMutex = new AutoResetEvent(true);
		writeMutex = new AutoResetEvent(true);
		activeCount = new AtomicInteger(0);
		countLock = new Object();
		dirty = false;
		notifyingPaused = false;
		exclusiveHeld = false;
	}

	/**
	 * When replace is true, the stream is truncated and rewound before writing. When it is false,
	 * the content is kept and the stream is repositioned with seek(0, 2).
	 */
	private void writeStreamInternal(boolean replace) {
		// A seekable source is drawn into directly. Otherwise the output is drawn into a ByteSink
		// first, and the target is only truncated or repositioned once drawing has finished
		// without an error.
		if (isSeekable()) {
			synchronized (stream.value()) {
				if (!isOpen()) {
					// prepare may move the stream, so the caller's position is saved and put
					// back.
					long oldPos = stream.getStream().position2();
					prepare();
					stream.getStream().setPosition(oldPos);
				}
				if (replace) {
					stream.setLength(0L);
					stream.rewind();
				} else {
					stream.seek(0L, 2);
				}
				draw(stream.getStream());
			}
		} else {
			synchronized (stream.value()) {
				ByteSink byteSink = new ByteSink();
				try {
					int length;
					if (!isOpen()) {
						long oldPos = stream.getStream().position2();
						prepare();
						stream.getStream().setPosition(oldPos);
					}
					draw(byteSink);
					if (replace) {
						stream.setLength(0L);
						stream.rewind();
					} else {
						stream.seek(0L, 2);
					}
					byte[] bArr = new byte[1048576];
					long j = byteSink.length3();
					byteSink.setPosition(0L);
					// copy the buffered output to the underlying stream in 1 MB chunks
					while (j > 0) {
						// For example, 2621440 buffered bytes are copied as 1048576, 1048576 and
						// then 524288. A short read throws instead of writing partial data.
						length = (int) MathOps.minLong(j, 1048576L);
						int bytesRead = byteSink.readBytes(bArr, 0, length);
						if (bytesRead == length) {
							stream.writeRange(bArr, 0, bytesRead);
							j -= (long) bytesRead;
						} else {
							throw new GeneralFailure(
									StringUtils2.formatInvariant("Failed to read {0} bytes from stream. Only {1} were read",
											Integer.valueOf(length), Integer.valueOf(bytesRead)));
						}
					}
				} finally {
					// The sink is disposed even when drawing or copying throws.
					byteSink.dispose();
				}
			}
		}
	}

	/**
	 * Unless the object is dirty, waits up to 5000 ms on writeMutex; on timeout it only logs and
	 * carries on. The first caller that finds exclusiveHeld false claims it and resets readMutex.
	 * A caller that finds it already held waits up to 5000 ms on readMutex and then claims it as
	 * well. Passing true marks the object dirty, so later calls skip both waits until
	 * releaseLock(true).
	 */
	protected final void acquireLock(boolean z) {
		if (!dirty && !writeMutex.waitOne(5000)) {
			Log2.print("Timeout is reached for NonMutuallyExclusiveOperationIsNotRunningEvent");
		}
		if (!this.exclusiveHeld) {
			this.exclusiveHeld = true;
			readMutex.reset();
		} else {
			if (!dirty && !readMutex.waitOne(5000)) {
				Log2.print("Timeout is reached for MutuallyExclusiveOperationIsNotRunningEvent");
			}
			this.exclusiveHeld = true;
		}
		if (z && !this.dirty) {
			this.dirty = true;
		}
	}

	public abstract void prepare();

	protected final void lockNonExclusive() {
		acquireLock(false);
	}

	/**
	 * Passing true also clears dirty, so the next acquireLock waits again. In every case the
	 * exclusive flag is dropped and readMutex is set, releasing a caller waiting on it.
	 */
	protected final void releaseLock(boolean z) {
		if (z) {
			this.dirty = false;
		}
		this.exclusiveHeld = false;
		this.readMutex.set();
	}

	public SubStream getStream() {
		return this.stream;
	}

	/**
	 * Locks on the value of the shared wrapper found for sourceStream, so writes through that
	 * wrapper are serialized. The load-first step runs only when the target is this object's own
	 * source and the object isn't open. notifyChanged runs inside the same lock, after
	 * writeStreamImpl has finished.
	 */
	public void draw(ByteStream sourceStream) {
		checkNotDisposed();
		SharedStream newSharedStream = SharedStream.findShared(sourceStream);
		try {
			synchronized (newSharedStream.value()) {
				if (this.stream != null && newSharedStream == this.stream.getStream() && !isOpen()) {
					long oldPos = newSharedStream.position2();
					prepare();
					newSharedStream.setPosition(oldPos);
				}
				writeStreamImpl(newSharedStream);
				notifyChanged(newSharedStream);
			}
		} finally {
			StreamCache.getInstance().register(newSharedStream);
		}
	}

	/**
	 * Requires a source stream, then rewrites it in full through writeStreamInternal(true).
	 */
	public void save() {
		checkNotDisposed();
		if (this.stream != null) {
			writeStreamInternal(true);
		} else {
			throw new AppFailure("Cannot perform save operation when underlying stream is not defined.");
		}
	}

    /**
     * Here stream is the parameter and hides the field. A ByteStreamProvider exposes a ByteStream to draw
     * into directly. Any other OutputStream is fed through a ForwardingStream that is handed to
     * StreamCopier.
     */
    public void writeTo(OutputStream stream) {
        if (stream instanceof ByteStreamProvider) {
            ByteStreamProvider provider = (ByteStreamProvider) stream;
            draw(provider.asByteStream());
            return;
        }
        StreamCopier.writeTo(new ForwardingStream(this, stream, this));
    }

	/**
	 * Reads nothing itself. When newStream shares a wrapper with this object's source and the
	 * object isn't open yet, it calls prepare and restores the position afterwards.
	 */
	final void readStream(ByteStream newStream) {
		checkNotDisposed();
		SharedStream newSharedStream = SharedStream.findShared(newStream);
		try {
			synchronized (newSharedStream.value()) {
				// The one-element array serves as an out parameter for findSharedWrapper, whose
				// return value says whether a wrapper was found.
				SharedStream[] temp = new SharedStream[1];
				temp[0] = null;

				boolean found = SharedStream.findSharedWrapper(stream, temp);
				SharedStream currentSharedStream = temp[0];

				if (found && (stream != null) && (newSharedStream == currentSharedStream) && !isOpen()) {
					long newpos = newSharedStream.position2();
					prepare();
					newSharedStream.setPosition(newpos);
				}
			}
		} finally {
			StreamCache.getInstance().register(newSharedStream);
		}
	}

	public void notifyChanged(ByteStream stream) {
		if (!this.notifyingPaused) {
			// The static handler is copied to a local, so the value that is null-checked is the
			// same one that is called. For example, if position is 0 and the handler stores 128 in
			// nums[0], position becomes 128.
			LongArrayOp currentPositionHandler = positionHandler;
			if (currentPositionHandler != null) {
				long[] nums = new long[1];
				nums[0] = this.position;
				currentPositionHandler.process(nums, stream);
				this.position = nums[0];
			}
			LevelTask currentLevelTask = levelTask;
			if (currentLevelTask != null) {
				currentLevelTask.resetLevel();
			}
		}
	}

	/**
	 * Writes nothing. Returns true only when newStream resolves to the same shared wrapper as this
	 * object's source, and false when no wrapper is found or the wrappers differ.
	 */
	final boolean tryWriteStream(ByteStream newStream) {
		boolean z;
		checkNotDisposed();
		SharedStream newSharedStream = SharedStream.findShared(newStream);
		try {
			synchronized (newSharedStream.value()) {
				z = true;

				SharedStream[] temp = new SharedStream[1];
				temp[0] = null;

				boolean found = SharedStream.findSharedWrapper(stream, temp);
				SharedStream currentSharedStream = temp[0];

				if ((!found) || (newSharedStream != currentSharedStream)) {
					z = false;
				}
			}
			return z;
		} finally {
			StreamCache.getInstance().register(newSharedStream);
		}
	}

	public void setNotifyingPaused(boolean paused) {
		this.notifyingPaused = paused;
	}

	public abstract boolean isOpen();

	protected final void releaseExclusiveLock() {
		releaseLock(false);
	}

	/**
	 * Null is rejected. Passing the current stream returns early, so it isn't released while still
	 * in use. Otherwise the old stream is released to StreamCache, and the new one is stored even
	 * if releasing throws.
	 */
	public void setStreamSource(SubStream subStream) {
		if (subStream == null) {
			throw new ArgumentNullException("value");
		}
		if (subStream == this.stream) {
			return;
		}
		try {
			StreamCache.releaseStream(this.stream);
		} finally {
			this.stream = subStream;
		}
	}

	/**
	 * Releases the source stream before the superclass frees its own resources.
	 */
	@Override
	protected void releaseResources() {
		StreamCache.releaseStream(this.stream);
		super.releaseResources();
	}

	protected abstract void writeStreamImpl(ByteStream byteStream);

	/**
	 * Defaults to false, which makes writeStreamInternal buffer the whole output in memory. A
	 * subclass returns true to draw straight into its source.
	 */
	public boolean isSeekable() {
		return false;
	}
}

/*
 * Wraps a native socket handle from SocketFactory and offers synchronous and queued asynchronous
 * reads and writes on it. Every native call reports its error through a one-element status array:
 * a nonzero code becomes a GeneralFailureException, and lastCallSucceeded records whether the last
 * call worked. beginRead and beginWrite put an AsyncResult on a per-direction queue, and only the
 * request that finds the queue empty starts work. Each finished operation's signalCompletion
 * dequeues itself and starts the next one, or fails every pending request once disposal has begun.
 * endRead and endWrite wait on the result's wait handle and then rethrow any stored error.
 */
package app.net.socket;

import app.core.runtime.platform.system.lib.net.SocketFactory;
import app.core.runtime.platform.system.lib.net.SocketImpl;
import app.array2.Disposable;
import app.array2.ObjectSink;
import app.array2.ObjectsUtil;
import app.collections.CircularQueue;
import app.errors.general.GeneralFailureException;
import auth.ntlm.IpAddress;
import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.Session;
import net.jalvovia.cookie.IPEndPoint;
import app.resource.ptfl.task.EncodeRunner;
import css.values.ComponentLookup;
import image.png.util.Content;
import image.png.util.KeyedItem;
import image.png.util.Task;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;
import psd.error.ObjectDisposedException;
import thread.scheduling.AutoResetEvent;
import thread.scheduling.TaskDispatcher;
import thread.scheduling.WaitHandle;
import app.arrays.TypeUtil;

/**
 * Provides functionality for reading and writing data to and from native protocol objects.
 */
public class AsyncNativeStream implements Disposable {
   /**
    * Tri-state cache shared by all instances: -1 until the first probe runs, then 1 if a probe
    * stream could be opened and 0 if opening it threw.
    */
   private static int basicProbeResult = -1;
   /**
    * Starts at -1, and probeNativeSupport sets it to 1 when the second probe stream opens and
    * closes without an exception.
    */
   private static int extendedProbeResult = -1;
   /**
    * Set only when releaseHandle actually detaches a non-null handle; ensureOpen needs both this
    * and disposeStarted.
    */
   private boolean nativeReleased;
   /**
    * Package-visible so AsyncResult.signalCompletion can mark finished operations as disposed and
    * stop starting queued ones.
    */
   boolean disposeStarted;
   /**
    * Mirrors the last mode that setBlocking applied successfully; it is never read back from the
    * native handle.
    */
   boolean blocking;
   /**
    * FIFO of pending asynchronous reads whose head is the one being executed; every access
    * synchronizes on the queue itself.
    */
   private CircularQueue readQueue;
   private CircularQueue writeQueue;
   /**
    * Set to true by every successful native transfer; hard errors and release clear it, while the
    * two would-block codes leave it unchanged.
    */
   private boolean lastCallSucceeded;
   private int streamType;
   private int socketType;
   private int flags;
   private SocketImpl nativeHandle;

   /**
    * Opens the native socket at once; a nonzero status throws, so the constructor returns no
    * instance without a handle.
    */
   public AsyncNativeStream(int streamType, int socketType, int flags) {
      this.blocking = true;
      this.readQueue = new CircularQueue(2);
      this.writeQueue = new CircularQueue(2);
      this.lastCallSucceeded = false;
      this.streamType = streamType;
      this.socketType = socketType;
      this.flags = flags;
      
      // The single-element array is an out-parameter that the native call fills with its error
      // code, a pattern repeated throughout the class.
      int[] status = {0};
      this.nativeHandle = SocketFactory.create(streamType, socketType, flags, status);
      int error = status[0];
      if (error != 0) {
         throw new GeneralFailureException(error);
      }
   }

   /**
    * Triggers the cached probe first, so the first call may open and close a throwaway stream.
    */
   public static boolean isExtendedSupported() {
      probeNativeSupport();
      return extendedProbeResult == 1;
   }

   /**
    * Performs exactly one native receive and returns the count that receive2 reports; it does no
    * argument checks, because readBytes and runRead validate first.
    */
   private int readChunk(byte[] buffer, int offset, int count, int flags) {
      int[] status = {0};
      int received = nativeHandle.receive2(buffer, offset, count, flags, status);
      
      int err = status[0];
      if (err != 0) {
         // 10035 and 10036 only mean the call would block or is still in progress
         if (err != 10035 && err != 10036) {
            lastCallSucceeded = false;
         }
         throw new GeneralFailureException(err);
      }
      lastCallSucceeded = true;
      return received;
   }

   /**
    * The disposeStarted guard makes this run once, so a finalize after close does nothing. The
    * handle is detached before close is called, so even if close reports an error and throws, the
    * object stays disposed with a null handle.
    */
   private void releaseHandle() {
      if (disposeStarted) return;
      disposeStarted = true;
      lastCallSucceeded = false;
      
      SocketImpl h = nativeHandle;
      if (h != null) {
         nativeReleased = true;
         nativeHandle = null;
         
         int[] status = {0};
         h.close(status);
         int err = status[0];
         if (err != 0) {
            throw new GeneralFailureException(err);
         }
      }
   }

   /**
    * Opens and immediately closes a throwaway stream with each fixed parameter set, and treats any
    * RuntimeException as lack of support. The basic result leaves -1 on its first run, so that
    * probe happens at most once; a failed second probe leaves its value at -1, so a later call
    * tries again.
    */
   public static void probeNativeSupport() {
      if (basicProbeResult == -1) {
         try {
            new AsyncNativeStream(2, 1, 6).close();
            basicProbeResult = 1;
         } catch (RuntimeException e) {
            basicProbeResult = 0;
         }
      }
      if (extendedProbeResult == -1 && extendedProbeResult != 0) {
         try {
            new AsyncNativeStream(23, 1, 6).close();
            extendedProbeResult = 1;
         } catch (RuntimeException e) {

         }
      }

   }

   /**
    * Forwards straight to setOption; flushBuffers uses it with a null option value and buffer,
    * carrying its integer in the length slot.
    */
   private static void invokeNativeCall(SocketImpl socket, int level, int optionName, 
         Object optionValue, byte[] buffer, int length, int[] status) {
      socket.setOption(level, optionName, optionValue, buffer, length, status);
   }

   /**
    * One sendTo toward an explicit endpoint; runWrite calls it repeatedly until the whole range
    * has been sent.
    */
   private int processChunk(byte[] buffer, int offset, int count, int flags, Session endpoint) {
      int[] status = {0};
      int sent = nativeHandle.sendTo(buffer, offset, count, flags, endpoint, status);
      
      int err = status[0];
      if (err != 0) {
         if (err != 10035 && err != 10036) {
            lastCallSucceeded = false;
         }
         throw new GeneralFailureException(err);
      }
      lastCallSucceeded = true;
      return sent;
   }

   /**
    * endpoints is a one-element in/out array: its element must be non-null because it is
    * serialized into a Frame, and the native call may replace that frame with the sender's
    * address.
    */
   private int processChunkInPlace(byte[] buffer, int offset, int count, int flags, Session[] endpoints) {
      ensureOpen();
      
      Frame[] frames = { endpoints[0].getResult() };
      int[] status = {0};
      int received = nativeHandle.receiveFrom(buffer, offset, count, flags, frames, status);
      Frame frame = frames[0];

      int err = status[0];
      if (err != 0) {
         if (err != 10035 && err != 10036) {
            lastCallSucceeded = false;
         }
         throw new GeneralFailureException(err);
      }
      lastCallSucceeded = true;
      // A null frame leaves the caller's endpoint untouched; otherwise a new endpoint is built
      // from the old one's create method.
      if (frame != null) {
         endpoints[0] = endpoints[0].withPayload(frame);
      }

      return received;
   }

   /**
    * A zero count returns at once without calling the native handle or changing lastCallSucceeded.
    */
   private int finishChunk(byte[] buffer, int offset, int count, int flags) {
      if (count == 0) {
         return 0;
      } else {
         int[] status = {0};
         int done = nativeHandle.write(buffer, offset, count, flags, status);
         
         int err = status[0];
         if (err != 0) {
            if (err != 10035 && err != 10036) {
               lastCallSucceeded = false;
            }
            throw new GeneralFailureException(err);
         }
         lastCallSucceeded = true;
         return done;
      }
   }

   public static boolean isBasicSupported() {
      probeNativeSupport();
      return basicProbeResult == 1;
   }

   /**
    * Throws only after a handle was really released; when disposal starts with a null handle,
    * nativeReleased stays false and this check passes.
    */
   private void ensureOpen() {
      if (disposeStarted && nativeReleased) {
         throw new ObjectDisposedException(ObjectsUtil.classOf(this).getFullName());
      }
   }

   private static void connectEndpoint(SocketImpl socket, Session endpoint, int[] status) {
      socket.connect(endpoint, status);
   }

   /**
    * Rejects null and wildcard addresses before the native connect; success sets
    * lastCallSucceeded, but a failure throws without clearing it.
    */
   public void connect(Session remoteEP) {
      this.ensureOpen();
      if (remoteEP == null) {
         throw new ArgumentNullException("remoteEP");
      } else {
         if (TypeUtil.isInstance(remoteEP, IPEndPoint.class)) {
            IPEndPoint address = (IPEndPoint)remoteEP;
            // a wildcard address cannot be connected to (10049: address not available)
            if (address.getAddress().equals(IpAddress.ANY_IPV4) || address.getAddress().equals(IpAddress.ANY_IPV6)) {
               throw new GeneralFailureException(10049);
            }
         }

         int[] status = {0};
         connectEndpoint(nativeHandle, remoteEP, status);
         int err = status[0];
         
         if (err != 0) {
            throw new GeneralFailureException(err);
         }
         lastCallSucceeded = true;
      }
   }

   /**
    * Validates the range, for example buffer length 10 with offset 4 and count 6 passes, but count
    * 7 fails because 11 > 10. It then queues a mode-4 result and returns it without waiting.
    */
   public Content beginWrite(byte[] buffer, int offset, int count, int flags, Task callback, Object state) {
      this.ensureOpen();
      if (buffer == null) {
         throw new ArgumentNullException("buffer");
      } else if (offset < 0) {
         throw new ArgumentOutOfRangeException("offset must be >= 0");
      } else if (count < 0) {
         throw new ArgumentOutOfRangeException("size must be >= 0");
      } else if (offset + count > buffer.length) {
         throw new ArgumentOutOfRangeException("offset + size exceeds the buffer length");
      } else {
         synchronized(this.writeQueue) {
            AsyncResult result = new AsyncResult(this, state, callback, 4);
            result.buffer = buffer;
            result.offset = offset;
            result.count = count;
            result.flags = flags;
            this.writeQueue.enqueue(result);
            // A size of 1 means no earlier write is in flight, so this caller starts the work;
            // otherwise the predecessor's signalCompletion starts it later.
            if (this.writeQueue.size() == 1) {
               OperationRunner runTask = new OperationRunner(result);
               StartTask startTask = new StartTask(this, runTask);
               startTask.createAsyncResult(null, result);
            }
            return result;
         }
      }
   }

   public int unsupportedTransform(long code, byte[] input, byte[] output) {
      throw new NotImplementedException();
   }

   public void setBlocking(boolean blocking) {
      this.ensureOpen();
      int[] status = {0};
      nativeHandle.setBlocking(blocking, status);
      int err = status[0];
      if (err != 0) {
         throw new GeneralFailureException(err);
      } else {
         this.blocking = blocking;
      }
   }

   /**
    * Same queueing scheme as beginWrite on the read queue with mode 2; offset may equal
    * buffer.length when count is 0.
    */
   public Content beginRead(byte[] buffer, int offset, int count, int flags, Task callback, Object state) {
      this.ensureOpen();
      if (buffer == null) {
         throw new ArgumentNullException("buffer");
      } else if (offset >= 0 && offset <= buffer.length) {
         if (count >= 0 && offset + count <= buffer.length) {
            synchronized(this.readQueue) {
               AsyncResult result = new AsyncResult(this, state, callback, 2);
               result.buffer = buffer;
               result.offset = offset;
               result.count = count;
               result.flags = flags;
               this.readQueue.enqueue(result);
               if (this.readQueue.size() == 1) {
                  OperationRunner runTask = new OperationRunner(result);
                  StopTask stopTask = new StopTask(this, runTask);
                  stopTask.createAsyncResult(null, result);
               }

               return result;
            }
         } else {
            throw new ArgumentOutOfRangeException("size");
         }
      } else {
         throw new ArgumentOutOfRangeException("offset");
      }
   }

   /**
    * Accepts any AsyncResult whatever its mode, blocks until it completes, then rethrows the
    * stored error or returns the byte total.
    */
   public int endWrite(Content result) {
      this.ensureOpen();
      if (result == null) {
         throw new ArgumentNullException("result");
      } else {
         AsyncResult ar = TypeUtil.tryCast(result, AsyncResult.class);
         if (ar == null) {
            throw new ArgumentException("Invalid IAsyncResult", "result");
         } else {
            // Checking isReady first avoids creating a wait handle for finished operations;
            // getOptions creates an already-set event if completion happens in between.
            if (!result.isReady()) {
               result.getOptions().await();
            }
            ar.throwIfFailed();
            return ar.getBytesResult();
         }
      }
   }

   public void close() {
      this.dispose();
   }

   public int getSocketType() {
      return this.socketType;
   }

   public int endRead(Content result) {
      this.ensureOpen();
      if (result == null) {
         throw new ArgumentNullException("result");
      } else {
         AsyncResult ar = TypeUtil.tryCast(result, AsyncResult.class);
         if (ar == null) {
            throw new ArgumentException("Invalid IAsyncResult", "result");
         } else {
            if (!result.isReady()) {
               result.getOptions().await();
            }
            ar.throwIfFailed();
            return ar.getBytesResult();
         }
      }
   }

   public boolean isBlocking() {
      return this.blocking;
   }

   /**
    * Releases the native handle first and then hands the object to ObjectSink.discard.
    */
   @Override
   public void dispose() {
      this.releaseHandle();
      ObjectSink.discard(this);
   }

   /**
    * Releases the handle if the object is collected without being closed; after dispose the guard
    * in releaseHandle makes this a no-op.
    */
   @Override
   protected void finalize() throws Throwable {
      this.releaseHandle();
      super.finalize();
   }

   /**
    * Delegates to the native handle, so the hash changes to -1 once the handle is released.
    */
   @Override
   public int hashCode() {
      SocketImpl h = nativeHandle;
      if (h == null) {
         return -1;
      } else {
         return h.hashCode();
      }
   }

   /**
    * Synchronous counterpart of beginRead with the same bounds checks, followed by a single
    * readChunk.
    */
   public int readBytes(byte[] buffer, int offset, int count, int flags) {
      this.ensureOpen();
      if (buffer == null) {
         throw new ArgumentNullException("buffer");
      } else if (offset >= 0 && offset <= buffer.length) {
         if (count >= 0 && offset + count <= buffer.length) {
            return this.readChunk(buffer, offset, count, flags);
         } else {
            throw new ArgumentOutOfRangeException("size");
         }
      } else {
         throw new ArgumentOutOfRangeException("offset");
      }
   }

   public boolean getLastCallSucceeded() {
      return this.lastCallSucceeded;
   }

   /**
    * Makes one native send and returns the count accepted, with no retry loop for the rest, unlike
    * the asynchronous runFinish.
    */
   public int writeBytes(byte[] buffer, int offset, int count, int flags) {
      this.ensureOpen();
      if (buffer == null) {
         throw new ArgumentNullException("buffer");
      } else if (offset >= 0 && offset <= buffer.length) {
         if (count >= 0 && offset + count <= buffer.length) {
            return this.finishChunk(buffer, offset, count, flags);
         } else {
            throw new ArgumentOutOfRangeException("size");
         }
      } else {
         throw new ArgumentOutOfRangeException("offset");
      }
   }

   /**
    * Passes value in the length position with null value and buffer; nonzero status throws.
    */
   public void flushBuffers(int level, int optionName, int value) {
      this.ensureOpen();
      int[] status = {0};
      invokeNativeCall(nativeHandle, level, optionName, null, null, value, status);
      
      int err = status[0];
      if (err != 0) {
         throw new GeneralFailureException(err);
      }
   }

   /**
    * Only modes 0, 1 and 2 reach poll, with value passed as its second argument; a true result
    * sets lastCallSucceeded, and false leaves it as it was.
    */
   public boolean applyMode(int value, int mode) {
      this.ensureOpen();
      if (mode != 0 && mode != 1 && mode != 2) {
         throw new NotSupportedException("'mode' parameter is not valid.");
      } else {
         int[] status = {0};
         boolean result = nativeHandle.poll(mode, value, this, status);
         
         int err = status[0];
         if (err != 0) {
            throw new GeneralFailureException(err);
         }
         if (result) {
            lastCallSucceeded = true;
         }
         return result;
      }
   }

   /**
    * Maps the flag to 1 or 0 and passes it through flushBuffers with a fixed level and option.
    */
   public void setAutoFlush(boolean enabled) {
      this.flushBuffers(6, 1, enabled ? 1 : 0);
   }

   /**
    * Subclasses supply execute; createAsyncResult ignores its task argument and wraps a TaskEvent
    * holding this operation and the object o, which callers pass as the AsyncResult.
    */
   abstract static class AsyncOperation extends KeyedItem {

      public abstract void execute();

      public final Content createAsyncResult(Task task, Object o) {
         return EncodeRunner.start(new TaskEvent(this, this, null, o));
      }
   }

   /**
    * Runs one queued AsyncResult and keeps the running byte total across partial sends.
    */
   static final class OperationRunner {
      private int bytesDone;
      AsyncResult asyncResult;

      public OperationRunner(AsyncResult result) {
         this.asyncResult = result;
      }

      /**
       * For example, with count 10 and a send returning 4, bytesDone becomes 4, offset moves up by
       * 4 and count drops to 6, so the next send resumes there.
       */
      private void advance(int delta) {
         AsyncResult r = asyncResult;
         this.bytesDone += delta;
         r.offset += delta;
         r.count -= delta;
      }

      /**
       * One receiveFrom whose possibly updated endpoint is written back into the result; any
       * RuntimeException goes to setError, which also signals completion.
       */
      public final void runTransform() {
         int bytes;
         AsyncResult result;
         try {
            Session[] endpoints = new Session[1];
            endpoints[0] = this.asyncResult.endpoint;
            AsyncResult source = this.asyncResult;
            bytes = source.owner.processChunkInPlace(source.buffer, source.offset, source.count, source.flags, endpoints);
            result = this.asyncResult;
            result.endpoint = endpoints[0];
         } catch (RuntimeException error) {
            this.asyncResult.setError(error);
            return;
         }

         result.complete(bytes);
      }

      /**
       * One receive; the returned count becomes the result, with no retry when fewer bytes arrive.
       */
      public final void runRead() {
         int bytes;
         try {
            AsyncResult source = this.asyncResult;
            bytes = source.owner.readChunk(source.buffer, source.offset, source.count, source.flags);
         } catch (RuntimeException error) {
            this.asyncResult.setError(error);
            return;
         }

         this.asyncResult.complete(bytes);
      }

      /**
       * A partial send leaves count above zero, so a ClearTask continuation reschedules this same
       * runner for the remainder. On failure the bytes already sent stay in bytesDone, and
       * setError leaves bytesResult unchanged.
       */
      public final void runWrite() {
         try {
            AsyncResult source = this.asyncResult;
            int bytes = source.owner.processChunk(source.buffer, source.offset, source.count, source.flags, source.endpoint);
            this.advance(bytes);
            // Returning here skips signalCompletion, so this result stays at the queue head until
            // its last chunk is sent.
            if ((this.asyncResult).count > 0) {
               ClearTask continuation = new ClearTask(this);
               continuation.createAsyncResult(null, this.asyncResult);
               return;
            }

            (this.asyncResult).setBytesResult(this.bytesDone);
         } catch (RuntimeException error) {
            this.asyncResult.setError(error);
            return;
         }

         this.asyncResult.signalCompletion();
      }

      /**
       * Same loop as runWrite but with a plain send; a count of 0 completes at once with a total
       * of 0.
       */
      public final void runFinish() {
         try {
            AsyncResult source = this.asyncResult;
            int bytes = source.owner.finishChunk(source.buffer, source.offset, source.count, source.flags);
            this.advance(bytes);
            if ((this.asyncResult).count > 0) {
               CharUtils continuation = new CharUtils(this);
               continuation.createAsyncResult(null, this.asyncResult);
               return;
            }

            (this.asyncResult).setBytesResult(this.bytesDone);
         } catch (RuntimeException error) {
            this.asyncResult.setError(error);
            return;
         }

         this.asyncResult.signalCompletion();
      }
   }

   /**
    * Holds one queued operation's buffer range, endpoint and outcome; mode selects its queue and
    * the task that runs it next.
    */
   static final class AsyncResult implements Content {
      private Object state;
      private WaitHandle waitHandle;
      private int bytesResult;
      private boolean completed;
      public byte[] buffer;
      private Task operation;
      public int offset;
      public int count;
      public int flags;
      public Session endpoint;
      private RuntimeException error;
      public AsyncNativeStream owner;
      private int mode;

      AsyncResult() {
      }

      /**
       * flags is reset to 0 here, and the begin methods overwrite it with the caller's value.
       */
      public AsyncResult(AsyncNativeStream stream, Object state, Task op, int startMode) {
         this.owner = stream;
         boolean blocking = stream.blocking;
         SocketImpl handle = stream.nativeHandle;
         this.state = state;
         this.operation = op;
         this.mode = startMode;
         this.flags = 0;
      }

      @Override
      public final Object getPayload() {
         return this.state;
      }

      /**
       * Creates the event lazily under the result's lock, seeded with completed, so a handle
       * requested after completion is already set.
       */
      @Override
      public final WaitHandle getOptions() {
         synchronized(this) {
            if (this.waitHandle == null) {
               this.waitHandle = new AutoResetEvent(this.completed);
            }

            return this.waitHandle;
         }
      }

      @Override
      public final boolean isReady() {
         return this.completed;
      }

      public final void complete(int bytes) {
         this.bytesResult = bytes;
         this.signalCompletion();
      }

      /**
       * Rethrows the exact exception stored by setError, so each end call throws the same
       * instance.
       */
      public final void throwIfFailed() {
         if (this.error != null) {
            throw this.error;
         }
      }

      /**
       * Does not signal; runWrite and runFinish follow it with signalCompletion.
       */
      public final void setBytesResult(int bytes) {
         this.bytesResult = bytes;
      }

      public final void setError(RuntimeException ex) {
         this.error = ex;
         this.signalCompletion();
      }

      /**
       * Order matters: the disposal check may replace the outcome, then the result is marked
       * complete and waiters are woken. After that it leaves its queue and starts the next
       * operation or drains the queue, and the user callback runs last.
       */
      public final void signalCompletion() {
         // Except for plain reads in mode 2, an operation finishing after disposal began gets an
         // ObjectDisposedException in place of any earlier error.
         if (this.mode != 2 && this.owner.disposeStarted) {
            this.error = new ObjectDisposedException(this.owner.getClass().getName());
         }

         // Set before taking the lock, so a getOptions call that follows sees true and creates a
         // pre-set event.
         this.completed = true;
         synchronized (this) {
            WaitHandle wh = this.waitHandle;
            if (wh != null) {
               ((AutoResetEvent) wh).set();
            }
         }

         // modes 2 and 3 are queued on the read queue, 4 and 5 on the write queue
         CircularQueue queue = null;
         switch (this.mode) {
            case 2:
            case 3:
               queue = this.owner.readQueue;
               break;
            case 4:
            case 5:
               queue = this.owner.writeQueue;
         }

         if (queue != null) {
            AsyncOperation task = null;
            AsyncResult nextResult = null;

            synchronized (queue) {
            	// Removes the head entry, which is this result, because only the head operation
            	// ever runs.
            	queue.dequeue();
               if (queue.size() > 0) {
                  nextResult = (AsyncResult)queue.peek();
                  if (!this.owner.disposeStarted) {
                     OperationRunner runTask = new OperationRunner(nextResult);
                     switch (nextResult.mode) {
                        case 2:
                           task = new NextReadTask(this, runTask);
                           break;
                        case 3:
                           task = new ResetTask(this, runTask);
                           break;
                        case 4:
                           task = new NextWriteTask(this, runTask);
                           break;
                        case 5:
                           task = new NextSendTask(this, runTask);
                     }
                  } else {
                     // Once disposal has begun, every remaining request is removed and each is
                     // handed to a dispatched alphaPresent task, never run.
                     Object[] results = queue.toArray(new Object[0]);
                     queue.clear();

                     for(int i = 0; i < results.length; ++i) {
                        TaskDispatcher.dispatch(new TaskValueSetter(this, (AsyncResult) results[i]), null);
                     }
                  }
               }
            }

            // The next operation starts only after the queue lock is released, so beginRead or
            // beginWrite can enqueue without waiting on it.
            if (task != null) {
               task.createAsyncResult(null, nextResult);
            }
         }

         // The callback runs after the result and the queue are updated, so it can call endRead or
         // endWrite without blocking.
         if (this.operation != null) {
            this.operation.execute(this);
         }

      }

      /**
       * Stays 0 until complete or setBytesResult stores a count.
       */
      public final int getBytesResult() {
         return this.bytesResult;
      }

      /**
       * Finishes a request that disposal took off its queue before it ran: it fails with
       * ObjectDisposedException, waiters are woken and the callback runs, and no queue is touched.
       */
      static void applyValue(AsyncResult result, Object value) {
         result.error = new ObjectDisposedException(result.owner.getClass().getName());
         result.completed = true;
         synchronized (result) {
            WaitHandle wh = result.waitHandle;
            if (wh != null) {
               ((AutoResetEvent) wh).set();
            }
         }
         if (result.operation != null) {
            result.operation.execute(result);
         }
      }
   }
}

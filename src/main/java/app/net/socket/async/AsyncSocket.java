/*
 * Wraps a native socket handle from SocketFactory and offers blocking send, receive, connect, poll
 * and option calls, plus begin/end pairs for asynchronous send and receive. Every native call
 * reports failure through a one-element int array, which the class turns into a SocketException
 * while also updating the connected flag. Each asynchronous request is an AsyncResult kept in a
 * per-direction queue, sendQueue or receiveQueue. Only the head of each queue runs, and
 * signalCompletion dequeues it and launches the next one. OperationRunner performs the I/O on a
 * launched task, and completion wakes waiters in endSend or endReceive and then calls the user
 * callback.
 */
package app.net.socket.async;

import app.arrays.AbstractTextBase;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.ObjectHelper;
import app.arrays.Disposable;
import app.arrays.ElementHandle;
import app.arrays.Node2;
import app.arrays.NoOpSink;
import app.arrays.NotImplementedException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.UnsupportedMethodException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.CircularQueue;
import auth.ntlm.IpAddress;
import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.IPEndPoint;
import net.jalvovia.cookie.Session;
import app.threading.BackgroundDispatcher;
import app.threading.SignalBase;
import app.threading.SignaledEvent;
import app.collect.Types;
import app.net.task.TaskLauncher;
import net.solvonix.SocketFactory;
import net.solvonix.SocketOps;

public class AsyncSocket
    implements Disposable
{
	/**
	 * Base for the work items that run one OperationRunner step away from the caller's thread;
	 * subclasses supply run, and start hands the item to TaskLauncher.
	 */
	abstract static class AsyncOperation extends AbstractTextBase
	{
		protected AsyncOperation()
		{
		}

		public final ElementHandle start(Node2 callback, Object state)
		{
			// The operation and the caller's state object are wrapped together in a BitReader, and
			// the handle that TaskLauncher.launch returns is what start returns.
			BitReader launchable = new BitReader(this, this, null, state);
			return TaskLauncher.launch(launchable);
		}

		public abstract void run();

	}

	/**
	 * Shared record of one queued asynchronous transfer. OperationRunner.advance moves buffer,
	 * offset and size forward as partial transfers succeed, so size always holds the bytes still
	 * to go.
	 */
	static final class AsyncResult
		implements ElementHandle
	{
		private Object asyncState;
		private volatile boolean completed;
		private Node2 callback;
		public Session remoteEndPoint;
		/**
		 * Kinds 2 and 3 belong to the send queue and kinds 4 and 5 to the receive queue; beginSend
		 * creates kind 2 and beginReceive creates kind 4.
		 */
		private int operationKind;
		private RuntimeException error;
		public int flags;
		/**
		 * Created lazily by getContext, so results that are never waited on never allocate an
		 * event.
		 */
		private SignalBase waitHandle;
		public int offset;
		private int bytesTransferred;
		public byte[] buffer;
		public AsyncSocket owner;
		public int size;

		AsyncResult()
		{
		}

		public AsyncResult(AsyncSocket owner, Object state, Node2 cb, int operation)
		{
			this.owner = owner;
			boolean currentBlocking = owner.blocking;
			SocketOps currentHandle = owner.handle;
			this.asyncState = state;
			this.callback = cb;
			this.operationKind = operation;
			this.flags = 0;
		}

		@Override
		public final Object getData()
		{
			return asyncState;
		}

		@Override
		public final SignalBase getContext()
		{
			// The lock pairs with the one in signalCompletion. If the event is created after
			// completion it starts already set; if it exists before completion, signalCompletion
			// sees it and sets it. Either way a waiter cannot miss the signal.
			synchronized (this)
			{
				if (waitHandle == null)
				{
					waitHandle = new SignaledEvent(completed);
				}
			}
			return waitHandle;
		}

		@Override
		public final boolean isComplete()
		{
			return completed;
		}

		public final void complete(int value)
		{
			// Stores the count before signalling, so endSend or endReceive never reads a stale
			// value once they see the result complete.
			bytesTransferred = value;
			signalCompletion();
		}

		public final void throwIfError()
		{
			if (error != null)
			{
				throw error;
			}
			return;
		}

		public final int getBytesTransferred()
		{
			return bytesTransferred;
		}

		public final void setBytesTransferred(int value)
		{
			bytesTransferred = value;
		}

		/**
		 * The order matters: mark the result complete, wake waiters, start the next queued
		 * operation, and only then call the callback. A callback that begins a new transfer
		 * therefore finds the queue already advanced.
		 */
		public final void signalCompletion()
		{
			// Kind 2 is left out, so a send that finishes after disposal keeps its own outcome,
			// while every other kind is turned into an ObjectDisposedException failure.
			if (operationKind != 2 && owner.disposed)
			{
				error = new ObjectDisposedException(Types.typeName(owner.getClass()).toString());
			}
			completed = true;
			synchronized (this)
			{
				SignalBase handle = waitHandle;
				if (handle != null)
				{
					SignaledEvent mre = (SignaledEvent)handle;
					mre.set();
				}
			}
			CircularQueue queue = null;
			switch (operationKind)
			{
				case 2:
				case 3:
				{
					queue = owner.sendQueue;
					break;
				}
				case 4:
				case 5:
				{
					queue = owner.receiveQueue;
					break;
				}
			}
			if (queue != null)
			{
				AsyncResult asyncResult = null;
				AsyncOperation op = null;
				synchronized (queue)
				{
					// The finished result is always the queue head, because only the head is ever
					// started, so dequeue removes exactly this result.
					queue.dequeue();
					if (queue.size() > 0)
					{
						AsyncResult temp = (AsyncResult)queue.peek();
						// Live socket: the new head is wrapped in the AsyncOperation subclass that
						// matches its kind and is started below.
						if (!(owner.disposed))
						{
							// Start the next queued operation of the same direction
							OperationRunner operationRunner = new OperationRunner(temp);
							switch (temp.operationKind)
							{
								case 2:
								{
									op = new SendOperation(this, operationRunner);
									break;
								}
								case 3:
								{
									op = new SendToOperation(this, operationRunner);
									break;
								}
								case 4:
								{
									op = new ConstructorInfo(this, operationRunner);
									break;
								}
								case 5:
								{
									op = new MapEntry(this, operationRunner);
									break;
								}
							}
							asyncResult = temp;
						}
						else
						{
							// Disposed socket: the remaining requests are taken out and never run.
							// Each is handed to BackgroundDispatcher through a CallbackAdapter
							// instead, and the queue ends up empty.
							Object[] items = queue.toArray(new Object[0]);
							queue.clear();
							for (int i = 0; i < SystemArray.wrapVector(items).getTotalLength(); i++)
							{
								AsyncResult item = (AsyncResult)items[i];
								BackgroundDispatcher.dispatch(new CallbackAdapter(this, item), null);
							}
						}
					}
				}
				// Launching happens outside the queue lock, so a new operation that finishes
				// quickly and re-enters signalCompletion does not wait on a lock this thread
				// holds.
				if (op != null)
				{
					op.start(null, asyncResult);
				}
			}
			Node2 cbTemp = callback;
			if (cbTemp != null)
			{
				cbTemp.execute(this);
			}
		}

		public final void completeWithError(RuntimeException ex)
		{
			error = ex;
			signalCompletion();
		}

		/**
		 * Finishes a request that disposal took off its queue before it ran: it fails with
		 * ObjectDisposedException, waiters are woken and the callback runs, and no queue is touched.
		 */
		static void completeCallback(AsyncResult result, Object state)
		{
			result.error = new ObjectDisposedException(Types.typeName(result.owner.getClass()).toString());
			result.completed = true;
			synchronized (result)
			{
				SignalBase handle = result.waitHandle;
				if (handle != null)
				{
					((SignaledEvent)handle).set();
				}
			}
			Node2 cbTemp = result.callback;
			if (cbTemp != null)
			{
				cbTemp.execute(result);
			}
		}

	}

	/**
	 * Does the actual I/O for one AsyncResult. Each run method ends by completing the result
	 * exactly once, with either a byte count or the caught exception.
	 */
	static final class OperationRunner
	{
		private int bytesDone;
		AsyncResult asyncResult;

		public OperationRunner(AsyncResult result)
		{
			this.asyncResult = result;
		}

		/**
		 * Example: offset 0, size 100 and a transfer of 40 give offset 40, size 60 and bytesDone
		 * 40.
		 */
		private void advance(int result)
		{
			asyncResult.offset += result;
			asyncResult.size -= result;
			bytesDone += result;
		}

		public final void runReceiveFrom()
		{
			int received;
			AsyncResult current;
			try
			{
				// The one-element array acts as an out parameter, so receiveFromInternal can
				// replace the endpoint with the address the data came from.
				Session[] tempRemoteEP = new Session[1];
				AsyncResult ar = asyncResult;
				tempRemoteEP[0] = ar.remoteEndPoint;
				received = ar.owner.receiveFromInternal(ar.buffer, ar.offset, ar.size, ar.flags, tempRemoteEP);
				current = asyncResult;
				current.remoteEndPoint = tempRemoteEP[0];
			}
			catch (RuntimeException ex)
			{
				asyncResult.completeWithError(ex);
				return;
			}
			current.complete(received);
		}

		public final void runSendTo()
		{
			try
			{
				AsyncResult ar = asyncResult;
				int result = ar.owner.sendToInternal(ar.buffer, ar.offset, ar.size, ar.flags, ar.remoteEndPoint);
				advance(result);
				AsyncResult current = asyncResult;
				// A partial send is retried from the advanced offset on a new BlockCore task,
				// which reuses this runner so bytesDone keeps adding up until size reaches zero.
				if (current.size > 0)
				{
					(new BlockCore(this)).start(null, asyncResult);
					return;
				}
				else
				{
					// The total is the sum over all attempts, not the count from the last call.
					current.setBytesTransferred(bytesDone);
				}
			}
			catch (RuntimeException ex)
			{
				asyncResult.completeWithError(ex);
				return;
			}
			asyncResult.signalCompletion();
		}

		public final void runSend()
		{
			int sent;
			try
			{
				AsyncResult ar = asyncResult;
				sent = ar.owner.sendInternal(ar.buffer, ar.offset, ar.size, ar.flags);
			}
			catch (RuntimeException ex)
			{
				asyncResult.completeWithError(ex);
				return;
			}
			// Only one send is attempted, so the result reports whatever count sendInternal
			// returned, even if it is less than the requested size.
			asyncResult.complete(sent);
		}

		public final void runReceive()
		{
			try
			{
				AsyncResult ar = asyncResult;
				int result = ar.owner.receiveInternal(ar.buffer, ar.offset, ar.size, ar.flags);
				// Keeps receiving on new ValueNode tasks until size is zero. With a requested size
				// of 0, receiveInternal returns 0 at once and the result completes with 0 bytes.
				advance(result);
				AsyncResult current = asyncResult;
				if (current.size > 0)
				{
					ValueNode operation = new ValueNode(this);
					operation.start(null, asyncResult);
					return;
				}
				else
				{
					current.setBytesTransferred(bytesDone);
				}
			}
			catch (RuntimeException ex)
			{
				asyncResult.completeWithError(ex);
				return;
			}
			asyncResult.signalCompletion();
		}

	}

	/**
	 * Set to null by closeInternal; hashCode then returns -1.
	 */
	private SocketOps handle;
	private int protocolType;
	/**
	 * Set only when close found a live handle, and checkNotDisposed needs both this flag and
	 * disposed before it throws.
	 */
	private boolean closing;
	private boolean connected;
	private int addressFamily;
	private CircularQueue sendQueue;
	private CircularQueue receiveQueue;
	boolean disposed;
	boolean blocking;
	private int socketType;
	/**
	 * -1 means not yet probed; probeModes then stores 1 or 0.
	 */
	private static int probeResultMode1 = -1;
	private static int probeResultMode23 = -1;

	public AsyncSocket(int af, int socketType, int protocolType)
	{
		blocking = true;
		// One queue per direction, so a send and a receive can be in flight at the same time,
		// while operations in the same direction run strictly one after another.
		sendQueue = new CircularQueue(2);
		receiveQueue = new CircularQueue(2);
		this.connected = false;
		this.addressFamily = af;
		this.socketType = socketType;
		this.protocolType = protocolType;
		int[] ec = {0};
		// The factory returns the handle and reports failure through ec[0]; any non-zero code
		// aborts construction.
		handle = SocketFactory.create(af, socketType, protocolType, ec);
		int result = ec[0];
		if (result != 0)
		{
			throw new MacroblockInfo(result);
		}
	}

	private void checkNotDisposed()
	{
		if (disposed && closing)
		{
			throw new ObjectDisposedException(ObjectHelper.typeOf(this).getFullName());
		}
	}

	private void closeInternal()
	{
		if (disposed)
		{
			return;
		}
		// disposed is set before the native close, so a close that throws still leaves the object
		// disposed, and a second call returns at once.
		disposed = true;
		connected = false;
		SocketOps nativeSocket = handle;
		if (nativeSocket != null)
		{
			closing = true;
			// The field is cleared before closing, so later calls cannot reach the native socket
			// through this object.
			handle = null;
			int[] socketErr = {0};
			nativeSocket.close(socketErr);
			int errCode = socketErr[0];
			if (errCode != 0)
			{
				throw new MacroblockInfo(errCode);
			}
		}
	}

	private static void connectNative(SocketOps nativeSocket, Session ep, int[] socketErr)
	{
		nativeSocket.connect(ep, socketErr);
	}

	private static void controlNative(SocketOps nativeSocket, int level, int name, Object value, byte[] optVal, int optLen, int[] socketErr)
	{
		nativeSocket.setOption(level, name, value, optVal, optLen, socketErr);
	}

	private int receiveFromInternal(byte[] buffer, int offset, int size, int socketFlags, Session[] remoteEP)
	{
		checkNotDisposed();
		// The endpoint's getResult value is passed down as the address slot that the native
		// receiveFrom may overwrite.
		Frame[] socketAddress = {remoteEP[0].getResult()};
		int[] errorCode = {0};
		int nativeBytesReceived = handle.receiveFrom(buffer, offset, size, socketFlags, socketAddress, errorCode);
		Frame receivedAddress = socketAddress[0];
		if (errorCode[0] != 0)
		{
			// Any non-zero code throws. Only codes other than these two also clear connected, so
			// those two leave the connection state unchanged.
			if (errorCode[0] != 10035 && errorCode[0] != 10036)
			{
				connected = false;
			}
			throw new MacroblockInfo(errorCode[0]);
		}
		connected = true;
		if (receivedAddress != null)
		{
			// The caller's endpoint is replaced with withPayload of the address the native call
			// filled in, and the caller sees it through remoteEP[0].
			remoteEP[0] = remoteEP[0].withPayload(receivedAddress);
		}
		return nativeBytesReceived;
	}

	public static void probeModes()
	{
		// Probes by opening and closing a real socket with these arguments; a constructor failure
		// records the mode as unavailable.
		if (probeResultMode1 == -1)
		{
			try
			{
				AsyncSocket probeSocket = new AsyncSocket(2, 1, 6);
				probeSocket.close();
				probeResultMode1 = 1;
			}
			catch (RuntimeException e)
			{
				probeResultMode1 = 0;
			}
		}
		if (probeResultMode23 == -1 && probeResultMode23 != 0)
		{
			try
			{
				AsyncSocket probeSocket2 = new AsyncSocket(23, 1, 6);
				probeSocket2.close();
				probeResultMode23 = 1;
			}
			catch (RuntimeException e)
			{
			}
		}
	}

	public static boolean isMode1Supported()
	{
		probeModes();
		return probeResultMode1 == 1;
	}

	public static boolean isMode23Supported()
	{
		probeModes();
		return probeResultMode23 == 1;
	}

	private int sendInternal(byte[] buffer, int offset, int size, int socketFlags)
	{
		int[] errorCode = {0};
		int nativeBytesSent = handle.receive(buffer, offset, size, socketFlags, errorCode);
		if (errorCode[0] != 0)
		{
			if (errorCode[0] != 10035 && errorCode[0] != 10036)
			{
				connected = false;
			}
			throw new MacroblockInfo(errorCode[0]);
		}
		else
		{
			connected = true;
			return nativeBytesSent;
		}
	}

	private int receiveInternal(byte[] buffer, int offset, int size, int socketFlags)
	{
		// Returns before touching the handle, so a zero-length receive never changes connected or
		// throws.
		if (size == 0)
		{
			return 0;
		}
		int[] errorCode = {0};
		int nativeBytesRead = handle.send(buffer, offset, size, socketFlags, errorCode);
		if (errorCode[0] != 0)
		{
			if (errorCode[0] != 10035 && errorCode[0] != 10036)
			{
				connected = false;
			}
			throw new MacroblockInfo(errorCode[0]);
		}
		else
		{
			connected = true;
			return nativeBytesRead;
		}
	}

	private int sendToInternal(byte[] buffer, int offset, int size, int socketFlags, Session remoteEP)
	{
		int[] errorCode = {0};
		int nativeBytesSent = handle.sendTo(buffer, offset, size, socketFlags, remoteEP, errorCode);
		if (errorCode[0] != 0)
		{
			if (errorCode[0] != 10035 && errorCode[0] != 10036)
			{
				connected = false;
			}
			throw new MacroblockInfo(errorCode[0]);
		}
		else
		{
			connected = true;
			return nativeBytesSent;
		}
	}

	public ElementHandle beginReceive(byte[] buffer, int offset, int size, int socketFlags, Node2 callback, Object state)
	{
		checkNotDisposed();
		if (buffer == null)
		{
			throw new NullArgumentException("buffer");
		}
		else if (offset < 0)
		{
			throw new ArgumentOutOfRangeException("offset must be >= 0");
		}
		else if (size < 0)
		{
			throw new ArgumentOutOfRangeException("size must be >= 0");
		}
		else if (offset + size > SystemArray.wrapVector(buffer).getTotalLength())
		{
			throw new ArgumentOutOfRangeException("offset + size exceeds the buffer length");
		}
		else
		{
			// Creating, enqueueing and possibly starting the result all happen under the queue
			// lock, so two concurrent callers cannot both see themselves as the only entry.
			synchronized (receiveQueue)
			{
				AsyncResult asyncResult = new AsyncResult(this, state, callback, 4);
				asyncResult.buffer = buffer;
				asyncResult.offset = offset;
				asyncResult.size = size;
				asyncResult.flags = socketFlags;
				receiveQueue.enqueue(asyncResult);
				// Only the head of the queue is started here; the rest follow on completion
				if (receiveQueue.size() == 1)
				{
					OperationRunner operationRunner = new OperationRunner(asyncResult);
					AsyncOperation operation = new ReceiveStep(this, operationRunner);
					operation.start(null, asyncResult);
				}
				// The result is returned whether it started now or is waiting behind earlier
				// receives.
				return asyncResult;
			}
		}
	}

	public boolean getBlocking()
	{
		return blocking;
	}

	public void setBlocking(boolean value)
	{
		checkNotDisposed();
		int[] errorCode = {0};
		// The native call reports failure through errorCode[0]; on failure blocking keeps its old
		// value.
		handle.checkCondition(value, errorCode);
		if (errorCode[0] != 0)
		{
			throw new MacroblockInfo(errorCode[0]);
		}
		else
		{
			blocking = value;
			return;
		}
	}

	public ElementHandle beginSend(byte[] buffer, int offset, int size, int socketFlags, Node2 callback, Object state)
	{
		checkNotDisposed();
		if (buffer == null)
		{
			throw new NullArgumentException("buffer");
		}
		else if (offset < 0 || offset > SystemArray.wrapVector(buffer).getTotalLength())
		{
			// An offset equal to the buffer length is accepted, so a zero-size send at the very
			// end of the buffer passes validation.
			throw new ArgumentOutOfRangeException("offset");
		}
		else if (size < 0 || offset + size > SystemArray.wrapVector(buffer).getTotalLength())
		{
			throw new ArgumentOutOfRangeException("size");
		}
		else
		{
			synchronized (sendQueue)
			{
				AsyncResult asyncResult = new AsyncResult(this, state, callback, 2);
				asyncResult.buffer = buffer;
				asyncResult.offset = offset;
				asyncResult.size = size;
				asyncResult.flags = socketFlags;
				sendQueue.enqueue(asyncResult);
				if (sendQueue.size() == 1)
				{
					OperationRunner operationRunner = new OperationRunner(asyncResult);
					AsyncOperation operation = new DecodeEntry(this, operationRunner);
					operation.start(null, asyncResult);
				}
				return asyncResult;
			}
		}
	}

	public int getSocketType()
	{
		return socketType;
	}

	public boolean tryReconnect()
	{
		// Reads the remote address from the current handle, creates a fresh handle, connects it
		// and then binds it. The result is true only when bind returns a handle, and any runtime
		// failure in these steps becomes a SocketException with a fixed code.
		boolean result = false;
		try
		{
			int[] errorCode = {0};
			Session currentRemoteEP = handle.getRemoteAddress(errorCode);
			handle = SocketFactory.create(addressFamily, socketType, protocolType, new int[1]);
			connect(currentRemoteEP);
			SocketOps temp = handle.bind(currentRemoteEP);
			if (temp != null)
			{
				handle = temp;
				result = true;
			}
		}
		catch (RuntimeException e)
		{
			throw new MacroblockInfo(10045);
		}
		return result;
	}

	public int endSend(ElementHandle result)
	{
		checkNotDisposed();
		if (result == null)
		{
			throw new NullArgumentException("result");
		}
		else
		{
			// Only AsyncResult instances created by this class are accepted; tryCast yields null
			// for anything else.
			AsyncResult ar = Types.tryCast(result, AsyncResult.class);
			if (ar == null)
			{
				throw new OutOfRangeException("Invalid IAsyncResult", "result");
			}
			else if (!result.isComplete())
			{
				// Blocks on the lazily created event until signalCompletion sets it.
				result.getContext().waitIndefinitely();
			}
			// A stored failure, such as an ObjectDisposedException from signalCompletion, is
			// rethrown here on the caller's thread.
			ar.throwIfError();
			return ar.getBytesTransferred();
		}
	}

	public int send(byte[] buffer, int offset, int size, int socketFlags)
	{
		checkNotDisposed();
		if (buffer == null)
		{
			throw new NullArgumentException("buffer");
		}
		else if (offset < 0 || offset > SystemArray.wrapVector(buffer).getTotalLength())
		{
			throw new ArgumentOutOfRangeException("offset");
		}
		else if (size < 0 || offset + size > SystemArray.wrapVector(buffer).getTotalLength())
		{
			throw new ArgumentOutOfRangeException("size");
		}
		else
		{
			return sendInternal(buffer, offset, size, socketFlags);
		}
	}

	public boolean getConnected()
	{
		return connected;
	}

	public int endReceive(ElementHandle result)
	{
		checkNotDisposed();
		if (result == null)
		{
			throw new NullArgumentException("result");
		}
		else
		{
			AsyncResult ar = Types.tryCast(result, AsyncResult.class);
			if (ar == null)
			{
				throw new OutOfRangeException("Invalid IAsyncResult", "result");
			}
			else if (!result.isComplete())
			{
				result.getContext().waitIndefinitely();
			}
			ar.throwIfError();
			return ar.getBytesTransferred();
		}
	}

	@Override
	public void dispose()
	{
		// closeInternal does nothing after its first run, so dispose, close and finalize may all
		// be called.
		closeInternal();
		NoOpSink.consume(this);
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Also releases the native handle when the object is collected without being closed.
		closeInternal();
		super.finalize();
	}

	@Override
	public int hashCode()
	{
		// Hashes by the native handle, so the value changes to -1 once the socket is closed.
		return handle == null ? -1 : handle.hashCode();
	}

	public void setSocketOption(int level, int option, int optionValue)
	{
		checkNotDisposed();
		int[] errorCode = {0};
		// The integer value is passed in the optLen slot, with no object or byte array.
		controlNative(handle, level, option, null, null, optionValue, errorCode);
		if (errorCode[0] != 0)
		{
			throw new MacroblockInfo(errorCode[0]);
		}
	}

	public int receive(byte[] buffer, int offset, int size, int socketFlags)
	{
		checkNotDisposed();
		if (buffer == null)
		{
			throw new NullArgumentException("buffer");
		}
		else if (offset < 0 || offset > SystemArray.wrapVector(buffer).getTotalLength())
		{
			throw new ArgumentOutOfRangeException("offset");
		}
		else if (size < 0 || offset + size > SystemArray.wrapVector(buffer).getTotalLength())
		{
			throw new ArgumentOutOfRangeException("size");
		}
		else
		{
			return receiveInternal(buffer, offset, size, socketFlags);
		}
	}

	public void setNoDelay(boolean value)
	{
		// true is sent as 1 and false as 0 through the integer option path.
		setSocketOption(6, 1, value ? 1 : 0);
	}

	public void connect(Session remoteEP)
	{
		checkNotDisposed();
		if (remoteEP == null)
		{
			throw new NullArgumentException("remoteEP");
		}
		else
		{
			// Refuse to connect to either of the two wildcard addresses
			if (Types.isInstance(remoteEP, IPEndPoint.class))
			{
				IPEndPoint ip = (IPEndPoint)remoteEP;
				if (ip.getAddress().equals(IpAddress.ANY_IPV4) || ip.getAddress().equals(IpAddress.ANY_IPV6))
				{
					throw new MacroblockInfo(10049);
				}
			}
			int[] errorCode = {0};
			// connected becomes true only when the native connect reports code 0.
			connectNative(handle, remoteEP, errorCode);
			if (errorCode[0] != 0)
			{
				throw new MacroblockInfo(errorCode[0]);
			}
			else
			{
				connected = true;
				return;
			}
		}
	}

	public int getAvailable()
	{
		// Returns what the handle reports as its receive buffer size.
		return handle.getReceiveBufferSize();
	}

	public int ioControl(long ioControlCode, byte[] optionInValue, byte[] optionOutValue)
	{
		throw new NotImplementedException();
	}

	public void close()
	{
		dispose();
	}

	public boolean poll(int microSeconds, int mode)
	{
		checkNotDisposed();
		// Only modes 0, 1 and 2 are accepted; anything else throws before the handle is touched.
		if (mode != 0 && mode != 1 && mode != 2)
		{
			throw new UnsupportedMethodException("'mode' parameter is not valid.");
		}
		else
		{
			int[] errorCode = {0};
			boolean returnValue = handle.probeAsync(mode, microSeconds, null, errorCode);
			if (errorCode[0] != 0)
			{
				throw new MacroblockInfo(errorCode[0]);
			}
			else
			{
				// A ready result marks the socket connected, while a false result leaves the flag
				// unchanged.
				if (returnValue)
				{
					connected = true;
				}
				return returnValue;
			}
		}
	}

}

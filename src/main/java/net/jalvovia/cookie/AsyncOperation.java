/*
 * Holds the state of one asynchronous operation on top of CallHandle: the caller's buffer window,
 * a result count, a stream set on connect and a response state. Each completion method stores its
 * result before calling markDone, so anything that runs from markDone already sees the value.
 * notifyCallback clears the window and results and then calls reset, so the object can be reused.
 * notifyNow fires the callback directly.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Node2;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

class AsyncOperation extends CallHandle {
    private ResponseImpl asyncState;
    private byte[] buffer;
    public boolean alphaPresent;
    private ElementHandle innerResult;
    private int count;
    private AsyncStream stream;
    public boolean getColor;
    private int offset;
    private int m_resultCount;

    public AsyncOperation(Node2 callback, Object state) {
        super(callback, state);
    }

    /**
     * The byte argument is ignored; it only selects this overload, and buffer, offset and count
     * stay at their defaults.
     */
    public AsyncOperation(Node2 callback, Object state, byte b) {
        super(callback, state);
    }

    /**
     * offset and count mark the region of buffer to use. They are stored as given, with no range
     * check against the buffer length.
     */
    public AsyncOperation(Node2 callback, Object state, byte[] buffer, int offset, int count) {
        super(callback, state);
        this.buffer = buffer;
        this.offset = offset;
        this.count = count;
    }

    final void completeWithResponse(boolean completedSynchronously, ResponseImpl asyncState) {
        this.asyncState = asyncState;
        markDone(completedSynchronously);
    }

    final int getOffset() {
        return this.offset;
    }

    final int getCount() {
        return this.count;
    }

    final AsyncStream getStream() {
        return this.stream;
    }

    final int getResultCount() {
        return this.m_resultCount;
    }

    final byte[] getBuffer() {
        return this.buffer;
    }

    final ResponseImpl getAsyncState() {
        return this.asyncState;
    }

    final void setInnerResult(ElementHandle context) {
        this.innerResult = context;
    }

    /**
     * The count is written before markDone so a completion handler never reads a stale value.
     */
    final void completeWithCount(boolean completedSynchronously, int resultCount) {
        this.m_resultCount = resultCount;
        markDone(completedSynchronously);
    }

    final void setResultCount(int resultCount) {
        this.m_resultCount = resultCount;
    }

    /**
     * Zeroes the count and window and drops the buffer and response state before reset. The stream
     * and inner result survive this call.
     */
    final void notifyCallback() {
        this.m_resultCount = 0;
        this.asyncState = null;
        this.buffer = null;
        this.offset = 0;
        this.count = 0;
        reset();
    }

    final void completeWithStream(boolean completedSynchronously, AsyncStream stream) {
        this.stream = stream;
        markDone(completedSynchronously);
    }

    final void notifyNow() {
        fireCallback();
    }

    final ElementHandle getInnerResult() {
        return this.innerResult;
    }
}

/*
 * The record layer of a secure stream laid over an inner stream; the protocol runs in the code's
 * own engine: protocol (a SessionListener) reads and writes the records of context (its
 * TlsSession). Data written is sent as application data records, and records read are applied
 * (alerts, ChangeCipherSpec, handshake messages) until one brings data. The handshake runs once,
 * before the first data goes either way: a subclass drives it (step) through the inner stream's
 * asynchronous reads and writes, and access$5900 takes each record read back. Disposing sends
 * close_notify without waiting for it; dispatchElement takes that write back and closes the inner
 * stream.
 */
package app.crypto.hmac;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.ElementHandle;
import app.arrays.SystemException;
import app.arrays.UnsupportedMethodException;

import java.util.concurrent.CountDownLatch;

public abstract class AbstractValue extends AsyncStream
{
    protected final AsyncStream innerStream;
    protected TlsSession context;
    protected SessionListener protocol;
    /** Application data of the last record read, not yet handed to the reader, from position on. */
    private byte[] received;
    private int position;
    private CountDownLatch handshakeDone;
    private volatile RuntimeException failure;

    protected AbstractValue(AsyncStream innerStream)
    {
        this.innerStream = innerStream;
    }

    /** Goes on with the handshake until it needs the peer or ends, then calls finish. */
    protected abstract void step();

    /** Runs the handshake once, before the first data goes either way, and waits for its end. */
    protected void ensureHandshake()
    {
        synchronized (this)
        {
            if (this.handshakeDone == null)
            {
                this.handshakeDone = new CountDownLatch(1);
                try
                {
                    this.step();
                }
                catch (RuntimeException ex)
                {
                    this.finish(ex);
                }
            }
        }
        try
        {
            this.handshakeDone.await();
        }
        catch (InterruptedException ex)
        {
            Thread.currentThread().interrupt();
            throw new SystemException(ex);
        }
        if (this.failure != null)
            throw this.failure;
    }

    /** Ends the handshake; an error is told to the peer with its alert, and the session is over. */
    protected void finish(RuntimeException error)
    {
        if (error != null)
        {
            this.failure = error;
            try
            {
                if (!this.context.isFinished() && !this.context.isClosed())
                    this.protocol.sendAlert((byte) 2, error instanceof TruncatedRecordException
                            ? ((TruncatedRecordException) error).getAlert() : (byte) 80);
            }
            catch (RuntimeException ex)
            {
            }
            this.context.setFinished(true);
        }
        this.handshakeDone.countDown();
    }

    /** Starts reading the next record of the handshake; access$5900 takes it back. */
    protected void beginReceiveRecord()
    {
        byte[] contentType = new byte[1];
        this.innerStream.beginRead(contentType, 0, 1, new RecordForwarder(this), contentType);
    }

    /** Takes back the read of a handshake record's content type, applies the record and goes on. */
    static void access$5900(AbstractValue manager, ElementHandle result)
    {
        try
        {
            if (manager.innerStream.endRead(result) == 0)
                throw new TruncatedRecordException((byte) 0, "Received 0 bytes from stream. It must be closed.");
            manager.protocol.processRecord(((byte[]) result.getData())[0]);
            manager.step();
        }
        catch (RuntimeException ex)
        {
            manager.finish(ex);
        }
    }

    /** Takes back the write of the closing alert, and closes the inner stream after it. */
    static void dispatchElement(AbstractValue manager, ElementHandle result)
    {
        try
        {
            manager.innerStream.endWrite(result);
        }
        finally
        {
            manager.innerStream.dispose();
        }
    }

    /** Reads records until one brings data; 0 once the peer closed the session or the stream. */
    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        this.ensureHandshake();
        synchronized (this.innerStream)
        {
            byte[] contentType = new byte[1];
            while (this.received == null || this.position == this.received.length)
            {
                if (this.context.isClosed() || this.innerStream.read(contentType, 0, 1) == 0)
                    return 0;
                this.received = this.protocol.processRecord(contentType[0]);
                this.position = 0;
            }
            int length = Math.min(count, this.received.length - this.position);
            System.arraycopy(this.received, this.position, buffer, offset, length);
            this.position += length;
            return length;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        this.ensureHandshake();
        byte[] records = this.protocol.encryptRecord((byte) 23, buffer, offset, count);
        this.innerStream.write(records, 0, records.length);
    }

    /** Sends close_notify without waiting for it; its callback closes the inner stream. */
    @Override
    protected void releaseIfDone(boolean disposing)
    {
        try
        {
            if (disposing && this.handshakeDone != null && this.failure == null && !this.context.isFinished())
            {
                byte[] records = this.protocol.encryptRecord((byte) 21, new byte[] {1, 0}, 0, 2);
                this.context.setFinished(true);
                this.innerStream.beginWrite(records, 0, records.length, new OwnerListener(this), null);
            }
            else if (disposing)
                this.innerStream.dispose();
        }
        catch (RuntimeException ex)
        {
            this.innerStream.dispose();
        }
        finally
        {
            super.releaseIfDone(disposing);
        }
    }

    @Override
    public void flush()
    {
        this.innerStream.flush();
    }

    @Override
    public boolean canRead()
    {
        return true;
    }

    @Override
    public boolean canWrite()
    {
        return true;
    }

    @Override
    public boolean canSeek()
    {
        return false;
    }

    @Override
    public long getLength()
    {
        throw new UnsupportedMethodException();
    }

    @Override
    public void setLength(long value)
    {
        throw new UnsupportedMethodException();
    }

    @Override
    public long getPosition()
    {
        throw new UnsupportedMethodException();
    }

    @Override
    public void setPosition(long value)
    {
        throw new UnsupportedMethodException();
    }

    @Override
    public long seek(long offset, int origin)
    {
        throw new UnsupportedMethodException();
    }

}

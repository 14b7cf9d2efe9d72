/*
 * The record layer of a secure stream laid over an inner stream; the protocol itself runs in the
 * JDK's SSLEngine. Data written is wrapped into records on the inner stream, and records read from
 * it are unwrapped into data. The handshake runs once, before the first data goes either way: a
 * subclass drives it (step) through the inner stream's asynchronous reads and writes, and
 * access$5900 takes each read back. Disposing sends close_notify without waiting for it;
 * dispatchElement takes that write back and closes the inner stream.
 */
package app.crypto.hmac;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.ElementHandle;
import app.arrays.SystemException;
import app.arrays.UnsupportedMethodException;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

public abstract class AbstractValue extends AsyncStream
{
    protected final AsyncStream innerStream;
    protected SSLEngine engine;
    /** Records from the peer not yet unwrapped, kept in read mode; data unwrapped but not yet read. */
    protected ByteBuffer netIn;
    private ByteBuffer appIn;
    private CountDownLatch handshakeDone;
    private volatile RuntimeException failure;

    protected AbstractValue(AsyncStream innerStream)
    {
        this.innerStream = innerStream;
    }

    /** Takes the engine the subclass set up, and sizes the buffers after its session. */
    protected void setEngine(SSLEngine engine)
    {
        this.engine = engine;
        this.netIn = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        this.netIn.flip();
        this.appIn = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
        this.appIn.flip();
    }

    /** Goes on with the handshake until it needs the peer or ends, then calls finish. */
    protected abstract void step() throws SSLException;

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
                    this.engine.beginHandshake();
                    this.step();
                }
                catch (RuntimeException | SSLException ex)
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

    protected void finish(Exception error)
    {
        if (error != null)
        {
            this.failure = error instanceof RuntimeException ? (RuntimeException) error
                    : new TruncatedRecordException((byte) 40, error.getMessage());
            // The engine's alert tells the peer why; the session is over either way.
            try
            {
                this.engine.closeOutbound();
                byte[] alert = this.wrap(new byte[0], 0, 0);
                this.innerStream.write(alert, 0, alert.length);
            }
            catch (RuntimeException | SSLException ex)
            {
            }
        }
        this.handshakeDone.countDown();
    }

    /** Takes back a handshake read of the peer's records, then goes on with the handshake. */
    static void access$5900(AbstractValue manager, ElementHandle result)
    {
        try
        {
            int count = manager.innerStream.endRead(result);
            if (count == 0)
                throw new TruncatedRecordException((byte) 0, "Received 0 bytes from stream. It must be closed.");
            manager.fill((byte[]) result.getData(), count);
            manager.step();
        }
        catch (RuntimeException | SSLException ex)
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

    protected void fill(byte[] buffer, int count)
    {
        this.netIn.compact();
        this.netIn.put(buffer, 0, count);
        this.netIn.flip();
    }

    protected byte[] wrap(byte[] buffer, int offset, int count) throws SSLException
    {
        ByteBuffer source = ByteBuffer.wrap(buffer, offset, count);
        ByteBuffer records = ByteBuffer.allocate(this.engine.getSession().getPacketBufferSize());
        do
        {
            if (records.remaining() < this.engine.getSession().getPacketBufferSize())
            {
                ByteBuffer larger = ByteBuffer.allocate(records.capacity() * 2);
                records.flip();
                records = larger.put(records);
            }
            if (this.engine.wrap(source, records).getStatus() == SSLEngineResult.Status.CLOSED && source.hasRemaining())
                throw new TruncatedRecordException((byte) 80, "The session is finished and it's no longer valid.");
        }
        while (source.hasRemaining());
        byte[] result = new byte[records.position()];
        records.flip();
        records.get(result);
        return result;
    }

    /** Unwraps what netIn holds; false when it holds no whole record. */
    protected boolean unwrap() throws SSLException
    {
        this.appIn.compact();
        SSLEngineResult result;
        try
        {
            result = this.engine.unwrap(this.netIn, this.appIn);
        }
        finally
        {
            this.appIn.flip();
        }
        if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW)
        {
            ByteBuffer larger = ByteBuffer.allocate(this.appIn.capacity() + this.engine.getSession().getApplicationBufferSize());
            this.appIn = larger.put(this.appIn);
            this.appIn.flip();
            return true;
        }
        if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW && this.netIn.limit() == this.netIn.capacity())
        {
            ByteBuffer larger = ByteBuffer.allocate(this.engine.getSession().getPacketBufferSize() + this.netIn.capacity());
            this.netIn = larger.put(this.netIn);
            this.netIn.flip();
        }
        return result.getStatus() == SSLEngineResult.Status.OK || result.getStatus() == SSLEngineResult.Status.CLOSED;
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        this.ensureHandshake();
        try
        {
            while (!this.appIn.hasRemaining() && !this.engine.isInboundDone())
            {
                if (!this.unwrap())
                {
                    this.netIn.compact();
                    byte[] chunk = new byte[this.netIn.remaining()];
                    this.netIn.flip();
                    int read = this.innerStream.read(chunk, 0, chunk.length);
                    if (read <= 0)
                        return 0;
                    this.fill(chunk, read);
                }
            }
        }
        catch (SSLException ex)
        {
            throw new TruncatedRecordException((byte) 20, ex.getMessage());
        }
        int length = Math.min(count, this.appIn.remaining());
        this.appIn.get(buffer, offset, length);
        return length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        this.ensureHandshake();
        try
        {
            byte[] records = this.wrap(buffer, offset, count);
            this.innerStream.write(records, 0, records.length);
        }
        catch (SSLException ex)
        {
            throw new TruncatedRecordException((byte) 80, ex.getMessage());
        }
    }

    /** Sends close_notify without waiting for it; its callback closes the inner stream. */
    @Override
    protected void releaseIfDone(boolean disposing)
    {
        try
        {
            if (disposing && this.handshakeDone != null && this.failure == null && !this.engine.isOutboundDone())
            {
                this.engine.closeOutbound();
                byte[] records = this.wrap(new byte[0], 0, 0);
                this.innerStream.beginWrite(records, 0, records.length, new OwnerListener(this), null);
            }
            else if (disposing)
                this.innerStream.dispose();
        }
        catch (SSLException ex)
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

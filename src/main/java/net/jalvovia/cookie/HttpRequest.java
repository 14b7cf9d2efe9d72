/*
 * Keeps request state that asynchronous callbacks read through a Point2F whose owner is the
 * HttpRequest. getResponseCallback creates one RequestBodyWriter and completes the result with it.
 * getRequestStreamCallback creates one FileStream, moves state from 1 to 2 and sets closing.
 * Errors reach the result as HttpException through failWith. cancelPending signals cancelHandle
 * under the instance monitor and clears closing.
 */
package net.jalvovia.cookie;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.RequestInfo;
import app.arrays.SystemException;
import app.threading.ObjectAction;
import app.threading.SignaledEvent;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequest extends ProtocolRegistry
{
    private static ObjectAction noOpAction = new NoOpAction();

    private static ObjectAction fallbackFactory = new ExceptionFactory();

    private static final List<String> NO_BODY_METHODS = Arrays.asList("GET", "CONNECT", "HEAD");

    private String method = "GET";

    private int bufferSize = 100000;

    private AtomicInteger activeCount = new AtomicInteger();

    RequestInfo uri;

    int state;

    private FieldAnnotation writer;

    SignaledEvent cancelHandle;

    boolean cancelled;

    AbstractDisposable handler;

    AsyncStream pool;

    boolean closing;

    boolean finished;

    protected HttpRequest(RequestInfo uri)
    {
        // Only URIs whose scheme equals RequestInfo.SCHEME are accepted; state starts at 1.
        if (!uri.getScheme().equals(RequestInfo.SCHEME))
        {
            throw new ArgumentOutOfRangeException("uri");
        }

        this.uri = uri;
        this.state = 1;
        this.writer = new FieldAnnotation(9);
    }

    /** 
     Sets the exception on the asynchronous result object.
*/
    static void failWith(Point2F result, SystemException ex)
    {
        result.setResult(new HttpException(ex.getMessage(), ex));
    }

    /** 
     Creates the response handler and sets it as the result.
*/
    static void getResponseCallback(Object state)
    {
        Point2F result = (Point2F) state;
        HttpRequest request = (HttpRequest) result.getOwner();

        // Use a fresh event when the request is finishing or closing.
        if (request.finished || request.closing)
        {
            // The flags are checked again under the monitor that cancelPending also uses, so a new
            // unsignaled event never replaces one while it is being set.
            synchronized (request)
            {
                if (request.finished || request.closing)
                {
                    request.cancelHandle = new SignaledEvent(false);
                }
            }
        }

        SignaledEvent signal = request.cancelHandle;
        if (signal != null)
        {
            // Clears any earlier signal so this response starts unsignaled.
            signal.reset();
        }

        try
        {
            if (request.handler == null)
            {
                // Built once and reused by later calls; the last argument is true only while the
                // request is not cancelled.
                request.handler = new RequestBodyWriter(request, request.uri, request.state, !request.cancelled);
            }
        }
        catch (SystemException ex)
        {
            failWith(result, ex);
            return;
        }

        result.setResult(request.handler);
    }

    /** 
     Throws the error if the result is already complete.
*/
    static void rethrowIfDone(Point2F result, Throwable e)
    {
        // A completed result cannot take the error, so it is thrown; otherwise the caller reports
        // it through failWith.
        if (result.isComplete())
        {
            throw new SystemException(e);
        }
    }

    /** 
     Creates the request stream and sets it as the result.
*/
    static void getRequestStreamCallback(Object state)
    {
        Point2F result = (Point2F) state;
        HttpRequest request = (HttpRequest) result.getOwner();
        SystemException error;

        try
        {
            // Only the first call creates the stream; later calls return without completing the
            // result.
            if (request.pool == null)
            {
                FileStream stream = new FileStream(request, request.uri.getFilePath(), 2, 2, 1);
                request.pool = stream;
                request.state = 2;
                // Setting closing makes the next getResponseCallback build a fresh cancel event.
                request.closing = true;
                result.setResult(stream);
            }

            return;
        }
        catch (Exception e)
        {
            rethrowIfDone(result, e);
            error = new SystemException(e);
        }
        catch (OutOfMemoryError e)
        {
            rethrowIfDone(result, e);
            error = new SystemException(e);
        }
        catch (StackOverflowError e)
        {
            rethrowIfDone(result, e);
            error = new SystemException(e);
        }

        failWith(result, error);
    }

    /** 
     Releases what waits on the request given as state, as cancelPending does.
*/
    static void release(Object state)
    {
        ((HttpRequest) state).cancelPending();
    }

    /** 
     Cancels pending operations.
*/
    protected final void cancelPending()
    {
        // Signal the cancellation event, if any.
        SignaledEvent cancel;
        // Setting the event under the monitor keeps it from racing with the replacement in
        // getResponseCallback.
        synchronized (this)
        {
            cancel = cancelHandle;
            if (cancel != null)
            {
                cancel.set();
            }
        }

        // Cleared outside the monitor, after the event has been signaled.
        this.closing = false;
    }

    /** 
     Determines if there are any calls in progress.
*/
    protected final boolean hasActiveRequests()
    {
        return activeCount.get() != 0;
    }
}

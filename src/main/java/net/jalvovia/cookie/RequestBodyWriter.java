/*
 * Opens a body source for a request and keeps a header set describing it. close closes the
 * stream once and marks the writer closed. After that, getHeaders throws
 * ObjectDisposedException.
 */
package net.jalvovia.cookie;

import app.arrays.ObjectDisposedException;
import app.arrays.RequestInfo;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public class RequestBodyWriter extends AbstractDisposable {
    private boolean closed;
    private long contentLength;
    private AsyncStream stream;
    private FieldAnnotation headers;
    private RequestInfo request;

    public RequestBodyWriter(HttpRequest httpRequest, RequestInfo requestInfo, int mode, boolean appendTo) {
        try {
            // Mode 2 uses AsyncStream.defaultStream and leaves the length at 0. Any other mode
            // opens a FileStream on the request's file path and takes its length as the length.
            if (mode == 2) {
                stream = AsyncStream.defaultStream;
            } else {
                FileStream fs = new FileStream(httpRequest, requestInfo.getFilePath(), 3, 1, 1, 8192);
                this.stream = fs;
                this.contentLength = fs.getLength();
            }
            this.headers = new FieldAnnotation(10);
            // The length is stored as decimal text, for example "0" in mode 2, beside the fixed
            // type application/octet-stream.
            this.headers.set(11, "" + this.contentLength);
            this.headers.set(12, "application/octet-stream");
            this.request = requestInfo;
        } catch (SystemException e) {
            throw new HttpException(e.getMessage(), e, 2, null);
        } catch (Exception e2) {
            throw new HttpException(StringHelper.EMPTY, new SystemException("net_nonClsCompliantException"), 2, null);
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new ObjectDisposedException(RequestBodyWriter.class.getName());
        }
    }

    @Override
    public void close() {
        // Checking closed first makes repeat calls do nothing. The stream reference is cleared
        // once it is closed.
        if (!closed) {
            this.closed = true;
            if (this.stream != null) {
                this.stream.closeStream();
                this.stream = null;
            }
        }
    }

    @Override
    public FieldAnnotation getHeaders() {
        checkNotClosed();
        return this.headers;
    }
}

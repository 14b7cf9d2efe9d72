/*
 * File stream that stops I/O once its HttpRequest listener reports active requests, throwing
 * HttpException with code 6. Every synchronous read and write, and the begin half of each
 * asynchronous one, checks before delegating to the base stream. Every failure from the base
 * stream is checked again, so an abort that happened meanwhile surfaces as HttpException and
 * anything else is wrapped in SystemException. Disposing cancels the listener's pending work
 * before the base stream is disposed.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Node2;
import app.arrays.SystemException;

public class AbortAwareStream
		extends BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream {
	private HttpRequest listener;

	public AbortAwareStream(HttpRequest listener, String path, int mode,
			int access, int share) {
		super(path, mode, access, share);
		this.listener = listener;
	}

	public AbortAwareStream(HttpRequest listener, String path, int mode,
			int access, int share, int bufferSize) {
		super(path, mode, access, share, bufferSize);
		this.listener = listener;
	}

	/**
	 * Treats hasActiveRequests() returning true as the aborted condition; every I/O override calls
	 * this before or after delegating.
	 */
	private void checkAborted() {
		if (this.listener.hasActiveRequests()) {
			throw new HttpException("Request aborted", 6);
		}

	}

	@Override
	protected void releaseIfDone(boolean disposing) {
		try {
			// Only an explicit dispose (disposing true) with a listener cancels pending work; a
			// finalizer-style call goes straight to the base.
			if (disposing && (this.listener != null)) {
				this.listener.cancelPending();

			}
		} finally {
			// In finally so the base stream is disposed even when cancelPending throws.
			super.releaseIfDone(disposing);
		}

	}

	@Override
	public ElementHandle beginWrite(byte[] buffer, int offset, int count,
			Node2 callback,
			Object state) {
		checkAborted();
		try {
			return super.beginWrite(buffer, offset, count, callback, state);
		} catch (Exception ex) {
			// Rechecking after a failure lets an abort that occurred during the call win over the
			// generic wrapped error.
			checkAborted();
			throw new SystemException(ex);
		}
	}

	@Override
	public ElementHandle beginRead(byte[] buffer, int offset, int count,
			Node2 callback,
			Object state) {
		checkAborted();
		try {
			return super.beginRead(buffer, offset, count, callback, state);
		} catch (Exception ex) {
			checkAborted();
			throw new SystemException(ex);
		}

	}

	@Override
	public int endRead(ElementHandle handle) {
		try {
			return super.endRead(handle);
		} catch (Exception ex) {
			checkAborted();
			throw new SystemException(ex);
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		checkAborted();
		try {
			return super.read(buffer, offset, count);
		} catch (Exception ex) {
			checkAborted();
			throw new SystemException(ex);
		}

	}

	@Override
	public void endWrite(ElementHandle handle) {
		try {
			super.endWrite(handle);
		} catch (Exception ex) {
			checkAborted();
			throw new SystemException(ex);
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		checkAborted();
		try {
			super.write(buffer, offset, count);
		} catch (Exception ex) {
			checkAborted();
			throw new SystemException(ex);
		}
	}
}

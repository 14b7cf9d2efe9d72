/*
 * Wraps another TextWriter and forwards each call while holding this wrapper's monitor. Calls made
 * from several threads through the same wrapper therefore run one at a time. When ignoreClose is
 * set, close does nothing and the inner writer stays open.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.encoding.CodePage;

final class SynchronizedTextWriter extends TextWriter
{

	private TextWriter inner;

	private boolean ignoreClose;

	public SynchronizedTextWriter(TextWriter inner, boolean ignoreClose)
	{
		this.inner = inner;
		this.ignoreClose = ignoreClose;
	}

	@Override
	public final void writeLineSeparator()
	{
		// The lock is the wrapper, not the inner writer, so only callers that go through this
		// wrapper are kept apart from each other.
		synchronized (this)
		{
			inner.writeLineSeparator();

		}
	}

	/**
	 * <p>
	 * Closes the wrapped writer unless closing is ignored.
	 * </p>
	 *
	 */
	@Override
	public final void close()
	{
		// Returns before taking the lock, so an ignored close never waits on other callers.
		if (ignoreClose) return;
		synchronized (this)
		{
			inner.close();

		}
	}

	@Override
	public final void writeString(String s)
	{
		synchronized (this)
		{
			inner.writeString(s);

		}
	}

	@Override
	public final CodePage getCodePage()
	{
		synchronized (this)
		{
			return inner.getCodePage();
		}
	}

	@Override
	public final void flush()
	{
		synchronized (this)
		{
			inner.flush();

		}
	}

	@Override
	public final void writeChars(char[] buffer)
	{
		synchronized (this)
		{
			inner.writeChars(buffer);

		}
	}

	@Override
	public final void writeChar(char c)
	{
		synchronized (this)
		{
			inner.writeChar(c);

		}
	}

	@Override
	public final void writeRange(char[] buffer, int offset, int numBytes)
	{
		synchronized (this)
		{
			inner.writeRange(buffer, offset, numBytes);

		}
	}

	@Override
	public final String contents()
	{
		synchronized (this)
		{
			return inner.contents();
		}
	}
}

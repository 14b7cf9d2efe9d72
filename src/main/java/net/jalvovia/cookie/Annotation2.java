/*
 * Handles the result of a block operation for a ReadSession. A failure finishes the engine.
 * Otherwise the push-state buffer position decides the next step: read length more bytes into data
 * through a ChunkDecoder that wraps this callback, mark the session's data ready, or only pass on
 * the cancel flag.
 */
package net.jalvovia.cookie;

final class Annotation2 extends ResponseCallback2
{
	final ReadSession session;
	final CallHandle engine;
	private int length;
	private byte[] data;
	
	Annotation2(ReadSession session, CallHandle engine, int length, byte[] data)
	{
		this.session = session;
		this.engine = engine;
		this.length = length;
		this.data = data;
	}
	
	@Override
	public final void invoke(CallHandle result1)
	{
		if (result1.hasFailure())
		{
			engine.finish(result1.isCanceled(), result1.getFailure());
			return;
		}
		
		if (session.connection.dataBuffer.code == 0 || session.connection.dataBuffer.code == 100)
		{
			if (!session.headerParsed)
			{
				// The headerParsed flag makes the header setup and the push-state check run only
				// once per session.
				ReadSession.setHeaderParsed(session, true);
				RankNotSupportedException.check(session.connection);
			}
			
			// get more data if chunk expects it
			if (length == 0)
			{
				// finish with chunk zero
				session.dataReady = true;
				engine.settle(result1.isCanceled());
			}
			else
			{
				// do nested call to read body
				session.connection.read(session.request, data, 0, length,
					new ChunkDecoder(this), null);
			}
		}
		else
		{
			engine.settle(result1.isCanceled());
		}
	}
}

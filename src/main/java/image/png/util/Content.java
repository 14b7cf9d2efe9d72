/*
 * Handle to a submitted task: its payload, wait handle and readiness flag.
 */
package image.png.util;

import thread.scheduling.WaitHandle;

public interface Content
{
	Object getPayload();

	WaitHandle getOptions();

	boolean isReady();
}

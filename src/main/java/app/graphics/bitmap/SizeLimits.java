/*
 * Memory figures of the running application for deciding how large a bitmap may be decoded:
 * maxMemory is the most the runtime will ever use, freeMemory what can still be allocated before
 * reaching it, and getLimit the byte size a new bitmap must stay below to be decoded at full
 * depth.
 */
package app.graphics.bitmap;

final class SizeLimits
{
    private SizeLimits()
    {
    }

    static long maxMemory()
    {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * The maximum less what is in use now.
     */
    static long freeMemory()
    {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    static long getLimit()
    {
        return freeMemory();
    }
}

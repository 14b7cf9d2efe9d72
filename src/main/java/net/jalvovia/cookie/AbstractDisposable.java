/*
 * Base whose dispose runs the abstract close, so each subclass's cleanup lives in close;
 * getHeaders is also left to subclasses.
 */
package net.jalvovia.cookie;

import app.arrays.Disposable;

public abstract class AbstractDisposable implements Disposable
{
    protected AbstractDisposable()
    {
    }

    public abstract void close();

    public abstract FieldAnnotation getHeaders();

    /** 
     Disposes of this instance.
*/
    @Override
    public void dispose()
    {
        close();
    }
}

/*
 * Base whose dispose runs the abstract getNonce, so each subclass's cleanup lives in getNonce;
 * getAlgorithm is also left to subclasses.
 */
package net.jalvovia.cookie;

import app.arrays.Disposable;

public abstract class AbstractDisposable implements Disposable
{
    protected AbstractDisposable()
    {
    }

    public abstract void getNonce();

    public abstract FieldAnnotation getAlgorithm();

    /** 
     Disposes of this instance.
*/
    @Override
    public void dispose()
    {
        getNonce();
    }
}

/*
 * Declares an abstract base class whose protected finalizer only calls Object's finalizer and adds
 * no cleanup of its own.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.base;

/// Base class that always declares a finalizer.
public abstract class FinalizableBase {
    protected FinalizableBase() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}

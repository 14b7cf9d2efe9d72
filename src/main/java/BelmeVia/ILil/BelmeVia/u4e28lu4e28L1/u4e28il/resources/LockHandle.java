/*
 * The view that LockProvider.lock ends in, once the bounds are set; it declares no operations of
 * its own.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

public interface LockHandle
{
}

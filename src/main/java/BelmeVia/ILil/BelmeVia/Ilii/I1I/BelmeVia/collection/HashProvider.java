/*
 * Contract for mapping any object to an int hash.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

/**
 * 哈希提供者
 */
@Deprecated
public interface HashProvider
{
    int hash(Object object);
}

/*
 * An ItemPredicate under the name the task filters extend; it adds no members.
 */
package app.arrays;

@SuppressWarnings("serial")
public abstract class ItemMatcher<T> extends ItemPredicate<T>
{
}

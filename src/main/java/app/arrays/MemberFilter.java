/*
 * A Filter over reflected members; it adds no members.
 */
package app.arrays;

public abstract class MemberFilter<T> extends Filter<T> {
}

/*
 * Empty class with only a no-argument constructor; Invoker.invoke takes an array of it.
 */
package app.reflect.member;

public class ArgumentSpec
{
    public ArgumentSpec()
    {
    }
}

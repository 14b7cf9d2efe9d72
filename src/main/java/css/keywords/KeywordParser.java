/*
 * Provides the shared parse path for keyword parsers: parse allocates a one-element array of the
 * concrete value type, lets the subclass's assign fill it and returns its only element.
 */
package css.keywords;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;

import css.values.CssValue;
import psd.error.ArgumentException;

public abstract class KeywordParser<T extends CssValue>
    implements KeywordMapper<T>
{
    // Reads the value type from the type argument given to the superclass.
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Class<? extends CssValue> getValueClass(Class declaringClass)
    {
        // A subclass that extends the raw KeywordParser has no type argument, so its value type is
        // the class FactoryRegistry registers it for; otherwise declaringClass must directly extend
        // KeywordParser with a concrete class.
        if (!(declaringClass.getGenericSuperclass() instanceof ParameterizedType))
        {
            return FactoryRegistry.getValueClass(declaringClass);
        }
        ParameterizedType genericType = (ParameterizedType)
            declaringClass.getGenericSuperclass();
        return (Class)
            genericType.getActualTypeArguments()[0];
    }

    @Override
    public T parse(String str)
    {
        T[] result = newValueArray(this.getClass(), 1);
        boolean success = assign(str, result);
        if (!success)
        {
            throw new ArgumentException("value");
        }
        return result[0];
    }
    
    @SuppressWarnings("unchecked")
    public T[] newValueArray(Class<?> declaringClass, int length)
    {
        Class<? extends CssValue> genericType = getValueClass(declaringClass);
        // Array.newInstance gives the array the real value class as component type, so the
        // unchecked cast to T[] matches what is created.
        return (T[]) Array.newInstance(genericType, length);
    }

    // The subclasses write the two halves of KeywordMapper under the names of the code they came
    // from; each name below hands on to the next until one that the subclass overrides.
    @Override
    public boolean assign(String text, T[] result)
    {
        return parse(text, result);
    }

    public boolean parse(String text, T[] result)
    {
        return tryParse(text, result);
    }

    public boolean tryParse(String text, T[] result)
    {
        throw new UnsupportedOperationException(getClass().getName());
    }

    @Override
    public String format(T value)
    {
        return serialize(value);
    }

    public String serialize(T value)
    {
        return toKeyword(value);
    }

    public String toKeyword(T value)
    {
        return print(value);
    }

    public String print(T value)
    {
        return keywordOf(value);
    }

    public String keywordOf(T value)
    {
        throw new UnsupportedOperationException(getClass().getName());
    }
}

/*
 * Receives one declaration's name, its value term chain and importance flag.
 */
package css.parse.property;

public interface PropertyHandler
{
    void parseValue(String name, Term value, boolean important);
}

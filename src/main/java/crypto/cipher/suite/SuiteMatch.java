/*
 * Public class with no members; LastMatchFinder returns its instances as resolve results.
 */
package crypto.cipher.suite;

public class SuiteMatch
{
}

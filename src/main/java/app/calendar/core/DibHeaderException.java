/*
 * Declares no members and extends only Object, so it carries no state.
 */
package app.calendar.core;

public class DibHeaderException 
{
}

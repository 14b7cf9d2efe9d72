/*
 * Abstract root type with no members, extended by Container2.
 */
package app.base;

 public abstract class Element2
{ 
}

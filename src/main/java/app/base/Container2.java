/*
 * Abstract subtype of Element2 with no members, extended by BaseNode.
 */
package app.base;

public abstract class Container2 
extends 
 Element2 {
	
}

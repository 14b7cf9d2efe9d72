/*
 * Abstract node root that adds nothing to Container2 and passes everything on to its subclasses.
 */
package app.nodes;

import app.base.Container2;

public abstract class BaseNode 
extends 
	Container2{

}

/*
 * Record iterator whose owner is told of each failure and chooses between skipping ahead and
 * rethrowing it as a MappingException.
 */
package app.records.chain;

import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;

import java.util.Iterator;

public interface ErrorAwareIterator extends Iterator<MetafileRecord> {
	void onException(Exception exception) throws MappingException;
}

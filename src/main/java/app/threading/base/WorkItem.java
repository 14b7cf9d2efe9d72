/*
 * Empty abstract base that gives work items the shared text-base behaviour.
 */
package app.threading.base;

import app.arrays.AbstractTextBase;

public abstract class WorkItem extends AbstractTextBase
{
}

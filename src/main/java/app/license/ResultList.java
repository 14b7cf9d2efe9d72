/*
 * Names a list of ResultHolder entries; adds nothing to ArrayList.
 */
package app.license;

import java.util.ArrayList;

final class ResultList extends ArrayList<ResultHolder>
{
}

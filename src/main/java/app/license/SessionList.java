/*
 * Names an ArrayList of ClientSession as its own type, with no members of its own.
 */
package app.license;

import java.util.ArrayList;

final class SessionList extends ArrayList<ClientSession> {

}

/*
 * Receives the result of a sub-screen (e.g. the nick chooser) once the user confirms it.
 */
package unnamed;

public interface ResultListener {
    boolean onResult(Object o);
}

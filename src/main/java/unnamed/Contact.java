/*
 * A mutable buddy entry with a status code, a presence flag and text fields that start empty rather
 * than null.
 */
package unnamed;

public final class Contact {
    public int status;
    public String name;

    public boolean presence;
    public String message;
    public String id;
    public String details;

    public Contact() {
        name = "";
        message = "";
        id = "";
        details = "";
    }
}

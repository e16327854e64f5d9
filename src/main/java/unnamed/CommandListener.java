/*
 * A single callback that receives an integer code; its callers decide what each code means.
 */
package unnamed;

public interface CommandListener {
    void onKeyPressed(int code);
}

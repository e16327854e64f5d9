package unnamed;

/**
 * Global variables accessible from all over the app.
 */
final class Globals
{
    static Md5 md5;
}

package unnamed;

/**
 * Global variables accessible from all over the app.
 */
final class Globals
{
    static Config2 config;
}

package app.callback;

/**
 * Contract for components that can reload their data.
 */
public interface Reloadable
{
    /**
     * No arguments are passed and nothing is returned, so each implementation decides what
     * reloading covers.
     */
    void reload();
}

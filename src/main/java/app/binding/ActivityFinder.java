package app.binding;

/**
 * Finder that ViewBinder passes when binding an activity against itself.
 */
public class ActivityFinder implements Finder {
}

package app.binding;

/**
 * Tells a generated binder where the bind source comes from: an activity or a fragment's view.
 */
public interface Finder {
}

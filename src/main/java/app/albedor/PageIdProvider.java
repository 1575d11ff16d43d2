package app.albedor;

/**
 * A page that names its own tracking page id.
 */
public interface PageIdProvider {

    String getPageId();
}

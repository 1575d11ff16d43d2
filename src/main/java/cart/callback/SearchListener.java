/*
 * Callback that receives a query string from a search input.
 */
package cart.callback;

public interface SearchListener {
    void onQuery(String query);
}

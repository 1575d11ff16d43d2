/*
 * The Finder that fragment binding passes to binders; it declares no members of its own.
 */
package app.binding;

public class ViewFinder implements Finder {
}

/*
 * Final class that declares no members, so it carries no behaviour.
 */
package lib.core.utils;

public final class PlaceholderJ {
}

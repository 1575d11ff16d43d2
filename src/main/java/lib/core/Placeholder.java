/*
 * An empty final class with no fields or methods.
 */
package lib.core;

public final class Placeholder {
}

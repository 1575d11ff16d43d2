/*
 * Declares an abstract keyboard type with a public integer rectangle for key bounds.
 */
package lib.component.keyboard;

public abstract class Keyboard2
{
    public static final class KeyBounds
    {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.fn.b2b.widget.multipleimageselect.window;

public class ChooseActionWindow {
}

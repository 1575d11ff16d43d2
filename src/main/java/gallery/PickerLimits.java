/*
 * Holds one mutable static int shared across the process, zero until assigned.
 */
package gallery;

public final class PickerLimits {

    public static int pickerLimit;
}

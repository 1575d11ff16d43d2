/*
 * Reports a static flag whose value starts as false.
 */
package font;

@Deprecated
public class FeatureFlags {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}

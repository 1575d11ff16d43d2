/*
 * Mode values for PaymentRequest: anyMode keeps the int default 0, and strictMode is 2.
 */
package payment2;

public class PaymentMode {
    public static int anyMode;
    public static int strictMode = 2;
}

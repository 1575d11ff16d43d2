/*
 * Payment arguments that also supply the app id used to register with WeChat.
 */
package pay.wx;

import payment2.PaymentArgs;

public interface WxPayConfig extends PaymentArgs {

    String getAppId();
}

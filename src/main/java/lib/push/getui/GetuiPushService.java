/*
 * Subclasses the Getui PushService unchanged, so the SDK's service runs under this class.
 */
package lib.push.getui;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {
}

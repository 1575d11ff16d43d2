package id;

/**
 * What a billed provider call was: the SDK call, the provider's product and billing codes and the
 * SDK's result or location type.
 */
public class BillingDescriptor {

    private final String api;
    private final String productCode;
    private final String billingCode;
    private final Integer sdkType;

    public BillingDescriptor(String api, String productCode, String billingCode, Integer sdkType) {
        this.api = api;
        this.productCode = productCode;
        this.billingCode = billingCode;
        this.sdkType = sdkType;
    }

    @Override
    public String toString() {
        return api + " product=" + productCode + " billing=" + billingCode + " type=" + sdkType;
    }
}

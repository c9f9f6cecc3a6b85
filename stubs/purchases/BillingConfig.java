package purchases;

import java.util.List;

import billing.ProductType;

/** Stand-in (see README): what the billing helper sells, all of one product type. */
public final class BillingConfig {
    public final boolean debug;
    public final ProductType productType;
    public final List<String> productIds;

    public BillingConfig(boolean debug, ProductType productType, List<String> productIds) {
        this.debug = debug;
        this.productType = productType;
        this.productIds = productIds;
    }
}

package billing;

/** Stand-in (see README): the store's kinds of product. */
public enum ProductType {
    INAPP,
    SUBS
}

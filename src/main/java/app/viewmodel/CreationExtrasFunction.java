/*
 * Supplies extras on demand as a no-argument function: invoke calls extras(), which asks
 * OwnerResolver for the store owner behind the held OwnerRef and returns that owner's f() when it
 * is an androidx.lifecycle.j_2, otherwise extras.DefaultExtras.INSTANCE. The owner is resolved
 * again on every call, so nothing is cached between calls. The index only picks a switch branch,
 * and since all branches match, the result never depends on it.
 */
package app.viewmodel;

import owners.OwnerResolver;

import androidx.lifecycle.e1_2;

public final class CreationExtrasFunction extends lambdas.LambdaBase implements functions.NoArgFunction {
    /**
     * Any int is accepted: 0 to 8 hit their own cases and every other value, negative ones
     * included, lands in default, with the same outcome.
     */
    public final int index;
    /**
     * Read on each call and handed to OwnerResolver.resolve; the resolved object is never stored.
     */
    public final refs.OwnerRef owner;

    public CreationExtrasFunction(refs.OwnerRef owner, int index) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    // Every index resolves the extras the same way.
    public final extras.Extras extras() {
        int index = this.index;
        // Starting at null means a resolved owner that is not a j_2 leaves this null, and the
        // default extras are returned.
        androidx.lifecycle.j_2 extrasOwner = null;
        refs.OwnerRef owner = 
                this.owner
                ;
        switch (index) {
            case 0:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    // instanceof is false for null, so if the resolver returns null the cast is
                    // skipped and the default is returned, with no exception.
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        // When the owner is a j_2, whatever its f() returns is the result; the
                        // default singleton is not consulted.
                        return extrasOwner.f();
                    }
                    // Example: with index 0 and an OwnerRef that resolves to an e1_2 which is not
                    // a j_2, the cast is skipped and this singleton is returned.
                    return extras.DefaultExtras.INSTANCE;
                }
            case 1:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            case 2:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            case 3:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            case 4:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            case 5:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            case 6:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            case 7:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            case 8:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
            // Reached for indexes below 0 or above 8; this branch repeats the same lookup, so
            // index 42 gives the same extras as index 0.
            default:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        extrasOwner = (androidx.lifecycle.j_2) storeOwner;
                    if (extrasOwner != null) {
                        return extrasOwner.f();
                    }
                    return extras.DefaultExtras.INSTANCE;
                }
        }
    }

    /**
     * The switch has only a default branch, so every index calls extras() and the returned extras
     * are handed back as an Object.
     */
    @Override
    public final Object invoke() {
        int i = index;
        switch (i) {
            default:
                return extras();
        }
    }
}

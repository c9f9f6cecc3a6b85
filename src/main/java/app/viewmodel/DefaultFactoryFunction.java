/*
 * Supplies an a1_2 factory on demand as a no-argument function: invoke calls defaultFactory(),
 * which resolves the held OwnerRef through OwnerResolver and returns the resolved owner's e() when
 * that owner is an androidx.lifecycle.j_2 and e() gives a non-null value; otherwise it returns
 * factoryOwner.e(). The lookup runs again on every call and nothing is cached. The index only
 * selects among switch branches that all do the same work, so it never changes the result.
 */
package app.viewmodel;

import owners.OwnerResolver;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.e1_2;

import hosts.Host;

public final class DefaultFactoryFunction extends lambdas.LambdaBase implements functions.NoArgFunction {
    /**
     * Any int is accepted; values outside 0 to 8 go to the default branch, which behaves like the
     * numbered cases.
     */
    public final int index;
    /**
     * Only consulted as the fallback, so its e() is never called when the store owner supplies a
     * non-null factory.
     */
    public final Host factoryOwner;
    /**
     * Resolved through OwnerResolver on every call; the resolved object is not kept.
     */
    public final refs.OwnerRef owner;

    public DefaultFactoryFunction(Host factoryOwner, refs.OwnerRef owner, int index) {
        super(0);
        this.index = index;
        this.factoryOwner = factoryOwner;
        this.owner = owner;
    }

    // Prefers the store owner's factory and falls back to the host's default one.
    public final a1_2 defaultFactory() {
        int index = this.index;
        Host factoryOwner = this.factoryOwner;
        // This local named owner holds the cast store owner, a different object from the field
        // owner, which is copied into owner2 below.
        androidx.lifecycle.j_2 owner = null;
        refs.OwnerRef owner2 = 
                this.owner
                ;
        switch (index) {
            case 0:
                {
                    // Example: if the store owner is a j_2 whose e() returns factory F, F is
                    // returned and the host is never asked; if its e() returns null,
                    // factoryOwner.e() is returned instead.
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    // instanceof is false for null, so a null from the resolver, or an owner that
                    // is not a j_2, leaves owner null and goes straight to the fallback.
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    // The && short-circuits, so e() is only called on a non-null owner, and the
                    // assignment inside the condition lets a non-null result be returned without
                    // calling e() twice.
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    // Reached when there is no j_2 owner or its e() returned null; this value is
                    // returned as is, so it is the result whatever it holds.
                    factory = factoryOwner.e();
                    return factory;
                }
            case 1:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            case 2:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            case 3:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            case 4:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            case 5:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            case 6:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            case 7:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            case 8:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
            // Covers negative indexes and those above 8; it repeats the same two-step lookup, so
            // index -1 yields the same factory as index 0.
            default:
                {
                    e1_2 storeOwner = OwnerResolver.resolve(owner2);
                    if (storeOwner instanceof androidx.lifecycle.j_2)
                        owner = (androidx.lifecycle.j_2) storeOwner;
                    a1_2 factory;
                    if ((owner != null) && (factory = owner.e()) != null) {
                        return factory;
                    }
                    factory = factoryOwner.e();
                    return factory;
                }
        }
    }

    /**
     * With only a default branch, every index calls defaultFactory(), and the factory comes back
     * typed as Object.
     */
    @Override
    public final Object invoke() {
        int i = index;
        switch (i) {
            default:
                return defaultFactory();
        }
    }
}

package inject;

/** Supplies one binding of the object graph. */
public interface ValueProvider extends javax.inject.Provider<Object> {
    @Override
    Object get();
}

package app.analogclock.di;

/** Marks the component that injects the application; it asks nothing of its implementers. */
public interface ApplicationInjector {
}

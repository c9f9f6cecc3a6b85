package modules;

/** The app's module of bindings; FactoryProvider builds what it provides. */
public final class AppModule {
}

package builders;

import app.analogclock.di.ServiceComponent;
import app.analogclock.di.SingletonComponent;
import app.analogclock.di.UseCaseModule;
import app.analogclock.di.UseCaseProvider;

/** Builds the view-model scope of the graph: its twelve view-model providers. */
public final class ViewModelScopeBuilder {
    public final SingletonComponent parent;
    public final ServiceComponent retained;

    public ViewModelScopeBuilder(SingletonComponent parent, ServiceComponent retained) {
        this.parent = parent;
        this.retained = retained;
    }

    /** The provider of the view model at the index, 0 to 11. */
    public UseCaseProvider provider(int index) {
        UseCaseModule module = new UseCaseModule(parent, retained);
        UseCaseProvider[] providers = {module.useCaseOne, module.useCaseTwo, module.useCaseThree, module.useCaseFour,
                module.useCaseFive, module.useCaseSix, module.useCaseSeven, module.useCaseEight, module.useCaseNine,
                module.useCaseTen, module.useCaseEleven, module.useCaseTwelve};
        return providers[index];
    }
}

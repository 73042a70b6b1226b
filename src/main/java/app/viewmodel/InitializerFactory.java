package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Objects;

/**
 * A factory that gets an initializer lambda for a specific class. The lambda is then being used to
 * construct a new instance of that class.
 *
 * If there is no initializer given to the factory for a requested class, the factory throws an
 * IllegalArgumentException upon request.
 *
 * The initializers are {@link ViewModelInitializer}s for every class that could be created with
 * this factory.
 */
public final class InitializerFactory implements ViewModelProvider.Factory {
    private final ViewModelInitializer<?>[] initializers;

    /**
     * Creates an {@link InitializerFactory} based on the given initializers as vararg.
     */
    public InitializerFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Delegates to the interface default instead of to the Extras overload below.
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Every initializer is scanned, with no early exit.
        ViewModel instance = null;
        // The last initializer registered for the class wins
        for (ViewModelInitializer<?> initializer : initializers) {
            if (Objects.equals(initializer.getViewModelClass(), modelClass)) {
                Object initializerResult = initializer.getInitializer().invoke(extras);
                if (initializerResult instanceof ViewModel) {
                    instance = (ViewModel) initializerResult;
                } else {
                    instance = null;
                }
            }
        }
        // Null covers two cases: no initializer for the class, or the last match returned no
        // ViewModel.
        if (instance == null) {
            throw new IllegalArgumentException(
                    "No initializer set for given class " + modelClass.getName()
            );
        } else {
            // The cast is unchecked; it relies on each initializer producing its paired class.
            return (T) instance;
        }
    }
}

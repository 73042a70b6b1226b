package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

/**
 * A class that pairs a viewModel class with an initializer.
 *
 * @param <T> the viewModel class extending {@link ViewModel}
 */
public final class ViewModelInitializer<T extends ViewModel> {
    private final Class<T> viewModelClass;
    private final Function1<CreationExtras, T> initializer;

    /**
     * Pairs a {@link Class} of a {@link ViewModel}, T, with a lambda function that receives
     * {@link CreationExtras} and returns an object of T.
     *
     * @param clazz viewModel class that you would like to initialize.
     * @param initializer a lambda that receives {@link CreationExtras} and returns T
     */
    public ViewModelInitializer(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        viewModelClass = clazz;
        // This cast only narrows the declared variance. A function that accepts any supertype of
        // CreationExtras and returns a subtype of T can be called with CreationExtras and yields a T.
        this.initializer = (Function1<CreationExtras, T>) initializer;
    }

    /**
     * The class used by InitializerFactory to match a request.
     */
    public final Class<T> getViewModelClass() {
        return viewModelClass;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return initializer;
    }
}

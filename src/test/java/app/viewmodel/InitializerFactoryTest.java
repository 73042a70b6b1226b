/*
 * Checks InitializerFactory, which creates a ViewModel through the initializer registered for its
 * class and passes it the creation extras. ViewModelProvider reaches it through its own extras. A
 * later initializer for the same class replaces an earlier one. A class with no initializer throws
 * IllegalArgumentException.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

public class InitializerFactoryTest {

    public static class NameModel extends ViewModel {
        final String name;

        NameModel(String name) {
            this.name = name;
        }
    }

    public static class OtherModel extends ViewModel {
    }

    /**
     * One shared key instance is used both to store and to read the name in the extras.
     */
    private static final Extras.Key<String> NAME = new Extras.Key<String>() { };

    @Test
    public void theProviderRunsTheInitializerWithItsExtras() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(NAME, "mine");
        InitializerFactory factory = new InitializerFactory(new ViewModelInitializer<>(NameModel.class,
                e -> new NameModel(e.get(NAME))));
        // The provider passes its extras on to the factory, so the initializer reads mine.
        NameModel model = new ViewModelProvider(new ViewModelStore(), factory, extras).get(NameModel.class);
        assertEquals("mine", model.name);
    }

    @Test
    public void theLastInitializerForAClassWinsAndReadsTheExtras() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(NAME, "second");
        // The copy keeps the values it had when copied, so the later change to extras doesn't
        // reach it.
        MutableCreationExtras copy = new MutableCreationExtras(extras);
        extras.set(NAME, "changed");
        InitializerFactory factory = new InitializerFactory(
                new ViewModelInitializer<>(NameModel.class, e -> new NameModel("first")),
                new ViewModelInitializer<>(NameModel.class, e -> new NameModel(e.get(NAME))));
        // Both initializers target NameModel; the one registered last is used, and it reads second
        // from the copy.
        assertEquals("second", factory.create(NameModel.class, copy).name);
    }

    @Test
    public void anUnknownClassIsRejected() {
        InitializerFactory factory = new InitializerFactory(new ViewModelInitializer<>(NameModel.class, e -> new NameModel("x")));
        assertThrows(IllegalArgumentException.class, () -> factory.create(OtherModel.class, Extras.Empty.INSTANCE));
    }
}

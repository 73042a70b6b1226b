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

    private static final Extras.Key<String> NAME = new Extras.Key<String>() { };

    @Test
    public void theProviderRunsTheInitializerWithItsExtras() {
        ViewModelStore store = new ViewModelStore();
        InitializerFactory factory = new InitializerFactory(new ViewModelInitializer<>(NameModel.class,
                extras -> new NameModel(extras.get(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY))));
        NameModel model = new ViewModelProvider(() -> store, factory).get(NameModel.class);
        assertEquals("androidx.lifecycle.ViewModelProvider.DefaultKey:" + NameModel.class.getCanonicalName(), model.name);
    }

    @Test
    public void theLastInitializerForAClassWinsAndReadsTheExtras() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(NAME, "second");
        MutableCreationExtras copy = new MutableCreationExtras(extras);
        extras.set(NAME, "changed");
        InitializerFactory factory = new InitializerFactory(
                new ViewModelInitializer<>(NameModel.class, e -> new NameModel("first")),
                new ViewModelInitializer<>(NameModel.class, e -> new NameModel(e.get(NAME))));
        assertEquals("second", factory.create(NameModel.class, copy).name);
    }

    @Test
    public void anUnknownClassIsRejected() {
        InitializerFactory factory = new InitializerFactory(new ViewModelInitializer<>(NameModel.class, e -> new NameModel("x")));
        assertThrows(IllegalArgumentException.class, () -> factory.create(OtherModel.class, Extras.Empty.INSTANCE));
    }
}

/*
 * Dagger fills a map from each view-model class to its provider. create looks up the class it is
 * asked for and calls that provider, so an unscoped binding yields a new instance on each call.
 */
package q5;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates the screens' view models from the providers that Dagger gathers.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    @Inject
    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The lookup matches the exact class only, so a subclass of a bound model finds no entry
        // and gets the exception.
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            throw new IllegalArgumentException("unknown view model " + modelClass);
        }
        return (T) creator.get();
    }
}

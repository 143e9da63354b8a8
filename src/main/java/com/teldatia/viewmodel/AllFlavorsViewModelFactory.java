/*
 * Creates view models by reflection inside the saved-state ViewModel machinery. create scans the
 * class's declared constructors: an (Application-compatible, SavedStateHandle) one is used at
 * once; failing that, a one-argument Application-compatible one remembered during the scan is
 * used; otherwise it throws.
 */
package com.teldatia.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.teldatia.Application;

import java.lang.reflect.Constructor;

/**
 * Builds any view model with an (Application, SavedStateHandle) or (Application) constructor,
 * whatever its visibility.
 */
public class AllFlavorsViewModelFactory extends AbstractSavedStateViewModelFactory {
    private final Application mApp;

    public AllFlavorsViewModelFactory(Activity activity) {
        // The cast fails unless the activity is a SavedStateRegistryOwner; its intent extras
        // become the default values for saved-state handles.
        super((SavedStateRegistryOwner) activity, activity.getIntent() == null ? null : activity.getIntent().getExtras());
        mApp = (Application) activity.getApplication();
    }

    @NonNull
    @Override
    protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
        Constructor<?> single = null;
        try {
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                // isAssignableFrom accepts Application or any supertype, so a parameter declared
                // as android.app.Application or Context also matches.
                if (p.length == 2 && p[0].isAssignableFrom(Application.class) && p[1] == SavedStateHandle.class) {
                    // Lets private and package-private constructors be called.
                    c.setAccessible(true);
                    return modelClass.cast(c.newInstance(mApp, handle));
                }
                if (p.length == 1 && p[0].isAssignableFrom(Application.class)) {
                    // With several one-argument matches the last one seen wins, and the order of
                    // getDeclaredConstructors is unspecified.
                    single = c;
                }
            }
            if (single != null) {
                single.setAccessible(true);
                return modelClass.cast(single.newInstance(mApp));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
        throw new RuntimeException(modelClass.getName() + " has no (Application[, SavedStateHandle]) constructor");
    }
}

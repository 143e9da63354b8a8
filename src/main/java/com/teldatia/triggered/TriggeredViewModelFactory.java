/*
 * Gives ViewModelProvider a way to build TriggeredViewModel with the activity's Application, which
 * the default factory cannot pass.
 */
package com.teldatia.triggered;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.Application;

public class TriggeredViewModelFactory implements ViewModelProvider.Factory {
    private final Application mApp;

    public TriggeredViewModelFactory(FragmentActivity activity) {
        mApp = (Application) activity.getApplication();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a TriggeredViewModel for any requested class. The unchecked cast only holds when
        // TriggeredViewModel is what was asked for.
        return (T) new TriggeredViewModel(mApp);
    }
}

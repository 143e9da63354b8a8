/*
 * Wraps AndroidViewModel so subclasses get the app's own Application type from getApp without
 * casting.
 */
package com.teldatia.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.teldatia.Application;

public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public Application getApp() {
        return getApplication();
    }
}

package com.teldatia.viewmodel;

import android.app.Activity;

/** The recovery flavour's view models are built the same way as the shared ones. */
public class RecoveryPathViewModelFactory extends AllFlavorsViewModelFactory {
    public RecoveryPathViewModelFactory(Activity activity) {
        super(activity);
    }
}

/*
 * Lets an observer receive at most one LiveData value, after which it is detached.
 */
package com.teldatia.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataUtils {
    /** Delivers the next value to observer once, then stops observing. */
    public static <T> void observeOnce(LifecycleOwner owner, final LiveData<T> liveData, final Observer<T> observer) {
        liveData.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Removal comes first, so a value set from inside the observer's own callback is
                // not delivered to it again.
                liveData.removeObserver(this);
                observer.onChanged(t);
            }
        });
    }
}

package com.elrenix.tvplayer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import standin.AndroidKeyStoreStandIn;

/** Robolectric with the keystore stand-in in place before the app's Application starts. */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        AndroidKeyStoreStandIn.install();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}

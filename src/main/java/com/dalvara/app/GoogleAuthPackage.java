/*
 * Registers DalvaRaGoogleAuthModule as this package's only native module with React Native, and
 * supplies no view managers.
 */
package com.dalvara.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public final class GoogleAuthPackage implements ReactPackage {
    @Override
    public List createNativeModules(ReactApplicationContext context) {
        // Each call creates a new module bound to the given context.
        return Collections.singletonList(new DalvaRaGoogleAuthModule(context));
    }

    @Override
    public List createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}

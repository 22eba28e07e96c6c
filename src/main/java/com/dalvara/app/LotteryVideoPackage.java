/*
 * Gives React Native one native module and one view manager, building fresh instances on every
 * call.
 */
package com.dalvara.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/** Registers {@link LotteryVideoBridgeModule} with the React Native runtime. */
public final class LotteryVideoPackage implements ReactPackage {
    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        // The bridge module receives the application context it is created with.
        return Collections.singletonList(new LotteryVideoBridgeModule(reactContext));
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        // The inline video manager needs no context, so it is built with no arguments.
        return Collections.singletonList(new LotteryInlineVideoManager());
    }
}

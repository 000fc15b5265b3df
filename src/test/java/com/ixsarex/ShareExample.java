// Stands in for React Native under Robolectric.
package com.ixsarex;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    /**
     * Resumes a context on an activity built with the intent, then finds the module by name and
     * calls getData. It returns the value the promise resolves with, which the callback writes
     * into a one-slot array because a lambda can't assign a local variable.
     */
    static Object share(Intent intent) {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // onHostResume makes this built activity the context's current one, so the activity and
        // its intent can be reached from the context.
        context.onHostResume(Robolectric.buildActivity(Activity.class, intent).get());
        // If resolve is never called, this string is returned, which keeps that case apart from a
        // null result.
        Object[] resolved = {"not resolved"};
        for (NativeModule module : new RNPhpfoxShareHandlerPackage().createNativeModules(context)) {
            if (module.getName().equals("RNPhpfoxShareHandlerModule")) {
                ((RNPhpfoxShareHandlerModule) module).getData(new PromiseImpl(args -> resolved[0] = args[0], null));
            }
        }
        return resolved[0];
    }

    @Test
    public void shareText() {
        // Only prints the result for a plain-text share and asserts nothing.
        System.out.println(share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hello")));
    }

    // Arguments' own arrays and maps need JNI.
    @Implements(Arguments.class)
    public static class ShadowArguments {
        /**
         * Java-only arrays and maps keep their entries on the Java side, so a result built by the
         * module prints as plain lists and maps like the ones the tests compare.
         */
        @Implementation
        public static WritableArray createArray() {
            return new JavaOnlyArray();
        }

        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }
}

/*
 * Runs tests under Robolectric but loads org.apache.http classes from the ordinary class path
 * instead of instrumenting them.
 */
package com.prilevio;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Lets org.apache.http.* come from httpclient/httpcore on the class path, not from android-all. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // createClassLoaderConfig is called for each test method; doNotAcquirePackage leaves
        // classes whose names start with this prefix to the parent loader, and the trailing dot
        // keeps the match to that package and its subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}

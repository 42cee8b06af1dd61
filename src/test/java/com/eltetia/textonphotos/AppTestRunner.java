/*
 * Customises Robolectric's class loading for every test in this package, starting from the default
 * configuration for each test method and adding exclusions.
 */
package com.eltetia.textonphotos;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but org.apache.http comes from httpclient on the class path, not from the
 * stale copy inside android-all. Every test uses it, so all share one sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Excluded classes are loaded from the class path without being instrumented by the
        // sandbox; HttpClients is also named on its own.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquireClass("org.apache.http.impl.client.HttpClients")
                .build();
    }
}

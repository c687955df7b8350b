package mensa;

import java.io.File;
import java.io.IOException;

import mensa.stub.ReplacementServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that starts the replacement server (stubs/) once per JVM on the port of the
 * JVM's HTTP proxy and keeps its classes out of the sandboxes, so that all tests share one server.
 */
public class StubRunner extends RobolectricTestRunner {

	public StubRunner(Class<?> testClass) throws InitializationError, IOException {
		super(testClass);
		ReplacementServer.start(Integer.parseInt(System.getProperty("http.proxyPort")),
				new File(System.getProperty("stub.www")));
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("mensa.stub").doNotAcquirePackage("org.h2").build();
	}
}

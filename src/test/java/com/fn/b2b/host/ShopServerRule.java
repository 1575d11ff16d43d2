package com.fn.b2b.host;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.internal.bytecode.SandboxClassLoader;

import java.lang.reflect.Field;

import app.request.NetConfigProvider;
import shop.ShopData;
import shop.ShopServer;

/**
 * Starts the stand-in for the shop's server (stubs/server) on a free port of 127.0.0.1 before each
 * test, with fresh data, points the app at it (System property shop.server) and stops it after the
 * test. The device has no position (System property shop.location) unless the test gives it one.
 * <pre>
 * &#64;Rule public final ShopServerRule server = new ShopServerRule();
 * ... server.data().user("13800000001") ... server.server().requests() ...
 * </pre>
 */
public class ShopServerRule implements TestRule {

    private ShopServer server;

    /** The running server (its data(), port(), requests()). */
    public ShopServer server() {
        return server;
    }

    /** The running server's data: accounts, sessions, stores, catalogue, areas' state. */
    public ShopData data() {
        return server.data();
    }

    /** http://127.0.0.1:port */
    public String url() {
        return server.baseUrl();
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                server = new ShopServer(0);
                server.start();
                String old = System.getProperty("shop.server");
                System.setProperty("shop.server", server.baseUrl());
                System.clearProperty("shop.location");
                forgetAddresses();
                try {
                    base.evaluate();
                } finally {
                    // a plain JUnit test runs the server alone: only a Robolectric one has windows
                    if (ShopServerRule.class.getClassLoader() instanceof SandboxClassLoader) {
                        AppHost.endRequests();
                        AppHost.removeWindows();
                    }
                    System.clearProperty("shop.location");
                    server.stop();
                    if (old == null) {
                        System.clearProperty("shop.server");
                    } else {
                        System.setProperty("shop.server", old);
                    }
                    forgetAddresses();
                }
            }
        };
    }

    /**
     * The app builds its table of addresses once per process (NetConfigProvider), but the tests
     * share one process: the table built for an earlier test's server (or none) is dropped, so
     * the next request builds it for this one.
     */
    private static void forgetAddresses() throws ReflectiveOperationException {
        Field table = NetConfigProvider.class.getDeclaredField("netConfig");
        table.setAccessible(true);
        table.set(null, null);
    }
}

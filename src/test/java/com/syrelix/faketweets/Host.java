package com.syrelix.faketweets;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import moreapps.MoreAppsServer;

/**
 * Test helpers: the more-apps stand-in behind the proxy setting, and waiting for what other
 * threads hand to the main looper.
 */
class Host {

    static HttpServer serveMoreApps() throws IOException {
        return proxyTo(MoreAppsServer.start(0));
    }

    static HttpServer proxyTo(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}

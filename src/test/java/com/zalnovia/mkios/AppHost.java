package com.zalnovia.mkios;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zalnovia.mkios.services.NetworkService;

import mkios.server.MkiosServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone gives the app and Robolectric doesn't: its server (the replacement server, one per
 * sandbox, which the mkios.server.url property points the app at) and bound services.
 */
public final class AppHost {

    private static MkiosServer server;

    private AppHost() {
    }

    /** Starts the replacement server once, before the app reads its address. */
    public static synchronized MkiosServer server() {
        if (server == null) {
            try {
                server = MkiosServer.start(0, null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mkios.server.url", server.baseUrl());
        }
        return server;
    }

    /** Lets the app's request manager bind to its network service, as the phone would start it. */
    public static void bindNetworkService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NetworkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkService.class),
                Robolectric.setupService(NetworkService.class).onBind(intent));
    }

    /** Runs the main looper, in steps of the app's clock, until the condition holds or time runs out. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long done = 0; done < millis && !condition.getAsBoolean(); done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}

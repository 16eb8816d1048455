/*
 * Helpers shared by the speaker tests: turning the shadow Wi-Fi on or off, polling a condition
 * while draining the main looper, and Calls, a proxy-based recorder for view and callback
 * interfaces. Calls records each invoked method with its arguments. take removes the first
 * matching record, while await and all only read the records. take and await both poll through
 * waitFor, so reports that land asynchronously are seen once they arrive.
 */
package com.garrafen.support.jdplay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkInfo;

/** Wi-Fi up or down, waiting on the main looper, and views that record their calls. */
public final class SpeakerTestKit {

    public static void wifi(Application app, boolean up) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The same NetworkInfo is registered for the Wi-Fi type and, when Wi-Fi is up, as the
        // active network; when it is down there is no active network at all.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(up ? wifi : null);
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, "timed out");
    }

    static void waitFor(BooleanSupplier condition, Object message) {
        // The wait fails after 15 seconds, and each round runs the main looper's pending work and
        // then sleeps 10 ms so that background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message is an Object whose toString is called only here, so a costly message
                // is built only when the wait fails.
                fail(String.valueOf(message));
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records the calls of the views it stands for. */
    public static class Calls implements InvocationHandler {
        /**
         * The list is copy-on-write because calls can be recorded from other threads while the
         * test thread iterates over it.
         */
        private final List<Object[]> calls = new CopyOnWriteArrayList<>();

        public <T> T as(Class<T> type) {
            // Each call makes a new proxy backed by this recorder, and because equals compares
            // identity, a new proxy is not equal to an earlier one.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // The Object methods answer by identity so that proxies act as distinct listeners.
            // Every other method is recorded as [name, args...] and returns null, which suits only
            // methods that return void or an object, because null cannot be unboxed to a
            // primitive.
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "recorded view";
                default:
                    Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                    call[0] = method.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, call, 1, args.length);
                    }
                    calls.add(call);
                    return null;
            }
        }

        /** Waits for the next call of that name after those already taken, and returns its arguments. */
        public Object[] take(String name) {
            // The failure message lists the names still recorded and is built only if the wait
            // times out.
            waitFor(() -> find(name) >= 0, new Object() {
                @Override
                public String toString() {
                    StringBuilder seen = new StringBuilder("no " + name + ", only:");
                    for (Object[] c : calls) {
                        seen.append(' ').append(c[0]);
                    }
                    return seen.toString();
                }
            });
            int i = find(name);
            // Removing the record means that the next take of the same name gets the following
            // call.
            Object[] call = calls.remove(i);
            return Arrays.copyOfRange(call, 1, call.length);
        }

        /** Waits for a call of that name whose first argument equals value. */
        public void await(String name, Object value) {
            // Nothing is removed here, so a call recorded before this await also matches; clear
            // the recorder first to match only new calls.
            waitFor(() -> {
                for (Object[] c : calls) {
                    if (c[0].equals(name) && c.length > 1 && java.util.Objects.equals(c[1], value)) {
                        return true;
                    }
                }
                return false;
            });
        }

        public void clear() {
            calls.clear();
        }

        /** The arguments of every call of that name so far. */
        public List<Object[]> all(String name) {
            List<Object[]> found = new java.util.ArrayList<>();
            for (Object[] c : calls) {
                if (c[0].equals(name)) {
                    found.add(Arrays.copyOfRange(c, 1, c.length));
                }
            }
            return found;
        }

        private int find(String name) {
            for (int i = 0; i < calls.size(); i++) {
                if (calls.get(i)[0].equals(name)) {
                    return i;
                }
            }
            return -1;
        }
    }

    private SpeakerTestKit() {
    }
}

package com.selnetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric, for the start command and the tests: the device keystore stand-in, the main
 * looper run while the app's background requests finish, activities started as the phone would start them, and
 * what the screen shows.
 */
public final class Host {
    private Host() {}

    // the application Host last set up: each test is a new process on the phone, set up once
    private static Application setUp;

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == setUp) {
            return app;
        }
        host.AndroidKeyStoreProvider.install();
        standin.media.FlacDecoder.install();
        // a bindService to one of the app's own services (MediaPlayerService, which the radio's MediaBrowserCompat
        // connects to) creates it and hands over its onBind binder, as the phone does
        System.setProperty("robolectric.bindRealServices", "true");
        // singletons made for an earlier test's application go
        forget(com.selnetor.framework.util.CryptoManager.class);
        renewBilling(app);
        com.selnetor.framework.util.PreferenceManager.getInstance(app);
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        setUp = app;
        return app;
    }

    private static void forget(Class<?> singleton) {
        try {
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // BillingManager's holder keeps it in a final field: made for an earlier application, it is set back as new
    private static void renewBilling(Application app) {
        com.selnetor.billing.BillingManager billing = com.selnetor.billing.BillingManager.getInstance();
        try {
            java.lang.reflect.Field context = billing.getClass().getDeclaredField("context");
            java.lang.reflect.Field connected = billing.getClass().getDeclaredField("connected");
            context.setAccessible(true);
            connected.setAccessible(true);
            Object made = context.get(billing);
            if (made != null && ((android.content.Context) made).getApplicationContext() != app) {
                billing.clearCallback();
                billing.release();
                connected.set(billing, false);
                context.set(billing, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        app();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        run(300);
        return controller.get();
    }

    /** Runs the main looper and its clock for about ms milliseconds of real time, so that background requests come back. */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until cond holds or about ms milliseconds pass. */
    public static boolean runUntil(java.util.function.BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
        return cond.getAsBoolean();
    }

    /** Starts the activity the app last asked for, as the phone would; null when it asked for none. */
    public static Activity follow() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views and buttons of the activity and of the dialog on top. */
    public static List<String> screen(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText().toString()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** What the stand-in server kept under a name (its state page), as JSON text. */
    public static String serverState(String what) throws Exception {
        try (InputStream in = new URL("https://localhost/stub/state?what=" + what).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}

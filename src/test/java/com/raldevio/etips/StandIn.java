package com.raldevio.etips;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import school.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the school server's stand-in once and points the app's HTTP proxy setting at it. */
public final class StandIn {
    private static final String STUDENT = "http://203.0.113.10/yizhushou/Home/Student/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static SchoolServer server;

    public static synchronized SchoolServer server() {
        if (server == null) {
            try {
                server = SchoolServer.start(0, Paths.get("stubs/server/school"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper, with its clock, until the condition holds or ten seconds pass. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper, with its clock, for the given time, so that late replies are handled too. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Signs a student in directly at the stand-in, as another device would; returns the session cookie. */
    public static String signIn(String studentNum, String password) throws IOException {
        server();
        String session;
        try (Response captcha = CLIENT.newCall(new Request.Builder().url(STUDENT + "verifyImg").build()).execute()) {
            session = captcha.header("Set-Cookie");
        }
        FormBody form = new FormBody.Builder().add("student_num", studentNum).add("password", password)
                .add("validate", server().latestCaptcha()).build();
        CLIENT.newCall(new Request.Builder().url(STUDENT + "login").header("Cookie", session).post(form).build()).execute().close();
        return session;
    }

    /** What the stand-in answers a student's request (such as readStudentInfo) in this session. */
    public static String ask(String name, String session) throws IOException {
        server();
        try (Response response = CLIENT.newCall(new Request.Builder().url(STUDENT + name).header("Cookie", session).build()).execute()) {
            return response.body().string();
        }
    }

    /** Whether a text under root equals text (Snackbars and dialogs included when root is their window). */
    public static boolean shows(View root, String text) {
        return findByText(root, text) != null;
    }

    /** The first TextView under root whose text equals text, or null. */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs an action while the proxy setting points at a port where nothing listens. */
    public static void unreachable(Runnable action) {
        server();
        System.setProperty("http.proxyPort", "1");
        try {
            action.run();
        } finally {
            server();
        }
    }

    /** Runs an action and returns what went uncaught on other threads (OkHttp's) meanwhile, kept from the app's crash handler. */
    public static List<Throwable> uncaughtDuring(Runnable action) {
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            action.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(app);
        }
        return uncaught;
    }

    private StandIn() {
    }
}

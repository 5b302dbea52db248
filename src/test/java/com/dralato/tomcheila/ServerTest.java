package com.dralato.tomcheila;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.dralato.tomcheila.rest.model.LoginModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.server.StandInServer;
import com.dralato.tomcheila.server.User;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the tests that drive the app's screens against the server stand-in, started in this
 * process before the app is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    private static final AtomicInteger USERS = new AtomicInteger();
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForApp();
    }

    /** An installed app is signed; the sign-up screens read its signatures as they start. */
    @Before
    public void signTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(String what, Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent waitForStarted() {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor("an activity to start", () -> {
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    protected static String newEmail() {
        return "user" + USERS.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
    }

    /** Sends one of the app's calls, with the headers RetroClient holds, and waits for its reply. */
    protected static <T> T reply(Consumer<Callback<T>> call) {
        AtomicReference<T> reply = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void success(T model, Response response) {
                reply.set(model);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor("the reply", () -> reply.get() != null);
        return reply.get();
    }

    /** Registers a user on the stand-in through the app's own registration call. */
    protected static User register(String email, String password, String name, String fbId) {
        RetroClient.type = RetroClient.SignUpHeaderType;
        LoginModel registered = reply((Callback<LoginModel> cb) -> RetroClient.getServiceApi().RegistrationCall(
                Methodlib.getEncrypTedString("ENCRYPTION_KEY_PLACEHOLDER", email), name,
                Methodlib.getEncrypTedString("ENCRYPTION_KEY_PLACEHOLDER", password), "ANDROID", fbId, "", "1", "", cb));
        User user = server.users.get(registered.getId() - 1);
        assertNotNull(user);
        return user;
    }

    /** Stores the user's session in the app's preferences, as a log-in does. */
    protected static PreferenceUtil signIn(User user) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil preferences = new PreferenceUtil(context);
        preferences.setEmailAddress(context, user.email);
        preferences.setUserId(context, user.id);
        preferences.setST(context, user.token);
        return preferences;
    }
}

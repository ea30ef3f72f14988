package com.altetro.lcrm;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altetro.lcrm.activity.LoginActivity;
import com.altetro.lcrm.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import crmstub.CrmServer;

/**
 * Plays the host's part for the examples and tests: starts the CRM stub server, runs the main
 * looper while the app's requests go out, and reads what a screen shows.
 */
public class AppTestSupport {

    public static CrmServer server() {
        return CrmServer.start();
    }

    /**
     * Fails if one of these API calls reached the server over plain HTTP.
     */
    public static void assertNoCleartext(String... calls) {
        for (String call : calls) {
            assertFalse(call + " was sent over plain HTTP", server().cleartext.contains(call));
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the supplier gives something, for at most 15 seconds.
     */
    public static <T> T waitFor(Supplier<T> supplier) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the app to start an activity and returns its intent; Android's permission
     * requests are passed over.
     */
    public static Intent nextStarted() {
        return waitFor(() -> {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                intent = shadowOf(app()).getNextStartedActivity();
            }
            return intent;
        });
    }

    /**
     * Opens the screen an intent names, as Android would.
     */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view as a user does; the main looper then runs what the tap posted (ButterKnife's
     * click listeners take further clicks only after that).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in on the login screen as a user does and returns the intent of the screen that follows.
     */
    public static Intent login(String name, String pwd) {
        fillInLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), name, pwd);
        return nextStarted();
    }

    /**
     * Types name and password on the login screen, ticks the agreement and taps login.
     */
    public static void fillInLogin(Activity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.ed_Loginname)).setText(name);
        ((EditText) login.findViewById(R.id.ed_Loginpwd)).setText(pwd);
        click(login.findViewById(R.id.cb_Box));
        click(login.findViewById(R.id.btn_LoginCommit));
    }

    /**
     * Logs in and opens the main screen that follows, as Android would.
     */
    public static ActivityController<MainActivity> openMain(String name, String pwd) {
        Intent intent = login(name, pwd);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The fragment of that class that the screen holds.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.getClass() == cls) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * The texts of the newest dialog the app showed.
     */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    /**
     * The text of the newest toast the app showed, or null.
     */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView().findViewById(R.id.tv_common_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * The texts a user sees on the screen, top to bottom.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

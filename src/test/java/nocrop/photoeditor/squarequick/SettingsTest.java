/*
 * Tests the settings screen reached by clicking the home screen's settings control, one behaviour
 * per test. The tests cover the rows, the bottom overlays and Back, output size, language, rating,
 * feedback mail and save path. They also cover Instagram, purchase restore, the local no-ads flag,
 * version, the legal screen and the network route of the support request. open() goes through
 * Launch and keeps the activity's controller in a field, so tearDown can destroy it and the
 * language test can fetch the recreated instance. Rows are reached by child index, and started
 * activities and toasts are read from Robolectric's shadows.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import midatix.github.com.base_libs.Utils.UtilsShared;
import mobi.alriro.newsticker.bill.GoogleBillingUtil;
import mobi.alriro.squarequick.activity.LegalActivity;
import mobi.alriro.squarequick.activity.SetingActivity;
import mobi.alriro.squarequick.utils.AdshowHelp;
import mobi.alriro.squarequick.utils.AsyncRequest;
import mobi.alriro.squarequick.utils.ChooselanguageLayout;
import mobi.alriro.squarequick.widget.QualityLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the home screen as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /** Row positions, in the screen's order of ids 1, 8, 2, 3, 9, 4, 6, 7. */
    private static final int SIZE = 0, LANGUAGE = 1, RATE = 2, FEEDBACK = 3, SAVE_PATH = 4,
            INSTAGRAM = 5, RESTORE = 6, VERSION = 7;

    /**
     * Set by open() and replaced by each later open(); tearDown destroys whichever instance it
     * holds last.
     */
    private ActivityController<SetingActivity> controller;

    @After
    public void tearDown() throws Exception {
        // FileProvider keeps its roots across tests, and each test has another storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Clears any owned purchases a test injected, so the next test starts with no billing
        // data.
        GoogleBillingUtil.setOwnedForTest(null);
        // Null when a test never called open(), as in the legal-screen and support-mail tests.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private SetingActivity open() throws Exception {
        Activity home = Launch.launch();
        // The click only records the start request. The test reads that request and builds the
        // activity itself, so the screen starts from the same intent home sends.
        home.findViewById(R.id.home_setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SetingActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(SetingActivity.class, next).setup().visible();
        return controller.get();
    }

    private static View row(Activity settings, int position) {
        // getChildAt counts laid-out children, not adapter positions, so it matches the row
        // constants only while the list is unscrolled and every row is laid out.
        return ((RecyclerView) settings.findViewById(R.id.setting_rcy)).getChildAt(position);
    }

    private static String rowText(Activity settings, int position) {
        return ((TextView) row(settings, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call sees the next start and gets
        // null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Runs tasks posted to the main thread, such as a recreation or work posted by a click
        // handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeOpensSettingsWithEveryRowAndBackClosesOverlaysFirst() throws Exception {
        SetingActivity settings = open();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.title_setting)).getText().toString());
        // The null skips the save-path row, whose text also holds the storage path and is checked
        // in its own test.
        String[] names = {"Output size", "Language", "Rate us", "Feedback", null,
                "Follow us on Instagram", "Restore purchases", "Version"};
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                assertEquals(names[i], rowText(settings, i));
            }
        }
        ViewGroup bottom = (ViewGroup) settings.findViewById(R.id.bottom);
        // Opening the size panel and then the language chooser leaves both in the bottom container
        // at once.
        row(settings, SIZE).performClick();
        row(settings, LANGUAGE).performClick();
        assertEquals(2, bottom.getChildCount());
        // Each Back removes one overlay before the screen itself reacts. The first leaves only the
        // language chooser, the second empties the container, and only the third finishes the
        // activity.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bottom.getChildAt(0) instanceof ChooselanguageLayout);
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, bottom.getChildCount());
        assertFalse(settings.isFinishing());
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backControlClosesTheScreen() throws Exception {
        SetingActivity settings = open();
        settings.findViewById(R.id.setting_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void outputSizeChoiceIsSavedForTheExport() throws Exception {
        SetingActivity settings = open();
        row(settings, SIZE).performClick();
        ViewGroup bottom = (ViewGroup) settings.findViewById(R.id.bottom);
        QualityLayout quality = (QualityLayout) bottom.getChildAt(0);
        // Choosing the high size stores both the text key and the pixel value 2048, and closes the
        // panel.
        quality.findViewById(R.id.hightv).performClick();
        assertEquals("max", UtilsShared.getString(app(), UtilsShared.SettingField.OUTSIZE, ""));
        assertEquals(2048, UtilsShared.getInt(app(), UtilsShared.SettingField.OUTSIZE_INT, 0));
        assertEquals(0, bottom.getChildCount());

        // Reopening shows the stored choice checked, so the panel reads the saved setting rather
        // than a default.
        row(settings, SIZE).performClick();
        quality = (QualityLayout) bottom.getChildAt(0);
        assertTrue(((android.widget.RadioButton) quality.findViewById(R.id.radio_large)).isChecked());
        // The middle option stores its own key and 1024, replacing the high values.
        quality.findViewById(R.id.radio_middle).performClick();
        assertEquals("mix", UtilsShared.getString(app(), UtilsShared.SettingField.OUTSIZE, ""));
        assertEquals(1024, UtilsShared.getInt(app(), UtilsShared.SettingField.OUTSIZE_INT, 0));
    }

    @Test
    public void languageChoiceSetsTheLocaleAndRecreatesTheScreen() throws Exception {
        // Restored in finally so a locale change made during the test does not carry over to later
        // tests in the same JVM.
        Locale before = Locale.getDefault();
        try {
            SetingActivity settings = open();
            row(settings, LANGUAGE).performClick();
            ViewGroup list = (ViewGroup) settings.findViewById(R.id.language_list);
            TextView spanish = null;
            // Entries are found by their shown name; if none matches, spanish stays null and the
            // click throws.
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Español".equals(((TextView) list.getChildAt(i)).getText().toString())) {
                    spanish = (TextView) list.getChildAt(i);
                }
            }
            spanish.performClick();
            // Recreation is posted, so it runs only on idle; afterwards the controller holds a new
            // activity.
            idle();
            SetingActivity recreated = controller.get();
            assertNotSame(settings, recreated);
            // Both the new activity's configuration and the application's must carry Spanish, yet
            // the size row's label is still expected in English.
            assertEquals("es", recreated.getResources().getConfiguration().locale.getLanguage());
            assertEquals("es", app().getResources().getConfiguration().locale.getLanguage());
            assertEquals("Output size", rowText(recreated, SIZE));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void rateDialogLikeModeSendsDislikesToTheFeedbackMail() throws Exception {
        SetingActivity settings = open();
        row(settings, RATE).performClick();
        // The rate row opens an alert dialog whose negative and positive buttons lead to different
        // targets.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button starts a chooser; the real mail intent sits in its EXTRA_INTENT
        // extra, addressed to the feedback mailbox.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        row(settings, RATE).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts a view of the app's store page, with the market URI built
        // from the package name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=nocrop.photoeditor.squarequick", nextStarted().getDataString());
    }

    @Test
    public void feedbackSubmitsOnlyWithTextAndMailsItWithTheLog() throws Exception {
        SetingActivity settings = open();
        row(settings, FEEDBACK).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        TextView submit = (TextView) content.findViewById(R.id.submit_tv);
        assertEquals("Submit", submit.getText().toString());
        // Submit starts disabled and follows the text: it is enabled with any text and disabled
        // again once the text is cleared.
        assertFalse(submit.isEnabled());
        EditText edit = (EditText) content.findViewById(R.id.feedback_edit);
        edit.setText("Crops are slow");
        assertTrue(submit.isEnabled());
        edit.setText("");
        assertFalse(submit.isEnabled());
        edit.setText("Crops are slow");
        submit.performClick();

        // The mail carries the typed text as its body, a subject made of the app name and the
        // manifest version, and the crash log as a stream.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Crops are slow", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Feedback to SquareQuick1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log is shared as a content URI under the package-name authority, with a path ending
        // in the app folder's log file, rather than as a file path.
        assertEquals("content", log.getScheme());
        assertEquals("nocrop.photoeditor.squarequick", log.getAuthority());
        assertTrue(log.getPath().endsWith("/SquareQuick/log/crash.log"));
        // Submitting closes the popup, and the feedback row can open a new one afterwards.
        assertFalse(popup.isShowing());
        row(settings, FEEDBACK).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void feedbackMailFromAnotherScreenNeedsNoSettingsScreen() throws Exception {
        Activity home = Launch.launch();
        // The static method accepts any activity, so the mail can start with no settings screen
        // created; with no typed text, the body is an empty string.
        SetingActivity.toMailFeedback(home);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savePathRowShowsTheAppFolder() throws Exception {
        SetingActivity settings = open();
        // The expected text is the label, a line break, and the app folder under external storage.
        String path = Environment.getExternalStorageDirectory().getPath() + "/SquareQuick";
        assertEquals("Save path\n" + path, rowText(settings, SAVE_PATH));
        row(settings, SAVE_PATH).performClick();
        // The row only shows the path; clicking it starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void instagramRowOpensTheProfileInInstagram() throws Exception {
        SetingActivity settings = open();
        row(settings, INSTAGRAM).performClick();
        // Robolectric does not check here whether a target is installed, so the intent aimed at
        // the Instagram package is the one recorded.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.instagram.android", view.getPackage());
        assertEquals("http://instagram.com/_u/sample_profile", view.getDataString());
    }

    @Test
    public void instagramRowFallsBackToAnyViewerThenToAToast() throws Exception {
        SetingActivity settings = open();
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which drives the app onto its fallback paths.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(settings, INSTAGRAM).performClick();
        idle();
        // With neither Instagram nor any http viewer present, every attempt fails and only the
        // toast is left.
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());

        // Registering one activity that views http URIs lets the intent without a package resolve.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        android.content.ComponentName browser = new android.content.ComponentName("org.browser", "org.browser.View");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        row(settings, INSTAGRAM).performClick();
        Intent view = nextStarted();
        // The fallback drops the package and keeps the same profile URI.
        assertNull(view.getPackage());
        assertEquals("http://instagram.com/_u/sample_profile", view.getDataString());
    }

    @Test
    public void restoreWithoutBillingFindsNoPurchaseAndGrantsNothing() throws Exception {
        SetingActivity settings = open();
        // With no owned purchases injected, restore shows the not-found toast, leaves the ad flag
        // false and starts nothing.
        row(settings, RESTORE).performClick();
        assertEquals("No purchase found", ShadowToast.getTextOfLatestToast());
        assertFalse(UtilsShared.getBoolean(app(), UtilsShared.SettingField.ISBUY_AD, false));
        assertNull(nextStarted());
    }

    @Test
    public void restoreFindsTheNoAdsPurchaseWhenBillingOwnsIt() throws Exception {
        // An owned purchase for another product does not count, so the flag stays false.
        GoogleBillingUtil.setOwnedForTest(new ArrayList<>(Arrays.asList(
                new Purchase("{\"productId\":\"other_sticker\",\"purchaseToken\":\"t1\"}"))));
        SetingActivity settings = open();
        row(settings, RESTORE).performClick();
        assertEquals("No purchase found", ShadowToast.getTextOfLatestToast());
        assertFalse(UtilsShared.getBoolean(app(), UtilsShared.SettingField.ISBUY_AD, false));

        // Only the no-ads product restores: the shared ad flag and AdshowHelp's local value both
        // become true.
        GoogleBillingUtil.setOwnedForTest(new ArrayList<>(Arrays.asList(
                new Purchase("{\"productId\":\"squarequicklite_noads\",\"purchaseToken\":\"t2\"}"))));
        row(settings, RESTORE).performClick();
        assertEquals("Purchase restored, ads removed", ShadowToast.getTextOfLatestToast());
        assertTrue(UtilsShared.getBoolean(app(), UtilsShared.SettingField.ISBUY_AD, false));
        assertTrue(AdshowHelp.getlocalvalue());
    }

    @Test
    public void localNoAdsFlagCountsForThirtyDaysOnly() throws Exception {
        Context app = app();
        // The local flag stores when it was set. 29 days back is 29 × 24 × 3600 × 1000 =
        // 2,505,600,000 ms, and the long factor keeps this out of int arithmetic. That matters
        // because the 31-day value, 2,678,400,000, would exceed the int maximum.
        app.getSharedPreferences("local_showad", Context.MODE_PRIVATE).edit()
                .putBoolean("local_showad", true)
                .putLong("lastdate", System.currentTimeMillis() - 29 * 24 * 3600 * 1000L).commit();
        // Opening the app reads the local flag and, since it is still within its period, sets the
        // shared ad flag.
        open();
        assertTrue(UtilsShared.getBoolean(app, UtilsShared.SettingField.ISBUY_AD, false));
        // Destroyed before the second open() replaces the field, so tearDown only has to destroy
        // the second screen.
        controller.pause().stop().destroy();

        // The shared flag is reset so the second check sees only the effect of the expired local
        // flag.
        UtilsShared.setBoolean(app, UtilsShared.SettingField.ISBUY_AD, false);
        app.getSharedPreferences("local_showad", Context.MODE_PRIVATE).edit()
                .putLong("lastdate", System.currentTimeMillis() - 31 * 24 * 3600 * 1000L).commit();
        open();
        // At 31 days the shared flag stays false and the local flag itself is cleared.
        assertFalse(UtilsShared.getBoolean(app, UtilsShared.SettingField.ISBUY_AD, false));
        assertFalse(app.getSharedPreferences("local_showad", Context.MODE_PRIVATE).getBoolean("local_showad", true));
    }

    @Test
    public void versionRowShowsTheManifestVersionAndIgnoresClicks() throws Exception {
        SetingActivity settings = open();
        TextView version = (TextView) row(settings, VERSION).findViewById(R.id.tv_version);
        // The version shown is the manifest's version name.
        assertEquals("1.0", version.getText().toString());
        assertEquals(View.VISIBLE, version.getVisibility());
        row(settings, VERSION).performClick();
        assertNull(nextStarted());
        // No toast was shown during this test, so the latest toast text is null.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void legalScreenIsRegisteredAndItsBackCloses() throws Exception {
        Intent intent = new Intent(app(), LegalActivity.class);
        // Checks that the package manager resolves the legal screen before the test builds it
        // directly.
        assertTrue(app().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0);
        Activity legal = Robolectric.buildActivity(LegalActivity.class, intent).setup().get();
        // The legal text must be non-empty; its content is not checked.
        assertTrue(((TextView) legal.findViewById(R.id.text_1)).getText().length() > 0);
        legal.findViewById(R.id.seting_back).performClick();
        assertTrue(legal.isFinishing());
    }

    /** A local stand-in proxy sees what leaves the device; nothing goes past it. */
    @Test
    public void supportMailIsSentOverHttps() throws Exception {
        // Port 0 takes any free port, with a backlog of one, bound to the loopback address only.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String[] first = new String[1];
            // Accepts one connection, keeps its first request line and closes the listener without
            // answering.
            Thread seen = new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    first[0] = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    proxy.close();
                } catch (IOException ignored) {
                }
            });
            seen.start();
            // Both schemes point at the listener so either kind of request reaches it. These
            // properties are JVM-wide, which is why they are cleared in finally.
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
            }
            try {
                // The request may be sent after this call returns, so the test waits on the thread
                // below.
                new AsyncRequest().submitEmail("me@mail.example");
            } finally {
                for (String scheme : new String[]{"http", "https"}) {
                    System.clearProperty(scheme + ".proxyHost");
                    System.clearProperty(scheme + ".proxyPort");
                }
            }
            // Waits at most five seconds; if nothing connected, first[0] stays null and the
            // assertion fails.
            seen.join(5000);
            // A request through an HTTP proxy to an HTTPS URL opens with a CONNECT to port 443, so
            // this line shows TLS was used. A plain HTTP request would start with its method and
            // full URL instead.
            assertEquals("CONNECT support.example:443 HTTP/1.1", first[0]);
        }
    }
}

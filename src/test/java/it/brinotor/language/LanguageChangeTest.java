/*
 * Sets the JVM's default locale, broadcasts the locale change and idles the main looper so the
 * app's receiver runs, then reads the language from the application's languageHandler.
 */
package it.brinotor.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import it.brinotor.BrinotorApplication;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's language changes: the app's language (sent to its servers) follows it; one it doesn't speak reads as English. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

    private static AppLanguage afterDeviceLanguage(Locale locale) {
        Locale.setDefault(locale);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        return ((BrinotorApplication) RuntimeEnvironment.getApplication()).languageHandler.getValue().getLanguage();
    }

    @Test
    public void theAppLanguageFollowsTheDevice() {
        Locale before = Locale.getDefault();
        try {
            assertEquals(AppLanguage.IT, afterDeviceLanguage(Locale.ITALY));
            // Japanese is not one of the app's languages, so EN is expected.
            assertEquals(AppLanguage.EN, afterDeviceLanguage(Locale.JAPAN));
        } finally {
            // The default locale is JVM-wide, so it is put back even when an assertion fails.
            Locale.setDefault(before);
        }
    }
}

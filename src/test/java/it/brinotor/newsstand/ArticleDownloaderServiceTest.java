/*
 * Drives the article downloader service against a local article server whose URL is put in the
 * store.url property. The helper fills the server with one article and its zip package, sets the
 * device token and its version, binds the store service and creates the downloader; the test then
 * sends start commands and waits for the downloader's broadcasts. Both tests clear the property
 * and stop the server in finally, so no later test sees them. The second test shows that a token
 * version below the app's is refused and that the same download succeeds once the version is
 * raised.
 */
package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import destinationresolve.DestinationResolveServer;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.newsstand.store.ArticleDownloaderService;
import it.brinotor.newsstand.store.StoreService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Downloading an article fetches its package from the article server and unpacks it into the article's folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = it.brinotor.BrinotorApplication.class)
public class ArticleDownloaderServiceTest {

    @Test
    public void aDownloadedArticleIsUnpackedAndAnnounced() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        // url("") is the server's base address.
        System.setProperty("store.url", server.url(""));
        try {
            // Offset 0 makes the token version equal to the app's version code.
            ArticleDownloaderService downloader = startDownloader(server, 9, "Tides", "Springs", 0);
            // The data URI ends in the article id, 9, which must match the id given to the server;
            // start id 1 identifies this command.
            downloader.onStartCommand(new Intent().setData(Uri.parse("content://" + ArticleDownloaderService.AUTHORITY + "/article/9")), 0, 1);
            Intent done = awaitBroadcast(RuntimeEnvironment.getApplication(), ArticleDownloaderService.DOWNLOAD_COMPLETE_ACTION);

            assertTrue("download complete is announced", done != null);
            // The id travels as a long extra; the default -1 shows up if the extra is missing.
            assertEquals(9L, done.getLongExtra(ArticleDownloaderService.ID_EXTRA, -1));
            // The zip entry toExp/document.xml lands under the article's folder, 9, and its text
            // must carry the item written into it.
            File doc = new File(Paths.articlesPath + "/9/toExp/document.xml");
            assertTrue(new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8).contains("Springs"));
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    @Test
    public void anArticleRefusedForABadTokenIsDownloadedWhenAskedAgainWithAGoodOne() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("store.url", server.url(""));
        try {
            // Offset -1 puts the token version one below the app's version code, which the
            // downloader reports as a bad token.
            ArticleDownloaderService downloader = startDownloader(server, 4, "Reefs", "Coral", -1);
            Application app = RuntimeEnvironment.getApplication();
            Intent download = new Intent().setData(Uri.parse("content://" + ArticleDownloaderService.AUTHORITY + "/article/4"));

            downloader.onStartCommand(download, 0, 1);
            assertTrue("the bad token is announced", awaitBroadcast(app, ArticleDownloaderService.BADTOKEN_ERROR_ACTION) != null);
            // Raising the version to the app's version code on the same token instance is all that
            // changes before the retry.
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
            // The same intent again with start id 2; the download complete broadcast is looked for
            // among every broadcast sent so far.
            downloader.onStartCommand(download, 0, 2);

            assertTrue("download complete is announced", awaitBroadcast(app, ArticleDownloaderService.DOWNLOAD_COMPLETE_ACTION) != null);
            assertTrue(new File(Paths.articlesPath + "/4/toExp/document.xml").exists());
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    /**
     * The article server stand-in with article id, whose package holds one document item; a device token of the app's
     * version plus versionOffset; the store service bound and the downloader created.
     */
    private static ArticleDownloaderService startDownloader(DestinationResolveServer server, int id, String title, String item,
            int versionOffset) throws Exception {
        // The article list as text, with the same id as the package set below.
        server.articles.setArticles("[{id: " + id + ", name: '" + title + "', author: 'Cy', magazine: 'Sail', category_id: 2, downloads: 0}]");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the zip stream writes its end records, so the bytes are taken only after the try
        // block.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("toExp/document.xml"));
            out.write(("<DOCUMENT TITLE='" + title + "'><ITEM TYPE='1'>" + item + "</ITEM></DOCUMENT>").getBytes(StandardCharsets.UTF_8));
        }
        server.articles.setPackage(id, zip.toByteArray());
        DeviceToken.getInstance().setToken("tok");
        // For example, a version code of 30 with offset -1 gives token version 29.
        DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode() + versionOffset;
        Application app = RuntimeEnvironment.getApplication();
        StoreService store = Robolectric.buildService(StoreService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                store.onBind(new Intent(app, StoreService.class)));
        ArticleDownloaderService downloader = Robolectric.buildService(ArticleDownloaderService.class).create().get();
        // Runs the main-thread work queued while the services were created, before the caller
        // sends its first command.
        shadowOf(Looper.getMainLooper()).idle();
        return downloader;
    }

    /** The first broadcast with this action, waiting up to 10 s; null if none came. */
    private static Intent awaitBroadcast(Application app, String action) throws InterruptedException {
        // Checks every 20 ms for at most 10 s, idling the main looper first so queued work can
        // send its broadcasts.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // A copy: the service's worker may send a broadcast while this looks.
            for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0]))
                if (sent != null && action.equals(sent.getAction())) return sent;
        }
        // Null means no broadcast with this action came within 10 s.
        return null;
    }
}

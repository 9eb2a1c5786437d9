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
        System.setProperty("store.url", server.url(""));
        try {
            server.articles.setArticles("[{id: 9, name: 'Tides', author: 'Cy', magazine: 'Sail', category_id: 2, downloads: 0}]");
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("toExp/document.xml"));
                out.write("<DOCUMENT TITLE='Tides'><ITEM TYPE='1'>Springs</ITEM></DOCUMENT>".getBytes(StandardCharsets.UTF_8));
            }
            server.articles.setPackage(9, zip.toByteArray());
            DeviceToken.getInstance().setToken("tok");
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
            Application app = RuntimeEnvironment.getApplication();
            StoreService store = Robolectric.buildService(StoreService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                    store.onBind(new Intent(app, StoreService.class)));

            ArticleDownloaderService downloader = Robolectric.buildService(ArticleDownloaderService.class).create().get();
            shadowOf(Looper.getMainLooper()).idle();
            downloader.onStartCommand(new Intent().setData(Uri.parse("content://" + ArticleDownloaderService.AUTHORITY + "/article/9")), 0, 1);
            Intent done = null;
            for (long end = System.currentTimeMillis() + 10000; done == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent sent : shadowOf(app).getBroadcastIntents())
                    if (ArticleDownloaderService.DOWNLOAD_COMPLETE_ACTION.equals(sent.getAction())) done = sent;
            }

            assertTrue("download complete is announced", done != null);
            assertEquals(9L, done.getLongExtra(ArticleDownloaderService.ID_EXTRA, -1));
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
            server.articles.setArticles("[{id: 4, name: 'Reefs', author: 'Di', magazine: 'Sail', category_id: 2, downloads: 0}]");
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("toExp/document.xml"));
                out.write("<DOCUMENT TITLE='Reefs'><ITEM TYPE='1'>Coral</ITEM></DOCUMENT>".getBytes(StandardCharsets.UTF_8));
            }
            server.articles.setPackage(4, zip.toByteArray());
            DeviceToken.getInstance().setToken("tok");
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode() - 1;
            Application app = RuntimeEnvironment.getApplication();
            StoreService store = Robolectric.buildService(StoreService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                    store.onBind(new Intent(app, StoreService.class)));
            ArticleDownloaderService downloader = Robolectric.buildService(ArticleDownloaderService.class).create().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent download = new Intent().setData(Uri.parse("content://" + ArticleDownloaderService.AUTHORITY + "/article/4"));

            downloader.onStartCommand(download, 0, 1);
            assertTrue("the bad token is announced", awaitBroadcast(app, ArticleDownloaderService.BADTOKEN_ERROR_ACTION));
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
            downloader.onStartCommand(download, 0, 2);

            assertTrue("download complete is announced", awaitBroadcast(app, ArticleDownloaderService.DOWNLOAD_COMPLETE_ACTION));
            assertTrue(new File(Paths.articlesPath + "/4/toExp/document.xml").exists());
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    private static boolean awaitBroadcast(Application app, String action) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents())
                if (action.equals(sent.getAction())) return true;
        }
        return false;
    }
}

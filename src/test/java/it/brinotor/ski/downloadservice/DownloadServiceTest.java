/*
 * Checks that the download service does not fetch a resort again while its listed last update is
 * unchanged. A local HTTP server under /ski/ answers the bare list path with one resort "alpe".
 * The gold list, whose query starts appname=BoatingHDGold3D&, and the other list get different
 * last updates. Every other path gets a one-entry zip and is counted as a fetch. store.url points
 * the service at this server; it then runs twice, each run awaited through its end broadcast.
 */
package it.brinotor.ski.downloadservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;
import it.brinotor.applicationtoken.DeviceToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ski chart download: the service lists the gold and chart resorts on the server and fetches and unpacks those
 * not yet fetched at their last update. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void goldAndChartOfOneResortAreNotFetchedAgainWhileUnchanged() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The try-with-resources closes the zip stream, which writes the zip's central directory
        // before the bytes are served.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("alpe.nv2"));
            out.write("chart".getBytes(StandardCharsets.UTF_8));
        }
        // The server lists resort "alpe" as gold and as chart, each with its own last update.
        AtomicInteger fetches = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build store.url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ski/", exchange -> {
            byte[] body = zip.toByteArray();
            // Only the exact list path gets JSON; any deeper path under /ski/ is a download and
            // gets the zip.
            if (exchange.getRequestURI().getPath().equals("/ski/"))
                body = ("{ski_resorts: [{name: 'alpe', size: 100, last_update: '"
                        + (exchange.getRequestURI().getRawQuery().startsWith("appname=BoatingHDGold3D&") ? "2024-01-05" : "2024-02-01")
                        + "'}]}").getBytes(StandardCharsets.UTF_8);
            else
                fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("store.url", "http://127.0.0.1:" + server.getAddress().getPort());
        AtomicInteger ends = new AtomicInteger();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ends.incrementAndGet();
            }
        }, new IntentFilter(DownloadService.DOWNLOADENDEDBROADCAST));
        DeviceToken.getInstance().setToken("tok");
        DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
        new File(Paths.tempmapsPath).mkdirs();
        // The user's answer, should the second run ask before downloading.
        DownloadService.ThreeStateObject.getIstance().setState(DownloadService.ThreeStateEnum.action);
        try {
            for (int run = 1; run <= 2; run++) {
                Robolectric.buildService(DownloadService.class).create().get()
                        .onStartCommand(new Intent(DownloadService.DOWNLOADCHARTSACTION), 0, run);
                // Broadcasts are delivered on the main looper, so it is idled every 20 ms until
                // this run's broadcast arrives or 10 seconds pass.
                for (long end = System.currentTimeMillis() + 10000; ends.get() < run && System.currentTimeMillis() < end; Thread.sleep(20))
                    shadowOf(Looper.getMainLooper()).idle();
                assertEquals("run " + run + " ended", run, ends.get());
            }
            // Across both runs there are two fetches in total, the gold and the chart once each.
            assertEquals("each is fetched once", 2, fetches.get());
        } finally {
            // The shared singleton, the property and the server are reset even when an assertion
            // fails, so later tests do not inherit them.
            DownloadService.ThreeStateObject.getIstance().setState(DownloadService.ThreeStateEnum.wait);
            System.clearProperty("store.url");
            server.stop(0);
        }
    }
}

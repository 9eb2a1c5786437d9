/*
 * Points the store address at a local server holding one chart product and sets a device token
 * whose version is the app's version code. It then sends the products request through a
 * NetworkWorker built on the application. The first test polls, draining the main looper, until
 * the listener sees the answer, then checks the delivery thread and the parsed ProductsList. The
 * second leaves the main looper unattended while the task waits past its response timeout twice,
 * then drains it once and counts the deliveries.
 */
package it.brinotor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evvetro.core.internal.CoreApplication;
import com.evvetro.core.network.NetworkRequest;
import com.evvetro.core.network.NetworkResponse;
import com.evvetro.core.network.NetworkTask;
import com.evvetro.core.network.NetworkWorker;

import destinationresolve.DestinationResolveServer;
import it.brinotor.BrinotorApplication;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.net.model.ProductsList;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's REST client: a products request goes with the device token to the store server, and its parsed answer comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BrinotorNetworkManagerTest {

    @Test
    public void theProductsRequestIsAnsweredOnTheMainThread() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("store.url", server.url(""));
        try {
            server.setProducts("[{storeId: 'c1', name: 'Lakes', type: 'chart'}]");
            DeviceToken.getInstance().setToken("tok");
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
            NetworkResponse[] answer = new NetworkResponse[1];
            // One-element arrays let the anonymous listener hand back the response and the thread
            // it ran on.
            Thread[] thread = new Thread[1];
            NetworkWorker worker = new NetworkWorker((CoreApplication) RuntimeEnvironment.getApplication(), new NetworkTask.NetworkListener() {
                @Override public void onServerResponse(NetworkRequest request, NetworkResponse response) {
                    answer[0] = response;
                    thread[0] = Thread.currentThread();
                }
                @Override public void onInvalidSession(NetworkRequest request, NetworkResponse response) { }
            });

            // worker.server() is cast to BrinotorRequestInterface to build the products request,
            // which performRequest then sends.
            worker.performRequest(((BrinotorRequestInterface) worker.server()).getProducts());
            // Each pass drains queued main-thread work, where the answer is delivered, then sleeps
            // 20 ms. After 10 seconds the loop gives up, and the asserts fail on null.
            for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end; Thread.sleep(20))
                ShadowLooper.idleMainLooper();

            // The listener must have run on the main looper's thread.
            assertSame(Looper.getMainLooper().getThread(), thread[0]);
            assertTrue(answer[0].isSuccessful());
            // getJSONObject gives the parsed body, here a ProductsList whose entries are read by
            // key.
            ProductsList products = (ProductsList) answer[0].getJSONObject();
            assertEquals(1, products.size());
            assertEquals("Lakes", products.get(0).get("name").getAsString());
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    @Test
    public void anAnswerTheBusyMainThreadTakesUpLateIsDeliveredOnce() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("store.url", server.url(""));
        // ACTIVITY_RESPONSE_TIMEOUT is static and shared, so its value is saved for the finally
        // block to restore.
        long wait = NetworkTask.ACTIVITY_RESPONSE_TIMEOUT;
        try {
            server.setProducts("[{storeId: 'c1', name: 'Lakes', type: 'chart'}]");
            DeviceToken.getInstance().setToken("tok");
            DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
            int[] answers = new int[1];
            NetworkWorker worker = new NetworkWorker((CoreApplication) RuntimeEnvironment.getApplication(), new NetworkTask.NetworkListener() {
                @Override public void onServerResponse(NetworkRequest request, NetworkResponse response) { answers[0]++; }
                @Override public void onInvalidSession(NetworkRequest request, NetworkResponse response) { }
            });
            // Drains earlier work first, so the looper is idle when the request starts and the
            // loop below can tell when the answer is posted.
            ShadowLooper.idleMainLooper();

            worker.performRequest(((BrinotorRequestInterface) worker.server()).getProducts());
            // The main thread takes up the answer only after the task has waited for it twice.
            for (long end = System.currentTimeMillis() + 10000; ShadowLooper.shadowMainLooper().isIdle() && System.currentTimeMillis() < end; Thread.sleep(10))
                ;
            // Two timeouts plus 500 ms keep the main thread away from the answer until the task
            // has waited for it twice; a 1,000 ms timeout, for example, gives 2,500 ms.
            Thread.sleep(2 * wait + 500);
            ShadowLooper.idleMainLooper();

            // The answer taken up late is delivered exactly once, not once per wait.
            assertEquals(1, answers[0]);
        } finally {
            NetworkTask.ACTIVITY_RESPONSE_TIMEOUT = wait;
            System.clearProperty("store.url");
            server.stop();
        }
    }
}

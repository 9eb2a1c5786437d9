/*
 * Owns the two sonar views and the bound sounder service for the main activity. On connection it
 * fills the service with the main-thread handler and both views, then sets the shared static
 * active flag. Every state change (service, network, configuration, route editing) ends in
 * refreshLayout, which derives visibility from the enabled preference, sizeType and compact.
 * setSize and setCompact only store values, so a refreshLayout or updateState call must follow
 * them.
 */
package it.brinotor.wifish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvirex.wi_fish.service.SounderService;

import it.brinotor.MainActivity;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The map's Wi-Fi sonar panel: binds the sounder service, hands it the UI handler and the two sonar
 * views, and shows the panel in the map screen's wifish_container at the chosen size. The sonar is
 * used only when turned on in the settings (preference WIFISH_ENABLED).
 */
public class WiFishController implements Handler.Callback, ServiceConnection, ConnectionBroadcastReceiver.ConnectionChangeListener {

    /**
     * refreshLayout treats OFF as hidden, and FULL is the only size that also shows the secondary
     * view.
     */
    public enum WiFishSizeType { OFF, DEPTH, BIG, FULL }

    /** Told when a Wi-Fi sonar connects or disconnects. */
    public interface OnWiFishConnectionListener {
        void onWiFishConnected();

        void onWiFishDisconnected();
    }

    /**
     * This field is static, so it is shared by all controllers and can be read through isActive
     * without an instance.
     */
    private static boolean active;

    public final Context context;
    public final MainActivity activity;
    public final Intent serviceIntent;
    /**
     * The handler is bound to the main looper with this controller as its callback. Messages sent
     * from any thread therefore reach handleMessage on the UI thread, where invalidate must run.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), this);
    public Handler callbackHandler;
    public final SonarView primaryView;
    public final SonarView secondaryView;
    public int primaryPalette;
    public int secondaryPalette = 1;
    public SounderService sounderService;
    public boolean bound;
    public WiFishSizeType sizeType = WiFishSizeType.OFF;
    public View depthView;
    public boolean compact;

    public WiFishController(MainActivity activity) {
        this.activity = activity;
        this.context = activity;
        serviceIntent = new Intent(activity, SounderService.class);
        primaryView = new SonarView(activity);
        secondaryView = new SonarView(activity);
    }

    public static boolean isEnabled() {
        return NavSharedPreferencesHelper.getBoolean("WIFISH_ENABLED", false);
    }

    /** A sounder service is bound. */
    public static boolean isActive() {
        return active;
    }

    /** The sonar library's text for the About page: the library's stand-in has none. */
    public static String getAboutString() {
        return null;
    }

    /** Puts the sonar views into the map screen's container. */
    public void attachViews() {
        ViewGroup container = activity.findViewById(R.id.wifish_container);
        // If the current layout has no container, nothing is attached.
        if (container == null) return;
        for (SonarView view : new SonarView[] {primaryView, secondaryView}) {
            // A view can have only one parent, so a view under another parent is removed before it
            // is added here. A view already in this container is left alone.
            if (view.getParent() != container) {
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                // Width 0 with weight 1 splits a horizontal LinearLayout equally between the
                // visible views. When the secondary view is GONE, the primary takes the whole
                // width.
                container.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
        refreshLayout();
    }

    public void setSize(WiFishSizeType type) {
        sizeType = type;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /** The panel shows while the sonar is on and has a size; compact shows the primary view only. */
    public void refreshLayout() {
        // For example, enabled with FULL and not compact shows both views. Compact, or sizes DEPTH
        // and BIG, show the primary only. OFF or the preference turned off hides the container,
        // and the primary with it.
        boolean shown = isEnabled() && sizeType != WiFishSizeType.OFF;
        View container = activity.findViewById(R.id.wifish_container);
        if (container != null) container.setVisibility(shown ? View.VISIBLE : View.GONE);
        secondaryView.setVisibility(shown && !compact && sizeType == WiFishSizeType.FULL ? View.VISIBLE : View.GONE);
    }

    /** Route editing needs the whole map: the panel closes. */
    public void onEditingStarted() {
        // sizeType stays OFF after editing, so the panel reappears only after a new setSize.
        setSize(WiFishSizeType.OFF);
        refreshLayout();
    }

    public void updateState() {
        refreshLayout();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        refreshLayout();
    }

    /** A new sounding: the views draw it. */
    @Override
    public boolean handleMessage(Message msg) {
        primaryView.invalidate();
        secondaryView.invalidate();
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Any other binder type is ignored, and the controller's state stays as it was.
        if (!(binder instanceof SounderService.LocalBinder)) return;
        sounderService = ((SounderService.LocalBinder) binder).getService();
        // The handler and both views reach the service before active is set, so isActive turns
        // true only once they are in place.
        sounderService.e = uiHandler;
        sounderService.f = primaryView;
        sounderService.g = secondaryView;
        active = true;
        updateState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        sounderService = null;
        // Clearing the static flag affects every controller at once.
        active = false;
        updateState();
    }

    @Override
    public void onOnline() {
        // Network changes only re-run the layout. No network state is read here.
        updateState();
    }

    @Override
    public void onOffline() {
        updateState();
    }

    @Override
    public void onDisconnected() {
        updateState();
    }

    /** A sonar picture: drawn by the sounder service with the palette chosen for it. */
    public static class SonarView extends View {
        private Handler uiHandler;
        private int paletteIndex;

        public SonarView(Context context) {
            super(context);
        }

        public void setUIHandler(Handler handler) {
            uiHandler = handler;
        }

        public void setPaletteIndex(int index) {
            paletteIndex = index;
            // Palette 0 gives a dark blue background, and any other index gives black.
            setBackgroundColor(index == 0 ? Color.rgb(0, 0, 96) : Color.BLACK);
        }
    }
}

package uv.middleware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import it.brinotor.map.MODE;
import it.brinotor.map.NMainView;
import it.brinotor.utils.ListenerListOwner;

/**
 * The view the native engine draws the map into. It hands the engine its surface and the touches,
 * and tells the UVSurfaceListeners when the surface comes and goes.
 */
public class UVMapView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "UVMapView";

    private final List<UVSurfaceListener> surfaceListeners = ListenerListOwner.createListenerList(UVSurfaceListener.class);

    public UVMapView(Context context) {
        this(context, null);
    }

    public UVMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
    }

    /** The main view over this map: it keeps the map's mode (it sets itself here). */
    private NMainView mainView;

    public void setMainView(NMainView mainView) {
        this.mainView = mainView;
    }

    public MODE getCurrentMode() {
        return mainView != null ? mainView.getCurrentMode() : MODE.NORMAL_MODE;
    }

    public boolean addListener(UVSurfaceListener listener) {
        return ListenerListOwner.addListener(TAG, surfaceListeners, listener, "UVSurfaceListener");
    }

    private static native void nativeSurfaceCreated(Surface surface);
    private static native void nativeSurfaceChanged(int format, int width, int height);
    private static native void nativeSurfaceDestroyed();
    private static native boolean nativeTouch(int action, int actionIndex, float[] xs, float[] ys, long time);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        nativeSurfaceCreated(holder.getSurface());
        UVMiddleware.isStarted = true;
        for (UVSurfaceListener listener : surfaceListeners) {
            listener.onUVSurfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        nativeSurfaceChanged(format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        for (UVSurfaceListener listener : surfaceListeners) {
            listener.onUVSurfaceDestroyed();
        }
        nativeSurfaceDestroyed();
    }

    /** Every pointer of the event goes to the engine, which pans, zooms and rotates the map. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        return nativeTouch(event.getActionMasked(), event.getActionIndex(), xs, ys, event.getEventTime());
    }
}

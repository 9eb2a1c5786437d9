package it.brinotor.map.singleapp;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.brinotor.MainActivity;
import it.brinotor.MainActivityViewModel;
import it.brinotor.MainMapFragment;
import it.brinotor.BrinotorApplication;
import it.brinotor.map.DownloadMapViewCallbacksImpl;
import it.brinotor.map.NMainView;
import it.brinotor.mapoptions.MapOptionBasePage;
import it.brinotor.sharedpreferences.AppPrefs;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.widgets.layerschooser.LayerChooserController;
import it.brinotor.widgets.layerschooser.bottomsheet.LayerChooserBottomsheetFragment;
import it.brinotor.widgets.layerschooser.popupwindow.LayerChooserPopupWindow;

import unnamed.IndexedClickHandler;
import unnamed.CheckedChangeCallback;

import uv.middleware.UVMiddleware;

/**
 * A View that lets the user define a rectangular area on the map for offline map download.
 * The rectangle is defined by four pins, and it can be resized by dragging the pins.
 */
@SuppressLint("ViewConstructor")
public class DownloadMapView extends View implements View.OnTouchListener
{
    /**
     * Selects what setMode shows: eInstall keeps the previews and add-layer button clickable,
     * while eUninstall hides the previews, disables them and draws the frame in translucent red.
     */
    public enum Mode
    {
        /** Downloads map */
        eInstall,
        /** Removes downloaded map */
        eUninstall
    }

    /** Paint used to draw the pin bitmaps */
    public final Paint m_fillPaint = new Paint();
    /** Paint used to draw the frame of the download rectangle */
    public final Paint m_strokePaint = new Paint();
    /** Paint used to fill the overlay dimming area */
    public final Paint m_dimPaint = new Paint();

    /** Closed path of the download rectangle */
    public final Path m_bgPath = new Path();
    /** Path used to draw the frame of the download rectangle */
    public final Path m_fgPath = new Path();

    /** Initial side of the rectangle in pixels */
    public final int SQUARE_SIZE;

    /** Main View */
    public final NMainView m_mainMapView;

    /** Download / delete start button */
    public final MaterialButton startButton;

    /**
     * Which previews are visible is decided in setMode; all of them share one click listener that
     * opens the layer chooser.
     */
    public final AppCompatImageView sonarPreview, nauticalPreview, govtPreview, scsPreview, rfPreview, siPreview;
    public final FloatingActionButton addLayerButton;


    /** The four vertices of the rectangle.
     * Each pin keeps the index of the pin sharing its x coordinate and of the one sharing its y coordinate:
     *
     * pin0 --- pin1
     *  |        |
     *  |        |
     * pin2 --- pin3
     * */
    public final Pin[] pins = new Pin[4];

    /**
     * Viewmodel holding useful data and callbacks.
     */
    public final MainActivityViewModel viewModel;

    /** Pin bitmap */
    public Bitmap m_pinBitmap;

    /** True until the first layout has been handled. */
    public boolean m_afterFirstLayout = true;

    /** View width in pixels */
    public int m_width;
    /** View height in pixels */
    public int m_height;

    /** Tap area on pin center, in pixels */
    public int m_pinTappingZoneRadiusPX = 50;

    /** Index of the currently selected pin */
    public int m_selectedPinIndex = -1;

    /////////////////////////////////////////////////////////////////////////////////////////
    public DownloadMapView(MainActivity activity)
    {
        super(activity);
        // viewModel.mapFragment must already be set and its view inflated, because the buttons
        // below are looked up in it and get listeners at once.
        viewModel = new ViewModelProvider(activity).get(MainActivityViewModel.class);
        setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // 170 dp converted to pixels, e.g. 340 px at density 2.0; fitPinsToArea starts from this
        // side.
        SQUARE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, activity.getResources().getDisplayMetrics());

        // Moving a pin shifts the x of its sameX partner and the y of its sameY partner by the
        // same amount, so the four pins always stay a rectangle.
        pins[0] = new Pin("pin0", 2, 1);  // pin 0 shares x with pin 2 and y with pin 1
        pins[1] = new Pin("pin1", 3, 0);  // pin 1 shares x with pin 3 and y with pin 0
        pins[2] = new Pin("pin2", 0, 3);  // pin 2 shares x with pin 0 and y with pin 3
        pins[3] = new Pin("pin3", 1, 2);  // pin 3 shares x with pin 1 and y with pin 2

        // Paint for the pins
        m_fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        m_fillPaint.setARGB(255, 0, 76, 140);
        // Paint for the dimming outside the download area
        m_dimPaint.setARGB(128, 0, 0, 0);

        // onTouch decides per event whether to consume it or pass it on to the map.
        setOnTouchListener(this);

        MainMapFragment mapFragment = viewModel.getMapFragment();
        View view = mapFragment.getView();
        // Main View
        m_mainMapView = mapFragment.mainView;

        // Start button
        this.startButton = view.findViewById(R.id.btnMapDownloadStart);

        this.nauticalPreview = view.findViewById(R.id.nautical_preview_image);
        this.sonarPreview = view.findViewById(R.id.sonar_preview_image);
        this.govtPreview = view.findViewById(R.id.govt_preview_image);
        this.scsPreview = view.findViewById(R.id.scs_preview_image);
        this.rfPreview = view.findViewById(R.id.rf_preview_image);
        this.siPreview = view.findViewById(R.id.si_preview_image);
        this.addLayerButton = view.findViewById(R.id.add_layer_button);

        // Replaces whatever callbacks the view model held, so only the latest DownloadMapView
        // receives them.
        viewModel.setDownloadMapCallbacks(new DownloadMapViewCallbacksImpl(this));

        // One shared listener: the tapped view is ignored and every source opens the same chooser.
        AddLayerListener addLayerListener = new AddLayerListener();

        this.nauticalPreview.setOnClickListener(addLayerListener);
        this.sonarPreview.setOnClickListener(addLayerListener);
        this.scsPreview.setOnClickListener(addLayerListener);
        this.govtPreview.setOnClickListener(addLayerListener);
        this.rfPreview.setOnClickListener(addLayerListener);
        this.siPreview.setOnClickListener(addLayerListener);

        this.addLayerButton.setOnClickListener(addLayerListener);
    }

    public class AddLayerListener implements OnClickListener {
        @Override
        public final void onClick(final View view) {
            LayerChooserController controller = viewModel.getLayerChooserController();
            // With no controller a tap does nothing.
            if (controller != null) {
                MainActivity activity = controller.activity;

                // The popup window and the bottom sheet are checked independently, so both can be
                // shown for one tap.
                LayerChooserPopupWindow popupWindow = controller.popupWindow;
                if (popupWindow != null) {
                    View anchor = activity.mainMapFragment.getView();
                    AppCompatActivity popupActivity = popupWindow.activity;
                    // Show the popup above the download panel
                    int yOffset = popupActivity.findViewById(R.id.downloadPanel).getHeight()
                            + (int) popupActivity.getResources().getDimension(R.dimen.posidonia_spacing_16);
                    popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START,
                            (int) popupActivity.getResources().getDimension(R.dimen.posidonia_spacing_16), yOffset);

                    CheckedChangeCallback checkedChangeListener = popupWindow.getChangeListener();
                    CompoundButton siSwitch = popupWindow.getSiCheckBox();
                    CompoundButton ssmSwitch = popupWindow.getSsmCheckBox();
                    CompoundButton rlsSwitch = popupWindow.getRlsCheckBox();
                    LayerChooserController popupController = popupWindow.controller;
                    // The popup keeps the SCS row's state in rlsAvailable and the RLS row's in scsAvailable.
                    boolean scsAvailable = popupWindow.getRlsAvailable();
                    boolean rlsAvailable = popupWindow.getScsAvailable();
                    boolean ssmAvailable = popupWindow.getSsmAvailable();
                    boolean siAvailable = popupWindow.getSiAvailable();
                    boolean overlaysAllowed = BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed();
                    CompoundButton scsSwitch = popupWindow.getScsCheckBox();

                    // Sync the switches without triggering their listeners
                    scsSwitch.setOnCheckedChangeListener(null);
                    // A switch is on only if its overlay is enabled in prefs, overlays are allowed
                    // for the user and the layer is available here; the controller is then given
                    // the same state.
                    scsSwitch.setChecked(AppPrefs.INSTANCE.isOverlaySelected(MapOptionBasePage.OverlayType.SCS) && overlaysAllowed && scsAvailable);
                    popupController.setScsEnabled(scsSwitch.isChecked(), false);
                    rlsSwitch.setOnCheckedChangeListener(null);
                    rlsSwitch.setChecked(AppPrefs.INSTANCE.isOverlaySelected(MapOptionBasePage.OverlayType.RLS) && overlaysAllowed && rlsAvailable);
                    popupController.setRlsEnabled(rlsSwitch.isChecked(), false);
                    ssmSwitch.setOnCheckedChangeListener(null);
                    ssmSwitch.setChecked(AppPrefs.INSTANCE.isOverlaySelected(MapOptionBasePage.OverlayType.SSM) && overlaysAllowed && ssmAvailable);
                    popupController.setSsmEnabled(ssmSwitch.isChecked(), false);
                    siSwitch.setOnCheckedChangeListener(null);
                    siSwitch.setChecked(AppPrefs.INSTANCE.isOverlaySelected(MapOptionBasePage.OverlayType.SI) && overlaysAllowed && siAvailable);
                    popupController.setSiEnabled(siSwitch.isChecked(), false);
                    ((AppCompatImageButton) popupWindow.getContentView().findViewById(R.id.choose_additional_layer_close_button))
                            .setOnClickListener(new IndexedClickHandler(popupWindow, 4));
                    // Listeners come back only after all four switches are synced, so later user
                    // toggles reach checkedChangeListener but the sync above did not.
                    scsSwitch.setOnCheckedChangeListener(checkedChangeListener);
                    rlsSwitch.setOnCheckedChangeListener(checkedChangeListener);
                    ssmSwitch.setOnCheckedChangeListener(checkedChangeListener);
                    siSwitch.setOnCheckedChangeListener(checkedChangeListener);
                }

                LayerChooserBottomsheetFragment bottomsheetFragment = controller.bottomsheetFragment;
                if (bottomsheetFragment != null) {
                    activity.bottomsheetController.pushUI(bottomsheetFragment, bottomsheetFragment, -1);
                }

                // Runs whether or not a popup or bottom sheet was shown.
                controller.onOverlayMaskChanged(MapOptionBasePage.OverlayMask.ALL_OVERLAYS.getIndex());
                controller.updateGovtVisibility();
                LayerChooserController.Companion.updateOverlaySizes(controller);
            }
        }
    }

    /**
     * Uses only the opposite corners pin0 and pin3; abs makes the result independent of which one
     * is left or top. Widening the first factor to long keeps large MM spans from wrapping as an
     * int product.
     */
    private long getAreaMM()
    {
        MercatorPoint lup = UVMiddleware.fromPXToMM(pins[0].x, pins[0].y);
        MercatorPoint rdown = UVMiddleware.fromPXToMM(pins[3].x, pins[3].y);
        return Math.abs((long)(rdown.x - lup.x) * (rdown.y - lup.y));
    }

    private int getMinPinCenterX()
    {
        // Keeps the whole pin plus a 4 dp gap inside the left edge.
        return (getPinHalfSize() + getPinGap());
    }

    private int getMaxPinCenterX()
    {
        // Math.max keeps the upper limit at or above the lower one, e.g. when the view is narrower
        // than one pin plus gaps, so clamping never inverts.
        return Math.max(getMinPinCenterX(), getWidth() - getPinHalfSize() - getPinGap());
    }

    /**
     * Lowest allowed pin center y, below the status bar or cutout, in this view's own coordinates.
     */
    private int getMinPinCenterY()
    {
        View rootView = getRootView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(rootView);
        // 129 = status bars | display cutout
        int statusBarTop = insets != null
                ? insets.getInsets(129).top
                : getStatusBarHeight();

        int[] localLocation = new int[2];
        int[] rootLocation = new int[2];
        getLocationOnScreen(localLocation);
        rootView.getLocationOnScreen(rootLocation);

        // Converts the inset from root to local coordinates; e.g. root at screen y 0, inset 72,
        // view at screen y 100 gives -28, and the max below then yields just the half pin size.
        int statusBarLocalTop = (rootLocation[1] + statusBarTop) - localLocation[1];

        return Math.max(getPinHalfSize(), statusBarLocalTop + getPinGap() + getPinHalfSize());
    }

    /**
     * Highest allowed pin center y: the bottom edge, lifted above the location button and the
     * download container whenever they are shown with a height, and never below the minimum y.
     */
    private int getMaxPinCenterY()
    {
        int pinHalfSize = getPinHalfSize();
        int maxCenterY = getHeight() - pinHalfSize;

        int[] localLocation = new int[2];
        getLocationOnScreen(localLocation);

        // Keep the pins above the location button and the download container, where shown.
        View locationPanel = getRootView().findViewById(R.id.locationButton);
        if (locationPanel != null && locationPanel.isShown() && locationPanel.getHeight() > 0) {
            int[] locationButtonLocation = new int[2];
            locationPanel.getLocationOnScreen(locationButtonLocation);
            maxCenterY = Math.min(maxCenterY, locationButtonLocation[1] - localLocation[1] - pinHalfSize);
        }

        if (m_mainMapView != null) {
            View downloadContainer = m_mainMapView.getDownloadContainer();
            if (downloadContainer != null && downloadContainer.isShown() && downloadContainer.getHeight() > 0) {
                int[] labelLocation = new int[2];
                downloadContainer.getLocationOnScreen(labelLocation);
                maxCenterY = Math.min(maxCenterY, labelLocation[1] - localLocation[1] - pinHalfSize);
            }
        }

        return Math.max(getMinPinCenterY(), maxCenterY);
    }

    private int getPinHalfSize()
    {
        // Before setMode has built the bitmap, the dimen is used; the height serves both axes.
        return m_pinBitmap != null
            ? m_pinBitmap.getHeight() / 2
            : getResources().getDimensionPixelSize(R.dimen.square_pin_size) / 2;
    }

    private int getPinGap()
    {
        // A 4 dp gap, e.g. 8 px at density 2.0.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    /**
     * Gets the height of the Android status bar in pixels.
     * Used when the root window insets are not available.
     *
     * @return The status bar height in pixels, or 0 if not found
     */
    private int getStatusBarHeight()
    {
        // Status bar height resource identifier
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * Enables/disables user interaction with this view.
     *
     * @param enabled true for enabled and interactive only download view.
     */
    private void setInteraction(Boolean enabled)
    {
        this.nauticalPreview.setClickable(enabled);
        this.sonarPreview.setClickable(enabled);
        this.scsPreview.setClickable(enabled);
        this.govtPreview.setClickable(enabled);
        this.rfPreview.setClickable(enabled);
        this.siPreview.setClickable(enabled);

        this.addLayerButton.setClickable(enabled);
        if(enabled)
            this.addLayerButton.show();
        else
            this.addLayerButton.hide();
    }

    /**
     * Arranges the four rectangle vertices (pins) of this view.
     */
    public final void fitPinsToArea()
    {
        // Reduce rectangle size until it fits within the allowed area
        int side = SQUARE_SIZE;
        do
        {
            // side / 2 truncates, so an odd side of 217 spans 216 px.
            pins[0].x = m_width / 2 - side / 2; // left of center by a half side
            pins[0].y = m_height / 2 - side / 2; // top of center by a half side
            pins[1].x = m_width / 2 + side / 2; // right of center by a half side
            pins[1].y = m_height / 2 - side / 2; // top of center by a half side
            pins[2].x = m_width / 2 - side / 2; // left of center by a half side
            pins[2].y = m_height / 2 + side / 2; // bottom of center by a half side
            pins[3].x = m_width / 2 + side / 2; // right of center by a half side
            pins[3].y = m_height / 2 + side / 2; // bottom of center by a half side
            // Truncation to int ends at 0, e.g. 1 becomes 0, giving a zero-size square.
            side = (int) (side * 0.8);
        }
        while (!isAreaWithinLimit());
    }

    /**
     * Checks if the area defined by the download view
     * is within the allowed limit in MM.
     *
     * @return true if the area defined by the download view is within the allowed limit
     */
    public final boolean isAreaWithinLimit()
    {
        long areaMM = getAreaMM();
        // Inclusive limit in square MM units; the long area is widened to double for the
        // comparison.
        double areaLimitMM = 1E12;
        boolean onLimit = (areaMM <= areaLimitMM);
        return onLimit;
    }
    /////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the west, south, east and north coordinates used for the offline map download,
     * in MM metered mercator coordinates.
     *
     * @return An array of two MM MercatorPoints
     */
    public MercatorPoint[] getLLURFromDownloadSquareMM()
    {
        MercatorPoint arrayMM[] = new MercatorPoint[2];
        // Element 0 is the lower-left (west, south) corner, element 1 the upper-right (east,
        // north).
        Point[] arrayPX = getLLURFromDownloadSquarePX();
        arrayMM[0] = UVMiddleware.fromPXToMM(arrayPX[0].x, arrayPX[0].y);
        arrayMM[1] = UVMiddleware.fromPXToMM(arrayPX[1].x, arrayPX[1].y);
        return arrayMM;
    }

    /**
     * Returns the west, south, east and north coordinates used for the offline map download,
     * in PX pixel coordinates.
     *
     * @return An array of two Points
     */
    public Point[] getLLURFromDownloadSquarePX()
    {
        Point arrayPX[] = new Point[2];
        int xmin = Math.min(pins[0].x, pins[3].x);
        // Screen y grows downward, so the smaller pixel y is the north edge and goes into ymax.
        int ymax = Math.min(pins[0].y, pins[3].y);
        int xmax = Math.max(pins[0].x, pins[3].x);
        int ymin = Math.max(pins[0].y, pins[3].y);
        arrayPX[0] = new Point(xmin, ymin);
        arrayPX[1] = new Point(xmax, ymax);
        return arrayPX;
    }

    /**
     * Returns the live array; changes to its pins move the rectangle.
     */
    public Pin[] getPin()
    {
        return pins;
    }

    /**
     * Draws the download view.
     *
     * @param canvas The Canvas object to draw this view on
     */
    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas)
    {
        canvas.save();

        //////////////////////////////////
        // BOUNDS PATH
        //////////////////////////////////
        m_bgPath.reset();
        m_fgPath.reset();

        // xmaxBound holds the lowest allowed center x and xminBound the highest; the y pair
        // follows the same pattern.
        int xmaxBound = getMinPinCenterX();
        int xminBound = getMaxPinCenterX();
        int ymaxBound = getMinPinCenterY();
        int yminBound = getMaxPinCenterY();

        // values lock pins inside bounds
        for (Pin pin : pins)
        {
            // Pins are reclamped on every draw, so a changed inset or panel pulls them back in on
            // the next frame. Equal coordinates clamp to equal results, so the rectangle shape is
            // kept.
            pin.x = Math.max(xmaxBound, Math.min(pin.x, xminBound));
            pin.y = Math.max(ymaxBound, Math.min(pin.y, yminBound));
        }

        // The frame is four separate segments, each started with moveTo.
        m_fgPath.moveTo(pins[0].x, pins[0].y);
        m_fgPath.lineTo(pins[1].x, pins[1].y);
        m_fgPath.moveTo(pins[1].x, pins[1].y);
        m_fgPath.lineTo(pins[3].x, pins[3].y);
        m_fgPath.moveTo(pins[3].x, pins[3].y);
        m_fgPath.lineTo(pins[2].x, pins[2].y);
        m_fgPath.moveTo(pins[2].x, pins[2].y);
        m_fgPath.lineTo(pins[0].x, pins[0].y);

        m_bgPath.moveTo(pins[0].x, pins[0].y);
        m_bgPath.lineTo(pins[1].x, pins[1].y);
        m_bgPath.lineTo(pins[3].x, pins[3].y);
        m_bgPath.lineTo(pins[2].x, pins[2].y);
        m_bgPath.lineTo(pins[0].x, pins[0].y);
        m_bgPath.close();

        // Sky fill
        int ymin = Math.min(pins[0].y, pins[2].y);
        int ymax = Math.max(pins[0].y, pins[2].y);
        int outerX = 10000;

        int xDim = getWidth();
        int yDim = getHeight();

        canvas.drawRect(xDim - outerX, -outerX, +xDim + m_width + outerX, ymin, m_dimPaint);
        // Bottom fill
        canvas.drawRect(xDim - outerX, +ymax, xDim + outerX, yDim + outerX, m_dimPaint);
        // Inner left
        canvas.drawRect(xDim - outerX, ymin, Math.min(pins[0].x, pins[1].x), ymax, m_dimPaint);
        // inner right
        canvas.drawRect(Math.max(pins[0].x, pins[1].x), ymin, m_width + outerX, ymax, m_dimPaint);

        // border
        canvas.drawPath(m_fgPath, m_strokePaint);

        //////////////////////////////////
        // PINS
        //////////////////////////////////
        int pinHalfWidth = m_pinBitmap.getWidth() / 2;
        int pinHalfHeight = m_pinBitmap.getHeight() / 2;
        for (int i = 0; i < 4; i++)
            canvas.drawBitmap(m_pinBitmap, pins[i].x - pinHalfWidth, pins[i].y - pinHalfHeight, m_fillPaint);

        // Pairs with the save at the start of onDraw.
        canvas.restore();
    }

    /**
     * Called when there's an update to the layout, or on initial display.
     *
     * @param changed If true the size and position of this view has changed
     * @param left The left position, relative to parent
     * @param top The top position, relative to parent
     * @param right The right position, relative to parent
     * @param bottom The bottom position, relative to parent
     */
    @SuppressLint("DefaultLocale")
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Without a size or position change the pins keep their current place.
        if (!changed) return;

        m_pinTappingZoneRadiusPX = getResources().getDimensionPixelSize(R.dimen.downloadMapOverlay_pinTouchDistanceThreshold);

        // assign variable values
        m_width = right - left;
        m_height = bottom - top;

        // On the first layout fitPinsToArea runs here and again below; on every later change the
        // rectangle is recentred at the start size, dropping the user's drags.
        if(m_afterFirstLayout)
        {
            m_afterFirstLayout = false;
            fitPinsToArea();
        }

        fitPinsToArea();
    }

    /**
     * Called when the view is touched.
     *
     * @param view     The view this touch event has been dispatched to.
     * @param motionEvent The MotionEvent object containing full information about the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        float xPX = motionEvent.getX();
        float yPX = motionEvent.getY();

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Test if a pin was touched, and get the nearest one
            int nearestPinIndex = -1;
            float dist;
            float distMin = 0;
            for (int i = 0; i < 4; i++)
            {
                int pinX = pins[i].x;
                int pinY = pins[i].y;

                // Pythagorean theorem formula
                dist = Math.round(Math.sqrt((float) Math.pow(xPX - pinX, 2) + (float) Math.pow(yPX - pinY, 2)));

                // Check if touched near the pin center, and it's the closest pin if other pins are nearer to the center
                if (dist <= m_pinTappingZoneRadiusPX && (nearestPinIndex == -1 || dist < distMin))
                {
                    distMin = dist;
                    nearestPinIndex = i;
                }
            }

            // If any pin was touched
            if (nearestPinIndex >= 0)
            {
                GRMNLog.Companion.d("DownloadMapView", "TOUCHED " + pins[nearestPinIndex].label);
            }

            // This panel area was touched
            else
            {
                // Get download area coordinates
                int xmin = pins[0].x, ymin = pins[0].y;
                int xmax = 0, ymax = 0;

                for (int i = 0; i < 4; i++)
                {
                    // Store pin coordinates
                    int x = pins[i].x;
                    int y = pins[i].y;

                    // Update rectangle margins if needed
                    xmax = Math.max(xmax, x);
                    ymax = Math.max(ymax, y);
                    xmin = Math.min(xmin, x);
                    ymin = Math.min(ymin, y);
                }

                // Test both x, y coordinates, and min-max coordinates
                GRMNLog.Companion.d("DownloadMapView", "center X " + xPX + " xmax " + xmax + " xmin " + xmin );
                GRMNLog.Companion.d("DownloadMapView", "center Y " + yPX + " ymax " + ymax + " umin " + ymin );
                GRMNLog.Companion.d("DownloadMapView", "center " + xmax + " " + ymax + " " + xmin + " " + ymin );
            }

            // Set on every down, to -1 when no pin was hit, so a drag that starts off a pin moves
            // nothing.
            m_selectedPinIndex = nearestPinIndex;
            invalidate();
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (m_selectedPinIndex != -1)
            {
                // The target is clamped to the same bounds onDraw uses.
                int xMX = (int) xPX;
                int yMX = (int) (yPX);


                int xOldMX = pins[m_selectedPinIndex].x;
                int yOldMX = pins[m_selectedPinIndex].y;
                long oldAreaMM = getAreaMM();

                int xmaxBound = getMinPinCenterX();
                int xminBound = getMaxPinCenterX();
                xMX = Math.max(xmaxBound, Math.min(xMX, xminBound));

                int ymaxBound = getMinPinCenterY();
                int yminBound = getMaxPinCenterY();
                yMX = Math.max(ymaxBound, Math.min(yMX, yminBound));

                // Update moving pin position
                pins[m_selectedPinIndex].x = xMX;
                pins[m_selectedPinIndex].y = yMX;
                int xmIndex = pins[m_selectedPinIndex].sameXIndex;
                int ymIndex = pins[m_selectedPinIndex].sameYIndex;
                // Update other corners
                int xmCOld = pins[xmIndex].x;
                int ymCOld = pins[ymIndex].y;
                // Shifts each partner by the pin's movement, e.g. pin0 moving x from 100 to 80
                // moves pin2 from 100 to 80; the opposite pin stays put.
                pins[xmIndex].x = xmCOld - (xOldMX - xMX);
                pins[ymIndex].y = ymCOld - (yOldMX - yMX);
                boolean withinLimit = isAreaWithinLimit();

                // Disallow pin resizes that exceed the allowed limit
                if (!withinLimit && getAreaMM() > oldAreaMM)
                {
                    pins[m_selectedPinIndex].x = xOldMX;
                    pins[m_selectedPinIndex].y = yOldMX;
                    pins[xmIndex].x = xmCOld;
                    pins[ymIndex].y = ymCOld;
                }
            }
            // Redraws on every move, even with no pin selected.
            invalidate();
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            // Every finger lift, after a pin drag or not, resets the overlay mask and sends the
            // current lower-left and upper-right MM corners to the layer chooser, when one is held.
            LayerChooserController controller = viewModel.getLayerChooserController();
            if (controller != null) {
                controller.onOverlayMaskChanged(MapOptionBasePage.OverlayMask.ALL_OVERLAYS.getIndex());
                MercatorPoint cornerMMUR[] = getLLURFromDownloadSquareMM();
                controller.onMapBoundsChanged(cornerMMUR[0], cornerMMUR[1]);
            }
        }

        // m_selectedPinIndex is not cleared on up, so the up that ends a pin drag is consumed too.
        if (m_selectedPinIndex != -1)
        {
            // Consume the touch to prevent it from reaching the map
            return true;
        }

        // Otherwise, let the event propagate to the map
        return super.onTouchEvent(motionEvent);
    }

    /**
     *
     * @param mode Enumeration expected (install, uninstall)
     */
    public void setMode(Mode mode) {
        // Rows pair by index with the color arrays below: pressed first, then not pressed; the
        // first matching row wins.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},  // Pressed
                new int[]{-android.R.attr.state_pressed}  // Normal
        };

        int[] primaryStates = new int[]{
                getContext().getColor(R.color.button_primary_pressed),
                getContext().getColor(R.color.button_primary_normal)
        };

        int[] errorStates = new int[]{
                getContext().getColor(R.color.button_error_pressed),
                getContext().getColor(R.color.button_error_normal)
        };

        // Default: INSTALL colors (Green, Download)
        int buttonTextID = R.string.download;
        int buttonDrawableId = R.drawable.green_circle_shape;
        ColorStateList colorSelector = new ColorStateList(states, primaryStates);
        // Install frame is opaque green; uninstall overrides it with red at alpha 150 of 255.
        m_strokePaint.setARGB(255, 0, 178, 0);
        boolean interactive = true;

        boolean isInstall = (mode == Mode.eInstall);

        // Override colors for UNINSTALL mode (Red, Delete)
        if (mode == Mode.eUninstall) {
            colorSelector = new ColorStateList(states, errorStates);
            buttonTextID = R.string.del;
            m_strokePaint.setARGB(150, 255, 0, 0);
            buttonDrawableId = R.drawable.red_circle_shape;
            // In uninstall mode the previews and the add-layer button are not clickable.
            interactive = false;
        }

        // Apply stroke and fill paint styles
        m_strokePaint.setStrokeWidth(4);
        m_strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        m_bgPath.setFillType(Path.FillType.EVEN_ODD);
        m_fgPath.setFillType(Path.FillType.EVEN_ODD);
        m_fillPaint.setAntiAlias(true);

        // Toggle interaction and visibility based on mode
        setInteraction(interactive);

        // SCS also needs the region to lack full coverage. These visibilities are computed in both
        // modes but applied only in install mode.
        int scsPreviewVisibility = AppPrefs.INSTANCE.isOverlaySelected(MapOptionBasePage.OverlayType.SCS) && !UVMiddleware.hasRegionFullCoverage() ? View.VISIBLE : View.GONE;
        int rfPreviewVisibility = AppPrefs.INSTANCE.isOverlaySelected(MapOptionBasePage.OverlayType.RLS) ? View.VISIBLE : View.GONE;
        int siPreviewVisibility = AppPrefs.INSTANCE.isOverlaySelected(MapOptionBasePage.OverlayType.SI) ? View.VISIBLE : View.GONE;
        int govtPreviewVisibility = UVMiddleware.insideS57Region() ? View.VISIBLE : View.GONE;

        // Set previews visibility directly based on isInstall
        this.nauticalPreview.setVisibility(isInstall ? View.VISIBLE : View.GONE);
        this.sonarPreview.setVisibility(isInstall ? View.VISIBLE : View.GONE);

        // Setting the govt and rf layers
        this.govtPreview.setVisibility(isInstall ? govtPreviewVisibility : View.GONE);
        this.rfPreview.setVisibility(isInstall ? rfPreviewVisibility : View.GONE);

        // Setting the si and scs layers
        this.siPreview.setVisibility(isInstall ? siPreviewVisibility : View.GONE);
        this.scsPreview.setVisibility(isInstall ? scsPreviewVisibility : View.GONE);

        // Apply configuration to button
        this.startButton.setText(buttonTextID);
        this.startButton.setBackgroundTintList(colorSelector);

        // Render the pin bitmap from the drawable resource
        Drawable pinDrawable = getContext().getDrawable(buttonDrawableId);
        // The pin bitmap is rebuilt at the drawable's intrinsic size on every call; a missing
        // drawable leaves it null and pin sizing falls back to the dimen.
        Canvas pinCanvas = new Canvas();
        Bitmap pinBitmap = (pinDrawable == null ? null : Bitmap.createBitmap(pinDrawable.getIntrinsicWidth(), pinDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888));
        pinCanvas.setBitmap(pinBitmap);
        if (pinDrawable != null) {
            pinDrawable.setBounds(0, 0, pinDrawable.getIntrinsicWidth(), pinDrawable.getIntrinsicHeight());
            pinDrawable.draw(pinCanvas);
        }
        m_pinBitmap = pinBitmap;

        // Update LayerChooser if its controller is available
        LayerChooserController controller = viewModel.getLayerChooserController();
        // Without a controller only this view and its buttons take the new mode.
        if (controller != null) {
            controller.applyMode(null, mode);
            LayerChooserController.Companion.updateOverlaySizes(controller);
        }
    }

}

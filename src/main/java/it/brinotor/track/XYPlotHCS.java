/*
 * Extends the androidplot XYPlot to draw a dark-themed chart and overlay a draggable vertical
 * cursor with a rounded label showing the sample value under the touch, interpolated between
 * samples. The full plot is rendered into a cached bitmap that onDraw only blits, unless the width
 * or the sample count changes. touched() receives motion events, records the x position and starts
 * the fade timers, which change alpha and invalidate. The cursor is drawn only after
 * setCurrentSamples has supplied values and timestamps and the cursor is enabled with
 * setShouldShowPunctualValue. A registered listener is told whenever the sample under the cursor
 * changes.
 */
package it.brinotor.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.androidplot.xy.XYSeries;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeriesFormatter;

import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.settings.SettingsData;

import java.text.NumberFormat;

public class XYPlotHCS extends XYPlot {
	
	/**
	 * Event name passed to NavFlurry.logEvent for each touch that arrives while the cursor is
	 * enabled.
	 */
	private final static String FLURRY_DRAG_CURSOR = "Archive Track – Altitude/Speed cursor dragged";
	
	/**
	 * Horizontal touch position in view pixels; it is -1 until the first touch.
	 */
	float xTouch = -1;

	private SettingsData settings;
	private RectF tmpRect;
	
	/**
	 * Holds the fully rendered plot, so redraws during a drag only blit it and then draw the
	 * cursor on top.
	 */
	private Bitmap mCache;
	
	/**
	 * vanishCT waits 300 ms and then fades the cursor out over 200 ms; showCT fades it in over 200
	 * ms.
	 */
	private CountDownTimer vanishCT;
	private CountDownTimer showCT;
	
	private boolean shouldShowLineValue = false;
	/**
	 * Opacity of the cursor and label, from 0 to 255; the timers write it and onDraw reads it.
	 */
	private int alpha = 0;
	
	/**
	 * True while the fade-in runs, so that a MOVE event does not restart it.
	 */
	private boolean startedShowing = false;
	
	/**
	 * Extra view that is repainted together with this plot; touched sets it.
	 */
	private View toinv;
	
	/**
	 * Time span mapped onto the grid width; setCurrentSamples sets it from the first and last
	 * timestamps.
	 */
	private long minTime = Long.MIN_VALUE;
	private long maxTime = Long.MAX_VALUE;
	/**
	 * Timestamp picked by the cursor in the last draw; it is compared so the listener fires only
	 * on a change.
	 */
	private long currentSample = 0;
	
	private boolean isSpeed = true;
	private Number[] currentSamples;
	private Number[] times;
	private int fractionDigits;
	
	private boolean playback = false;
	/**
	 * rf is the grid rectangle captured after a full render; rfcopy is scratch space that onDraw
	 * reuses on every frame.
	 */
	private RectF rf = new RectF();
	private RectF rfcopy = new RectF();
	
	private SampleChangedListener listener;
	private Paint paint;
	
	private int currcolor;
	
	/**
	 * Display density; for example 5 * scale on a density-2 screen is 10 pixels.
	 */
	float scale;
	
	public XYPlotHCS(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		currcolor = Color.argb(150, 0, 255, 0);
		paint.setColor(currcolor);
		scale  = getResources().getDisplayMetrics().density;
		initCT();
	}

	public XYPlotHCS(Context context, String title) {
		super(context, title);
		scale  = getResources().getDisplayMetrics().density;
		paint = new Paint();
		currcolor = Color.argb(150, 0, 255, 0);
		paint.setColor(currcolor);
		initCT();
	}
	
	public void setIsPlayback(boolean playback){
		this.playback = true;
		alpha = 255;
	}
	
	public void setIsSpeed(boolean isSpeed){
		this.isSpeed = isSpeed;
	}

	public XYPlotHCS(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		currcolor = Color.argb(150,0, 255, 0);
		paint.setColor(currcolor);
		scale  = getResources().getDisplayMetrics().density;
		initCT();
	}
	
	public void setColor(int color){
		currcolor = color;
		paint.setColor(color);
	}
	
	@Override
	public void invalidate(){
		// The timer callbacks call invalidate, so the animation repaints toinv as well as this
		// plot.
		if(toinv != null) 
			toinv.invalidate();
		super.invalidate();
	}
	
	private void initCT(){
		// Text sizes and margins are given in dp and converted with the density.
		double scale  = getResources().getDisplayMetrics().density;
		getRangeLabelWidget().getLabelPaint().setTextSize((float) (14*scale));
		getGraphWidget().getDomainLabelPaint().setTextSize((float) (12*scale));
		getGraphWidget().getDomainOriginLabelPaint().setTextSize((float) (12*scale));
		getGraphWidget().getRangeLabelPaint().setTextSize((float) (12*scale));
		getGraphWidget().getRangeOriginLabelPaint().setTextSize((float) (12*scale));
		
		settings = SettingsData.getInstance();
		tmpRect = new RectF();

		getGraphWidget().setMarginTop((float) (10.*scale));
		getGraphWidget().setMarginBottom((float) (10.*scale));
		getGraphWidget().setMarginRight((float) (22.*scale));
		getGraphWidget().setMarginLeft((float) (22.*scale));
		
		this.setMarkupEnabled(false);
		
		int color = Color.argb(255, 255, 255, 255);
		
		getGraphWidget().getRangeOriginLabelPaint().setDither(true);
		getGraphWidget().getRangeOriginLabelPaint().setColor(color);
		getGraphWidget().getDomainOriginLabelPaint().setDither(true);
		getGraphWidget().getDomainOriginLabelPaint().setColor(color);
		getGraphWidget().getDomainLabelPaint().setDither(true);
		getGraphWidget().getDomainLabelPaint().setColor(color);
		getGraphWidget().getRangeLabelPaint().setDither(true);
		getGraphWidget().getRangeLabelPaint().setColor(color);
		
		getDomainLabelWidget().pack();
		getRangeLabelWidget().pack();
		
		vanishCT = new CountDownTimer(500, 20) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// For the first 300 ms alpha stays unchanged; after that it falls linearly, e.g.
				// with 100 ms left it is 255*0.5, truncated to 127.
				if(millisUntilFinished > 200)
					return;
				alpha = (int) (255 * (millisUntilFinished/200f));
				invalidate();
			}
			
			@Override
			public void onFinish() {
				alpha = 0;
				invalidate();
			}
		};
		
		showCT = new CountDownTimer(200, 20) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				startedShowing = true;
				// e.g. with 150 ms left, alpha is 255*(1-0.75), truncated to 63.
				alpha = (int) (255 * (1 - (millisUntilFinished/200f)));
				invalidate();
			}
			
			@Override
			public void onFinish() {
				// Clears startedShowing so that a later MOVE, once the cursor has faded out, can
				// start the fade-in again.
				startedShowing = false;
				alpha = 255;
				invalidate();
			}
		};
	}
	
	@Override
	public void setRangeBoundaries(Number min, BoundaryMode minMode, Number max, BoundaryMode maxMode) {
		synchronized (this) {
			// An equal min and max would give a zero-span axis, so min becomes 0, and max becomes
			// 500 when it equals the Double 0.0; e.g. 120..120 becomes 0..120.
			if(min.equals(max)){
				if (max.equals(0.0d)){
					max = 500.0;
				}
				min = 0;
			}
			super.setRangeBoundaries(min, minMode, max, maxMode);	
		}
	}
	
	public void touched(MotionEvent event, View v){
		toinv  = v;
		vanishCT.cancel();
		// When the cursor is disabled, a far-negative x is stored instead, so the clamping in
		// onDraw is skipped.
		if(shouldShowLineValue){
			NavFlurry.logEvent(FLURRY_DRAG_CURSOR);
			xTouch = event.getX();	
		}else{
			xTouch = -2147483648f;
		}
		invalidate();
		// Outside playback, DOWN starts the fade-in, and MOVE restarts it only if the cursor has
		// fully faded and no fade-in is running; UP starts the delayed fade-out, which the cancel
		// above stops on the next event.
		if(!playback && (event.getAction() == MotionEvent.ACTION_DOWN  || (event.getAction() == MotionEvent.ACTION_MOVE && alpha == 0 && !startedShowing)))
			showCT.start();
		if(!playback && event.getAction() == MotionEvent.ACTION_UP )
			vanishCT.start();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		getBackgroundPaint().setColor(Color.rgb(38, 38, 38));
		getGraphWidget().getGridBackgroundPaint().setColor(Color.rgb(51, 51, 51));
		getGraphWidget().getBackgroundPaint().setColor(Color.rgb(38, 38, 38));
		float out = 5 * scale;
		// The clip reaches 5 dp above and below the view so the label, which starts at -5 dp, is
		// not cut off.
		tmpRect.set(0, -out, canvas.getWidth(), canvas.getHeight() + out);
		canvas.clipRect(tmpRect, Region.Op.REPLACE);
		// Without samples, the plot is rendered once into the cache and reused until the width
		// changes or invalidateOldDraw clears it.
		if(currentSamples == null){
			if (mCache == null || mCache.getWidth() != canvas.getWidth()){
				mCache = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
				super.onDraw(new Canvas(mCache));
				rf = getGraphWidget().getGridRect();
			}
			try{
				canvas.drawBitmap(mCache, 0, 0, getBackgroundPaint());
			}catch(Exception e){
				mCache = null;
			}
			return;
		}
		// The plot is rendered again when the cache is missing, the width has changed or the
		// sample count differs from the last render; if the bitmap allocation fails, the plot
		// draws straight onto the screen canvas.
		if(mCache== null || mCache.getWidth() != canvas.getWidth() || currentSamples.length != sampleNumbers){
			sampleNumbers = currentSamples.length;
			if(mCache== null || mCache.getWidth() != canvas.getWidth()){
				if(mCache != null) 
					try{
						mCache.recycle();
					}catch(Exception e){
						
					}
				try{
					mCache = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
				}catch(OutOfMemoryError e){
					mCache = null;
				}
			}
			
			super.onDraw(mCache != null ? new Canvas(mCache) : canvas);
			// Captured right after rendering, so the cursor uses the same grid bounds as the plot.
			rf = getGraphWidget().getGridRect();
		}
		try{
			if(mCache != null)
				canvas.drawBitmap(mCache, 0, 0, getBackgroundPaint());
		}catch(Exception e){
			mCache = null;
		}
		if(!shouldShowLineValue || currentSamples == null)
			return;
		paint.setAntiAlias(true);
		rfcopy.left = rf.left;
		rfcopy.right = rf.right;
		rfcopy.top = rf.top;
		rfcopy.bottom = rf.bottom;
		
		if(xTouch>0){
			// Clamps the touch inside the grid; at the right edge it pulls back by the 2 dp bar
			// width so the bar stays inside.
			if(xTouch < rfcopy.left)
				xTouch = rfcopy.left;
			if(xTouch > rfcopy.right)
				xTouch = rfcopy.right - 2 * scale;
			
			rfcopy.top = rfcopy.top - 5 * scale;
		}
		
		float rfc_left = rfcopy.left, rfc_right = rfcopy.right;
		
		// The cursor bar is 2 dp wide and spans the grid height.
		rfcopy.left = xTouch;
		rfcopy.right = xTouch + 2 * scale;
		paint.setColor(Color.WHITE);
		paint.setAlpha(alpha);
		canvas.drawRect(rfcopy, paint);

		// Label pill: 30 dp tall from -5 dp and 120 dp wider than the bar, shifted to stay inside
		// the grid; e.g. with scale 1, grid left 50 and xTouch 80, left is 20, offset is 30,
		// giving 50..172.
		rfcopy.top = -5 * scale;
		rfcopy.bottom = rfcopy.top + 30 * scale;
		rfcopy.left -= 60 * scale;
		rfcopy.right +=	60 * scale;
		
		float offset;
		
		if(rfcopy.left < rfc_left){
			offset = rfc_left - rfcopy.left; 
		} else if(rfcopy.right > rfc_right){
			offset = rfc_right - rfcopy.right;
		}else{
			offset = 0;
		}
		
		rfcopy.left+=offset;
		rfcopy.right+=offset;
		// A radius of half the height gives round ends; the second pill, inset 2 dp in the series
		// colour, leaves a white border.
		canvas.drawRoundRect(rfcopy, (rfcopy.bottom - rfcopy.top)/2, (rfcopy.bottom - rfcopy.top)/2, paint);
		paint.setColor(currcolor);
		paint.setAlpha(alpha);
		rfcopy.left += 2 * scale;
		rfcopy.right -= 2 * scale;
		rfcopy.top += 2 * scale;
		rfcopy.bottom -= 2 * scale;
		canvas.drawRoundRect(rfcopy, (rfcopy.bottom - rfcopy.top)/2, (rfcopy.bottom - rfcopy.top)/2, paint);

		double value;
		if(currentSamples == null){
			value = -1;
		}else{
			// map the touch position to a time and interpolate between the surrounding samples
			float prop = ((xTouch) - (rfc_left))/(rfc_right-rfc_left);
			// e.g. with a grid of 100..500 and xTouch 300, prop is 0.5, so a span of 10000 ms
			// gives abstime = minTime+5000.
			int time = (int) (prop*(maxTime-minTime));
			long abstime = minTime+time;
			int i;
			float internalProp = 1.0f;
			// Finds the first timestamp after abstime, stopping at the last index; e.g. with times
			// 0, 4000, 8000 and abstime 5000, i is 2 and internalProp is 1000/4000 = 0.25, so the
			// value is 0.75*v1 + 0.25*v2.
			for(i=0;i<times.length-1;i++){
				if(times[i].longValue()> abstime){
					break;
				}
			}
			if(i > 0){
				long min = times[i-1].longValue();
				long max = times[i].longValue();
				float diff = abstime - min;
				internalProp = diff / (max-min);
			}
			float ii = i;
			long oldT = currentSample;
			currentSample = times[i].longValue();
			// Index fraction across the samples, e.g. index 2 of 3 timestamps gives 1.0.
			double perc = ((double)i)/((double)times.length - 1);
			if(i==0){
				value = currentSamples[(int)ii].doubleValue();
			}else if(i>0){
				value = ((1 - internalProp) * currentSamples[i-1].doubleValue()) + (internalProp * currentSamples[i].doubleValue());
			}else{
				value = -1;
			}
			if(oldT != currentSample && listener != null){
				listener.onSampleChanged(perc, currentSample);
			}
		}
		paint.setTextSize(20*scale);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		paint.setAlpha(alpha);
		
		// The value is formatted in the default locale with at most fractionDigits decimals, and
		// the unit comes from settings according to isSpeed.
		NumberFormat fmt = NumberFormat.getInstance();
		fmt.setMaximumFractionDigits(fractionDigits);
		
		String unit;
		if(isSpeed)
			unit = Utils.getSpeedLabel(getContext(), settings.getDistanceUnits());
		else
			unit = Utils.getSKIDistanceLabel(settings.getDistanceUnits());
		
		canvas.drawText(fmt.format(value) + " " + unit, rfcopy.left + (rfcopy.right - rfcopy.left)/2, rfcopy.bottom - 3 * scale, paint);
		
	}

	public long getCurrentSample(){
		return currentSample;
	}
	
	public void setShouldShowPunctualValue(boolean shouldShowLineValue){
		this.shouldShowLineValue = shouldShowLineValue;
	}
	
	/**
	 * Sample count at the last full render; a different length forces onDraw to render again.
	 */
	private int sampleNumbers = 0;
	
	/**
	 * ns is read at the same indices as times; the time bounds change only when there are at least
	 * two timestamps, otherwise the previous ones stay.
	 */
	public void setCurrentSamples(Number[] ns, Number[] times, int fractionDigits){
		this.times = times;
		this.fractionDigits = fractionDigits;
		if(times.length >= 2){
			minTime = times[0].longValue();
			maxTime = times[times.length-1].longValue();
		}
		currentSamples = ns;
	}
	
	@Override
	public boolean addSeries(XYSeries series, XYSeriesFormatter formatter) {
		return super.addSeries(series, formatter);
	}
	/**
	 * Receives the index fraction and the timestamp of the sample under the cursor.
	 */
	public static interface SampleChangedListener{
		public void onSampleChanged(double perc, long time);
	}

	public SampleChangedListener getListener() {
		return listener;
	}

	public void setListener(SampleChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Dropping the cache makes the next onDraw render the plot again.
	 */
	public void invalidateOldDraw() {
		if(mCache != null){
			mCache = null;
		}
	}
	
}

/*
 * Segmented button with blue-styled state drawables. Both constructors call initItem, with a size
 * when android:textSize is given in XML and without one otherwise, and then set white text. The
 * XML constructor also reads the background type. setBackground maps that type to left, center or
 * right drawables, keyed on the checked state.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import it.brinotor.resources.R;

public class SegmentedControllerButtonBlue extends SegmentControllerButton{
   

	public SegmentedControllerButtonBlue(Context ctx)
	{
		super(ctx);
		initItem();

		setTextColor(Color.WHITE);
	}

	public SegmentedControllerButtonBlue(Context ctx , AttributeSet attrs){
		super(ctx,attrs);

		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.SegmentControllerButton, 0, 0);
		// Reads index 0 of the SegmentControllerButton styleable, defaulting to 0, which selects
		// the center drawables below.
		mBackgroundType = a.getInt(0, 0);
		a.recycle();

		String textSize=null; 
		if (attrs != null)
			textSize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","textSize");      
		// With no attribute set, or no textSize in it, initItem runs without a size.
		if(textSize==null)
			initItem();
		else{
			// A resource reference gives its value; a literal keeps only digits and dots. Either
			// way the unit is lost: "14sp" gives 14 and "12.5dip" gives 12.5.
			float size;
			int sizeRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","textSize",0);
			if (sizeRes != 0) {
				TypedValue tv = new TypedValue();
				ctx.getResources().getValue(sizeRes, tv, true);
				size = TypedValue.complexToFloat(tv.data);
			} else
				size = Float.parseFloat(textSize.replaceAll("[^\\d\\.]+",""));
			initItem(size);
		}

		setTextColor(Color.WHITE);
	}
	
    protected void setBackground(){


		StateListDrawable buttonShape = new StateListDrawable();
		Drawable unPressed = null;
		Drawable pressed = null;
	    Resources res = getResources();
		// -1, 0 and 1 pick left, center and right; any other value leaves both drawables null.
		switch (mBackgroundType) {
			case -1:  	//left
				unPressed = res.getDrawable(R.drawable.myinfo_btn_left);
				pressed = res.getDrawable(R.drawable.myinfo_btn_pressed_left);
				break;
			case 0:		//center
		    	unPressed = res.getDrawable(R.drawable.myinfo_btn_center);
		    	pressed = res.getDrawable(R.drawable.myinfo_btn_pressed_center);
		    	break;
			case 1:		//right
				unPressed = res.getDrawable(R.drawable.myinfo_btn_right);
				pressed = res.getDrawable(R.drawable.myinfo_btn_pressed_right);
				break;
		}
				
        // Unchecked shows the normal shape and checked shows the pressed one, so a checked segment
        // looks held down.
        buttonShape.addState(new int[]{ -android.R.attr.state_checked }, unPressed);
        buttonShape.addState(new int[]{ android.R.attr.state_checked }, pressed);
        super.setBackgroundDrawable(buttonShape,true);    
    }



}

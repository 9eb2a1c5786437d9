/*
 * Activity that parses the bundled asset File.xml with WeatherSaxParser when it is created and
 * logs the outcome.
 */
package it.brinotor.myinfo.skiweather;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.common.Utils;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WeatherActivity extends CoreActivity {
	
	private static final String TAG = WeatherActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		WeatherSaxParser	saxParser = new WeatherSaxParser();
		InputStream is=null;
		
		try {
			
			is=getAssets().open("File.xml");
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp;
			
				sp = spf.newSAXParser();
				sp.parse(is, saxParser);
			
			Log.i(TAG, "File parsed.");
			
		} catch (Exception e) {
			// Any failure, including a missing asset, is logged here; the stream is closed in
			// finally either way.
			Log.e(TAG, "Exc dealing with weather file: "+e.toString());
		} finally {
			Utils.closeSafe(is);
		}
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu show, though no items are added to it.
		return true;
	}

}

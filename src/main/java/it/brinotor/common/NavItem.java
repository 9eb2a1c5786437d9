/*
 * Wraps a map feature from the navigation engine as a GeoItems item of type 4, with the category
 * id as its sub type. Each constructor fills the urls list, loads the detail text through
 * loadDetailedInfo, and gets rating data either from a PoiReview or from NavManager by url. On
 * save, getExtendedInfos writes the category, VHF data and urls into the extras stored with the
 * row. saveItem then also writes the item's icon as a PNG named after the row id.
 */
package it.brinotor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import com.google.gson.Gson;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.JSONArray;

import galberio.ugc.RatingInfo;

import uv.middleware.UVMiddleware;
import uv.models.ItemUrl;
import uv.models.PoiReview;
import uv.models.VHFInfo;

public class NavItem extends GeoItems {
	public String category;
	public final String itemName;
	public final int categoryId;
	public final RatingInfo ratingInfo;
    public Bitmap icon = null;
    public Vector urls;
    public boolean  ugcEnabled;
    /**
     * Initialized before any constructor body runs, which the url constructor relies on to parse
     * the middleware JSON.
     */
    public final Gson gson = new Gson();
    public String detailText;
    public VHFInfo vhfInfo = null;
    public boolean vhfEnabled = false;
    public final int sourceId;
    public String ugcId;
    public String website;
    /** Balloon data the engine gives with the item: go-to allowed, its quick-info index (-1 none), its icon file. */
    public boolean gotoAllowed = true;
    public int qiIndex = -1;
    public String iconFileName = "";


    /** True when the item has a detail url to read its info from. */
    public final boolean hasInfo() {
        return urls != null && !urls.isEmpty();
    }

    /**
     * Editable when UGC is enabled, when the category id is 215, or when the middleware reports
     * the first url as editable. Items without urls skip the middleware check.
     */
    public final boolean isEditable(){
        boolean editable = false;
        if (urls != null && !urls.isEmpty()) {
            editable = UVMiddleware.IsObjectEditable((String) urls.get(0));
        }
        return ugcEnabled||categoryId == 215|| editable;
    }

    public int iconResId;

	@Override
	public final String getCategory() {
		return category;
	}
	
	@Override
	public final String getName() {
		return itemName;
	}
	
	@Override
	public final int getIconResId() {
		return iconResId;
	}
	
	/**
	 * persist stores this value as SUB_TYPE, so the category id lands in that column.
	 */
	@Override
	public final int getSubType() {
		return categoryId;
	}
	
	@Override 
	public final int getType() {
		return 4;
	}
	
	public NavItem(int x, int y, int dbId, String name, String category, int id, String inUrl, int iconResId, String ugcId, String webSite, VHFInfo vhfInfo, PoiReview poiReview, boolean vhfEnabled, boolean ugcEnabled) {
		super(x, y, dbId);
		itemName = name;
		this.category = category;
		this.categoryId = id;
		this.ugcEnabled = ugcEnabled;
		urls = new Vector<>();
		addUrl(inUrl);
		this.iconResId = iconResId;
		sourceId = -1;
		this.ugcId = ugcId;
		this.website = webSite;
		this.vhfInfo = vhfInfo;
		this.vhfEnabled = vhfEnabled;
		loadDetailedInfo(x, y, inUrl, name);

		// A supplied review provides the rating, with its counts cast to int; otherwise NavManager
		// looks the rating up by url.
		if( poiReview != null) {
			ratingInfo = new RatingInfo(poiReview.rating, (int) poiReview.rating_num, (int) poiReview.review_num);
		}
		else {
			ratingInfo = BrinotorApplication.appConfig.getNavManager().getRatingInfo(inUrl);
		}
	}

	/**
	 * Unlike the full constructor, this one enables UGC, leaves ugcId empty and sets neither
	 * website nor vhfInfo.
	 */
	public NavItem(int x, int y, int dbId, String name, String category, int id, String inUrl, int iconResId) {
		super(x, y, dbId);
		itemName = name;
		this.category = category;
		categoryId = id;
        this.ugcEnabled = true;
		urls = new Vector<>();
		addUrl(inUrl);
		this.iconResId = iconResId;
		sourceId = -1;
		ugcId = "";
        loadDetailedInfo(x, y, inUrl, name);
        ratingInfo = BrinotorApplication.appConfig.getNavManager().getRatingInfo(inUrl);
	}
    
    
    /**
     * Fields are set directly and the empty super constructor runs, so no restored extra is added.
     * Any Throwable from the middleware, Gson or the lookups is logged and rethrown as
     * InvalidUrlException.
     */
    public NavItem(String navUrl) throws InvalidUrlException {
    	try {
            String jsonData = UVMiddleware.getJsonDataFromUrl(navUrl);
            ItemUrl uvItem = gson.fromJson(jsonData, ItemUrl.class);
           
            position = new Point(uvItem.x, uvItem.y);
            dbId=-1;
            uuid = "";
            modDate = 0;
            altitude = 0;
            iconName = "";
            itemName = uvItem.name;
            category = uvItem.category;
            categoryId = uvItem.id;
            ugcEnabled = true;

            urls = new Vector<>();
            addUrl(navUrl);
            sourceId = -1;
            ugcId = "";
            website = "";
            vhfInfo = UVMiddleware.getVHFInfo(navUrl);
            
            loadDetailedInfo(uvItem.x, uvItem.y, navUrl, uvItem.name);
            ratingInfo = BrinotorApplication.appConfig.getNavManager().getRatingInfo(navUrl);
            
    	} catch (Throwable e) {
    		GRMNLog.Companion.e("NavItem", e, "Cannot create nav item: " + e.toString());
    		throw new InvalidUrlException();
    	}
    }
	
	// Extracts the "T" entry from the "|"-separated key/value detail string
	public final void loadDetailedInfo(int x, int y, String featureUrl, String name) {
		boolean forGoldUser = Utils.isSettingEnabled("UGC_ON");
		String detailedInfo = BrinotorApplication.appConfig.getNavManager().syncGetDetailedInfoForUrl(featureUrl, name, x, y, forGoldUser, false);
		String detailText = "";
        // Parsing starts only if "|T|" occurs, so a string that begins with "T|" yields no text.
        // Tokens are read as key/value pairs and the last T wins: "A|x|T|Depth 5m" gives "Depth
        // 5m". A trailing key with no value is ignored.
        if (!TextUtils.isEmpty(detailedInfo) && detailedInfo.contains("|T|")) {
        	StringTokenizer tk = new StringTokenizer(detailedInfo, "|");
        	while(tk.hasMoreTokens()) {
        		String key = tk.nextToken();
        		if (tk.hasMoreTokens()) {
        			String data = tk.nextToken();
        			if (key.equals("T")) {
        				detailText = data;
        			}
        		}
        	}
        }

		this.detailText = detailText;
	}
	
	final public void addUrl(String url){
        // Null and empty urls are dropped, and the list is created if it is missing.
        if (url != null && !url.equals("")) {
            if (urls == null) {
                urls = new Vector<>();
            }
            urls.add(url);
        }
    }
   
   @Override
   public final String getExtendedInfos() {
       // Writes into the item's own extras before serializing, so every call refreshes these keys.
       // The url array keeps the urls in insertion order.
       putExtra("categoryId", categoryId);
       putExtra( "category", category );
       if (vhfInfo != null) {
		   putExtra( "vhf", vhfInfo.toJson());
	   }
       JSONArray u = new JSONArray();
       for (int i =0 ; i < urls.size(); ++i) {
           u.put(urls.elementAt(i));
       }
       putExtra("url", u);
       return getExtras().toString();
   }

	@Override
	public final boolean saveItem(Context context, boolean saveCreationDateToModDate) {
		boolean res = persist(context, false, true, false, false);
        if (!res) return false;
        // A missing icon is decoded from iconResId once and kept on the item; an iconResId of -1
        // means no icon.
        if (icon == null) {
        	icon = iconResId != -1  ? BitmapFactory.decodeResource(context.getResources(), iconResId) : null;
        }
        
        if (icon != null) {
        	FileOutputStream fout = null;
        	File f = new File(Paths.faviconsPath);
        	// The favicon is written after persist because its file name needs the row id, so dbId
        	// 42 gives favicon_42.png. An existing file is never overwritten, and write errors are
        	// swallowed, so the method still returns true.
        	if ( f.exists() || f.mkdirs()) {
        		File faviconFile = new File(f, String.format("favicon_%d.png", dbId));
       			if ( !faviconFile.exists() ) {
        	       	try {
        	       		fout = new FileOutputStream(faviconFile);
        				icon.compress(Bitmap.CompressFormat.PNG, 100, fout);
        			}
        			catch(IOException e) {
        				//do nothing;
        			}
        			finally {
        				Utils.closeQuietly(fout);
        			}
       			}
        	}
		}

		return res;
	}

}

/*
 * Wraps native region queries (which regions hold a point or rectangle, region-set checks, region
 * centers, a distance-sorted region list) and installs the region archives packaged as app assets.
 * The constructor runs the native init and keeps the context, which is used only to open assets.
 * installRPD copies RPDs.zip and then RPDs_Plotter.zip into the plotter regions folder, and
 * needInstallRPD reports whether either copy is absent, which lets a caller decide whether to run
 * installRPD. installRpdFile can also unpack an archive into tiles/Regions under the boating HD
 * path, but installRPD passes false both times, so it only copies.
 */
package galberio.navnetwork;

import android.content.Context;

import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.utils.MercatorRect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import galberio.NativeObject;
import galberio.NavGeoPoint;

public class NavRegionsFilter extends NativeObject {
	
	private native void init();
	
	/**
	 * Only reachable through getRegionsListSortedByDistanceFromPoint, which unpacks a NavGeoPoint
	 * into these two coordinates.
	 */
	private native Vector<String> getRegionsListSortedByDistance(float x, float y);
	public native boolean doesRegionContainPoint(String regionName, MercatorPoint point);
	public native Vector<String> getRegionListForPoint(MercatorPoint point, int mask);
	public native Vector<String> getRegionListForRect(MercatorRect rect, int mask);
	public native boolean isSet(int set, String regionName);
	public native boolean checkRectWithSet(MercatorRect rect, int regionsSetId);

	public native MercatorPoint getCenterForRegion(String regionName);
	/** The region codes of the chart bundle the app was first sold with, for the in-app store. */
	public native String getRegionCodesForOldBundle();

	@Override
	public void free() {
		
	}

	private static final String TAG = NavRegionsFilter.class.getSimpleName(); 
	private Context mAppContext;
	/**
	 * The native init runs before the context is stored; the context is needed later only by
	 * installRpdFile to reach the asset manager.
	 */
	public NavRegionsFilter(Context context) {
		super();
		init();
		
		mAppContext = context;		
	}
	public static final class RegionFilterSet {
		public static final int kRegionEmpty = 0;
		public static final int kRegionAll = 1;
		public static final int kRegionStandard = 2;
		public static final int kRegionBasic = 3;
		public static final int kRegionPremium = 4;
		public static final int kRegionHidden = 5;
	}
	
	public static final String RPD_ASSET = "basemap/RPDs.zip";
    private static final String RPD_PLOTTER_ASSET = "basemap/RPDs_Plotter.zip";
	/**
	 * Copies the asset named by source to path/filename and, when uncompress is true, extracts
	 * every entry into tiles/Regions regardless of path. An IOException at any step ends in the
	 * catch at the bottom, so nothing is thrown to the caller.
	 */
	private void installRpdFile(String source, File path, String filename, boolean uncompress)
	{
		GRMNLog.Companion.d(TAG, "Installing RDPs from " + source);
		// Create Plotter Regions parent folder if it's the first time.
		if (!path.exists())
			path.mkdir();

		try
		{
			InputStream aiRPDs = mAppContext.getAssets().open(source);
				
			File RPDs = new File(path, filename);
			StreamUtils.copyToFile(aiRPDs, RPDs );
			
			// Both calls in installRPD pass false, so on that route the method ends here with only
			// the archive copy on disk.
			if (!uncompress) {
				GRMNLog.Companion.d(TAG, "Skipping unzipping for " + filename);
				return;
			}
			
			// now extract it to the right folder
			FileInputStream fis = new FileInputStream(RPDs);
			try {
				ZipInputStream zis = new ZipInputStream(fis);
				try {
					ZipEntry entry;
					File gtcRootFolder = new File(Paths.boatingHdPath, "tiles/Regions");
					if (!gtcRootFolder.exists()) 
						gtcRootFolder.mkdirs();
					while((entry = zis.getNextEntry()) != null) {
						String fName = entry.getName();
						File f = new File(gtcRootFolder, fName);
						String canonicalPath = f.getCanonicalPath();
						try
						{
							// entries that would land outside the target folder are skipped
							if (!canonicalPath.startsWith(gtcRootFolder.getCanonicalPath() + File.separator)) {
								GRMNLog.Companion.warn(TAG, "Ignoring entry:" + fName + " path:" + canonicalPath);
								// The throw is caught right below, so it acts as a continue: the
								// entry is skipped and extraction goes on with the next one.
								throw new SecurityException();
							}
						}
						catch (SecurityException e)
						{
							continue;
						}
						GRMNLog.Companion.info(TAG, "Extracting RPD file to " + f.getAbsolutePath());
						StreamUtils.copyToFile( zis, f);
					}
				} finally {
					try { zis.close(); } catch (Exception e) {;}
				}
			} finally {
				try { fis.close(); } catch (Exception e) {;}
			}
		} catch (IOException e)
		{
			String.format("IoException while installRpdFile(%s, %s, %s): %s", source, path, filename, e.toString());
			Constants.Companion.checkLogging();
		}

		
		
	}
	
	public void installRPD() {
		File parent, dir;
		// parent is bound here and reused for the second copy; the first copy creates the folder
		// itself if it is missing.
		installRpdFile(RPD_ASSET, parent=new File(Paths.plotterRegionsPath), "RPDs.zip", false);
		
		// make sure the regions directory exists
		dir = new File(Paths.plotterRegionsPath);
		// If the folder still does not exist, one more mkdir is tried and the method returns
		// either way, so the plotter archive is not copied on this call and needInstallRPD keeps
		// returning true.
		if (!dir.exists()) {
			if (!dir.mkdir()) 
				GRMNLog.Companion.warn(TAG, "Fatal error creating dir:" + Paths.plotterRegionsPath);
			return;
		} else if ( !dir.isDirectory()) {
			// a plain file is in the way: replace it with a directory
			if (!dir.delete()) {
				GRMNLog.Companion.warn(TAG, "Fatal error cannot delete file:" + Paths.plotterRegionsPath);
				dir.deleteOnExit();
				return;
			} else {
				if (!dir.mkdir()) 
					GRMNLog.Companion.warn(TAG, "Fatal error creating dir:" + Paths.plotterRegionsPath + " was a file!!!");
			}
		}
		installRpdFile(RPD_PLOTTER_ASSET, parent, "RPDs_Plotter.zip", false);
	}
	
	/**
	 * True when at least one archive is missing; for example RPDs.zip present but RPDs_Plotter.zip
	 * absent gives true, and only both present gives false.
	 */
	public static boolean needInstallRPD() {
    	File f = new File(Paths.plotterRegionsPath + "RPDs_Plotter.zip");
    	boolean rpdsPlotterExist = f.exists();
    	f = new File(Paths.plotterRegionsPath + "RPDs.zip");
    	boolean rpdsExist = f.exists();
    	GRMNLog.Companion.info(TAG, "rpdsPlotterExist:" + rpdsPlotterExist);
    	GRMNLog.Companion.info(TAG, "rpdsExist:" + rpdsExist);
    	return (!rpdsPlotterExist || !rpdsExist);
	}
	
	/**
	 * A null point throws NullPointerException here, before the native call.
	 */
	public Vector<String> getRegionsListSortedByDistanceFromPoint(NavGeoPoint point) {
		return this.getRegionsListSortedByDistance(point.getX(), point.getY());
	}
}

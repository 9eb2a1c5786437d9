/*
 * Copies the map base data into app storage and registers embedded basemap archives with the
 * middleware. copyBasemapFiles writes the raw proto resource into the mbm tiles folder, and the
 * plani.nv2 asset into both the plani folder and the mbm folder. Each copy runs only when its
 * target is missing, unless forceCopy is set. setEmbeddedBasemaps passes every .zip in the
 * embedded basemaps folder to UVMiddleware, together with a date read from version.txt. The method
 * reads the Paths folders but does not create the mbm folder, so that folder must already exist
 * before copyBasemapFiles is called.
 */
package it.brinotor.common;

import android.content.Context;
import android.content.res.Resources;

import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.appcommons.Paths;
import it.brinotor.appinit.Exception002Type;
import it.brinotor.appinit.Init002Exception;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import uv.middleware.UVMiddleware;

public class BasemapUtils {

    public static void copyBasemapFiles(Context context, boolean forceCopy) throws IOException {
        GRMNLog.Companion.debug("BasemapUtils", "copyRawProtoPlani called from thread: " + Thread.currentThread().getId());

        File mbmFolder = new File(Paths.mbmTilesPath);
        File planiFolder = new File(it.brinotor.appcommons.Paths.planiPath);
        File protoFile = new File(mbmFolder, "proto.ck");
        File planiFile = new File(planiFolder, "plani.nv2");
        // The only fatal case is a missing or non-directory mbm folder. Copy failures further down
        // are logged and the method carries on.
        if (!mbmFolder.exists() || !mbmFolder.isDirectory()) {

            GRMNLog.Companion.error("BasemapUtils","destination folder doesn't exists:" + mbmFolder.getName());
            throw new Init002Exception(  "destination folder doesn't exists:" + mbmFolder.getName(), Exception002Type.BaseMapDirDoesNotExistOrNotAFolder.INSTANCE);
        }
        File planiFileInMbm = new File(mbmFolder, "plani.nv2");
        //First proto.ck inside "mbm folder"
        Resources res = context.getResources();
        // Any exception while copying proto.ck is logged and swallowed, so the plani copies still
        // run. The finally block closes the resource stream whether or not the copy worked.
        if (forceCopy || !protoFile.exists()) {
            InputStream fIn = null;
            try {
                fIn = res.openRawResource(R.raw.proto);
                StreamUtils.copyToFile(fIn, protoFile);
            } catch (Exception ioe) {
                GRMNLog.Companion.exception("BasemapUtils", ioe, "Failed in copy proto from resources:" + ioe.toString());
            } finally {
                if (fIn!=null)
                    fIn.close();
            }
        }

        if (forceCopy || !planiFile.exists()) {
            // The plani folder is created on demand, unlike the mbm folder, which is required to
            // exist already.
            planiFolder.mkdirs();
            try {
                FileUtils.copyAssetFile(context, "basemap/plani.nv2", "plani.nv2", planiFolder.getAbsolutePath());
            } catch (IOException ioe) {
                GRMNLog.Companion.exception("BasemapUtils", ioe, "Failed to copy basemap/plani.nv2 to " + planiFolder.getAbsolutePath());
            }
        }

        // The same asset is copied a second time into the mbm folder, so plani.nv2 ends up in both
        // locations.
        if (forceCopy || !planiFileInMbm.exists()) {
            try {
                FileUtils.copyAssetFile(context, "basemap/plani.nv2", "plani.nv2", mbmFolder.getAbsolutePath());
            } catch (IOException ioe) {
                GRMNLog.Companion.exception("BasemapUtils", ioe, "Failed to copy basemap/plani.nv2 to " + mbmFolder.getAbsolutePath());
            }
        }

        // This final check only logs the outcome. A failed copy does not raise, so callers learn
        // of it only through the log.
        if (protoFile.exists() && planiFile.exists() && planiFileInMbm.exists())
            GRMNLog.Companion.debug("BasemapUtils", "copyRawProtoPlani succesfully created files (tid:" + Thread.currentThread().getId() + ")");
        else
        GRMNLog.Companion.error("BasemapUtils", "copyRawProtoPlani error creating files (tid:" + Thread.currentThread().getId() + ")");
    }

    public static void setEmbeddedBasemaps() {
        File embeddedbasemapsFolder = new File(Paths.embeddedBasemapsPath);
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".zip");
            }
        };
        // When the folder is missing or unreadable, list returns null and no basemap is
        // registered.
        String[] embeddedbasemaps = embeddedbasemapsFolder.list(filter);
        if(embeddedbasemaps != null) {
            // Fallback date, used when version.txt is missing or can't be parsed
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(1793373004933L);
            File versionFile = new File(Paths.embeddedBasemapsPath + "version.txt");
            String versionString = FileUtils.readFileToString(versionFile);
            // The version text is read as four year digits, then two month digits, then the day
            // from index 6 to the end. The month is decremented because Calendar months are
            // zero-based. A string shorter than six characters, or a day part holding anything
            // besides digits, makes parsing throw, and the fallback date is kept.
            if(!versionString.isEmpty())
                try {
                    String year = versionString.substring(0, 4);
                    String month = versionString.substring(4, 6);
                    String day = versionString.substring(6);

                    GregorianCalendar gc = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                    date.setTime(gc.getTime());
                } catch (Exception ignored) {}
            // Every archive gets the same date, and the full path is built by appending the file
            // name to embeddedBasemapsPath.
            for (String v : embeddedbasemaps) {
                GRMNLog.Companion.debug("BasemapUtils","Setting basemaps " + v + " as embedded");
                UVMiddleware.SetEmbeddedBasemaps(Paths.embeddedBasemapsPath + v, date);
            }
        }
    }
}

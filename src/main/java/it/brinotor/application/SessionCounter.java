/*
 * Holds a session count and the last session date, and writes them as two text lines to
 * Sessions.ser under boatingHdPath.
 */
package it.brinotor.application;

import it.brinotor.appcommons.Paths;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionCounter {
    public int sessionCount;
    public Date lastSessionDate;

    /**
     * The count goes on the first line and the date on the second as yyyyMMdd_HHmmss in GMT, so a
     * count of 12 gives the line "12".
     */
    public final void saveSessions()
    {
        File sessionFile = new File(Paths.boatingHdPath, "Sessions.ser");

        OutputStreamWriter outWriter = null;
        FileOutputStream outStream = null;
        try
        {
            // The old file is deleted and recreated, so each save replaces the previous content
            // instead of appending to it.
            if(sessionFile.exists())
                sessionFile.delete();
            sessionFile.createNewFile();
            outStream = new FileOutputStream(sessionFile);
            outWriter = new OutputStreamWriter(outStream);

            outWriter.write(String.valueOf(sessionCount));
            outWriter.write("\n");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // A null lastSessionDate throws here after the count was written; the catch logs it,
            // and closing the writer leaves a file holding only the count line.
            String formatted = dateFormat.format(lastSessionDate);
            outWriter.write(formatted);

        }
        catch(Exception e)
        {
            // Failures are logged, not rethrown, so a caller cannot tell whether the save
            // succeeded.
            GRMNLog.Companion.e("SessionCounter", "Exc on saving session data:" + e.toString());
        }
        finally
        {
            // The writer is closed first so its buffered text is flushed into the stream; close
            // errors are ignored.
            try
            {
                if(outWriter != null)
                    outWriter.close();
            }
            catch(Exception e)
            {
            }

            try
            {
                if(outStream != null)
                    outStream.close();
            }
            catch(Exception e)
            {
            }
        }
    }

}

/*
 * Fills a caller-supplied GeoPhoto from SAX parse events and writes embedded Base64 photo data to
 * disk. startElement reads the photoItem coordinates and clears the shared StringBuilder.
 * characters appends text to that builder, and endElement reads it and dispatches on the element's
 * local name. photoFileName must come before photoFile, because the data is written only once a
 * file location has been set. mod_date must also come earlier for the written files to get its
 * timestamp.
 */
package it.brinotor.uds;

import android.graphics.Point;
import android.util.Base64;

import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.appcommons.Paths;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ISO8601DateParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;

import org.apache.commons.text.StringEscapeUtils;
import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Handles the parsing of the GPX file containing information about the GeoPhoto; an instance of this class is needed
 * to parse the file. Before parsing the caller should provide an empty/new instance of GeoPhoto object that will be
 * the output of the parse.
 *
 */
class PhotoHandler extends DefaultHandler2 {
   private final GeoPhoto photo;
   private final StringBuilder sb;
   /**
    * Milliseconds parsed from mod_date: 0 until that element is seen, and -1 if its text fails to
    * parse.
    */
   private long modDate;
   /**
    * Set by a valid photoFileName; while it is null, a photoFile element is ignored.
    */
   private File photoFile;

   public PhotoHandler(GeoPhoto photo, StringBuilder sb) {
      super();
      this.photo = photo;
      this.sb = sb;
   }

   // collects the character data of the current element into the target string builder
   @Override
   public void characters (char ch[], int start, int length){
      // The parser may deliver one element's text in several chunks, so the chunks are appended
      // rather than replacing the buffer.
      String s = String.copyValueOf(ch, start, length);
      sb.append(s);
   }

   @Override
   public void endElement (String namespaceUri, String localName, String qName){
      if (localName != null) {
         // Holds only the text received since the most recent startElement, because startElement
         // clears the builder.
         String buffer = sb.toString();
         if (localName.equals("ele")) {
            photo.putExtra("ele", buffer);
         } else if (localName.equals("creation_date")) {
            photo.putExtra("creationDate", buffer);
            long time;
            try {
               time = ISO8601DateParser.parse(buffer).getTime();
            } catch (ParseException e) {
               // On failure creationDate becomes "-1" and photo.modDate becomes 0, since long
               // division truncates -1/1000 to 0.
               time = -1;
            }
            photo.creationDate = Long.toString(time);
            // photo.modDate is in seconds, for example 1500000000123 ms gives 1500000000.
            photo.modDate = time / 1000;
         }else if (localName.equals("mod_date")) {
             GRMNLog.Companion.info("GpxParser", "mod_date " + buffer);
             long time;
             try {
                 time = ISO8601DateParser.parse(buffer).getTime();
             } catch (ParseException e) {
                 time = -1;
             }
             // Kept in milliseconds because File.setLastModified takes milliseconds.
             this.modDate = time;
         }else if (localName.equals("name")) {
            photo.name = buffer;
         } else if (localName.equals("desc")) {
            // XML entities are unescaped, so "&amp;" is stored as "&".
            photo.description = StringEscapeUtils.UNESCAPE_XML.translate(buffer);
            photo.putExtra("descr", photo.description);
         } else if (localName.equals("uuid")) {
            photo.uuid = buffer;
         } else if (localName.equals("guid")) {
             photo.putExtra("guid", buffer);

         } else if (localName.equals("photoFileName")) {
            if (isPlainFileName(buffer)) {
               // The accepted plain name is resolved inside Paths.photosPath.
               photoFile = new File(Paths.photosPath, buffer);
            } else {
               GRMNLog.Companion.info("GpxParser", "Invalid photo file name " + buffer);
            }

         } else if (localName.equals("photoFile") && photoFile != null) {
            // stores the photo path; the decoded data is written to the photo file and to its thumbnail (_small.jpg)
            String filePath = photoFile.getName();
            // The prefix runs up to the first dot, so "img.v2.jpg" gives "img".
            String fileNamePrefix = filePath.substring(0, filePath.indexOf("."));
            // The stored photoPath is the directory plus the prefix, with no extension.
            String photoPath = photoFile.getParent().concat("/").concat(fileNamePrefix);
            photo.putExtra("photoPath", photoPath);
            photo.photoPath = photoPath;
             GRMNLog.Companion.info("GpxParser", "filename " + photoPath);
            FileOutputStream fileOutputStream = null;
            FileOutputStream smallFileOutputStream = null;
            try {
               fileOutputStream = new FileOutputStream(photoFile);
               byte[] fileData = Base64.decode(buffer, Base64.DEFAULT);
               fileOutputStream.write(fileData);
               String thumbAbsolutePath = fileNamePrefix;
               thumbAbsolutePath = thumbAbsolutePath.concat("_small.jpg");
               File thumbFile =  new File(Paths.photosPath, thumbAbsolutePath);
               smallFileOutputStream = new FileOutputStream(thumbFile);
               // The thumbnail receives the same decoded bytes as the full photo.
               smallFileOutputStream.write(fileData);
               if(modDate > 0 ){ // only if a modification date was parsed
                   photoFile.setLastModified(modDate);
                   thumbFile.setLastModified(modDate);
               }

            } catch (FileNotFoundException e) {
               GRMNLog.Companion.error("GpxParser", e, e.getMessage());

            } catch (IOException e) {
               GRMNLog.Companion.error("GpxParser", e, e.getMessage());
            } finally {
               // Each stream is closed separately, so the first is still closed when opening the
               // second fails.
               if (null != fileOutputStream) StreamUtils.closeQuietly(fileOutputStream);
               if(smallFileOutputStream != null) StreamUtils.closeQuietly(smallFileOutputStream);
            }
         }
      }
   }

   private static boolean isPlainFileName(String name) {
      // Rejects names that contain a directory part: new File("a/b.jpg").getName() is "b.jpg",
      // which differs from the input.
      return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
            && new File(name).getName().equals(name);
   }

   @Override
   public void startElement (String uri, String localName, String qName, Attributes attributes){
      if (localName.equals("photoItem")) {
         int lat = 0;
         int lon = 0;
         double alt = 0;
         // Unlike alt, a missing or non-integer lat or lon is not caught here.
         lat = Integer.valueOf(attributes.getValue("lat"));
         lon = Integer.valueOf(attributes.getValue("lon"));
         try {
            // A missing alt passes null to Double.valueOf, which throws; the catch keeps 0.
            alt = Double.valueOf(attributes.getValue("alt"));
         } catch (Exception e) {
            //nothing to do, keep 0
         }
         photo.altitude = alt;
         Point position = photo.position;
         // Mutates the photo's existing Point, with x as latitude and y as longitude.
         position.x = lat;
         position.y = lon;
      }
      // Runs for every element, so each element's text starts from an empty buffer.
      sb.delete(0, sb.length());
   }
}

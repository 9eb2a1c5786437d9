/*
 * Writes article documents under the articles path and opens the reader on their ids through the
 * ID extra. The waiting helper idles the main looper until the reader's row list fills, then the
 * tests read its rows and gallery. One test puts a named pipe where a document should be, so that
 * the first reader is still waiting when it finishes and a second reader is opened after it.
 */
package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.appcommons.Paths;
import it.brinotor.newsstand.reader.GalleryActivity;
import it.brinotor.newsstand.reader.NewsreaderActivity;
import it.brinotor.resources.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The reader parses a downloaded article's document and shows its rows, a title larger than the body; a thumbnail opens the gallery at its image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = it.brinotor.BrinotorApplication.class)
public class NewsreaderActivityTest {

    @Test
    public void theReaderShowsTheRowsOfTheArticleDocument() throws Exception {
        // Two main items, a title (type 0) and a body (type 1), and two images with indexes 0 and
        // 1.
        writeDocument(77, "<DOCUMENT TITLE='Anchoring' AUTHOR='Ann' LINK='' MAGAZINE_TITLE='Sail' PREVIEW=''>"
                + "<ITEM TYPE='0' ISMAIN='SI'>Anchoring in wind</ITEM><ITEM TYPE='1' ISMAIN='SI'>Pick sand.</ITEM>"
                + "<IMAGE path='bow.jpg' index='0'>Bow</IMAGE><IMAGE path='stern.jpg' index='1'>Stern</IMAGE>"
                + "</DOCUMENT>");
        // Each image and its _thumb.png are 40 by 30 PNGs; they go into the folder that
        // writeDocument has just created.
        for (String image : new String[] {"bow.jpg", "stern.jpg", "bow_thumb.png", "stern_thumb.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Paths.articlesPath + "/77/toExp", image))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        NewsreaderActivity reader = open(77);
        LinearLayout rows = awaitRows(reader);

        // Three children: the title row, the body row, and the buttons.
        assertEquals("two rows and the buttons", 3, rows.getChildCount());
        TextView title = (TextView) rows.getChildAt(0), body = (TextView) rows.getChildAt(1);
        assertEquals("Anchoring in wind", title.getText().toString());
        assertEquals("Pick sand.", body.getText().toString());
        // The title must be exactly 10 larger than the body's font size, within 0.01.
        assertEquals(NewsreaderActivity.getFontSize() + 10, title.getTextSize(), 0.01);
        assertEquals(NewsreaderActivity.getFontSize(), body.getTextSize(), 0.01);

        AdapterView<?> thumbs = reader.findViewById(R.id.gallery);
        assertEquals(2, thumbs.getCount());
        // Position 1 is the second thumbnail, stern.jpg.
        thumbs.performItemClick(null, 1, 1);
        Intent opened = shadowOf(reader).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery counts from 1, so the second of two images reads 2/2.
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.number)).getText().toString());
        // Finishing the reader lets the next test's reader start without this one.
        reader.finish();
    }

    @Test
    public void anUnderlinedRowIsShownUnderlined() throws Exception {
        // An item of type 4 holding one line.
        writeDocument(83, "<DOCUMENT TITLE='Charts'><ITEM TYPE='4'>Read the legend</ITEM></DOCUMENT>");
        NewsreaderActivity reader = open(83);
        LinearLayout rows = awaitRows(reader);

        CharSequence row = ((TextView) rows.getChildAt(0)).getText();
        assertEquals("Read the legend", row.toString());
        // Exactly one underline span must cover the row's text.
        assertTrue("underlined", row instanceof Spanned && ((Spanned) row).getSpans(0, row.length(), UnderlineSpan.class).length == 1);
        reader.finish();
    }

    @Test
    public void aReaderLeftBeforeItsArticleIsParsedLeavesTheNextArticleItsOwn() throws Exception {
        File pending = new File(Paths.articlesPath + "/81/toExp/document.xml");
        pending.getParentFile().mkdirs();
        // mkfifo fails if the path already exists, so any file left there is removed first.
        pending.delete();
        // a pipe: the first reader's parse waits until the document is written into it
        assertEquals(0, new ProcessBuilder("mkfifo", pending.getPath()).start().waitFor());
        writeDocument(82, "<DOCUMENT TITLE='Tides'><ITEM TYPE='0'>Tides</ITEM></DOCUMENT>");

        NewsreaderActivity left = open(81);
        // The latest dialog is the reader's loading dialog, shown while it waits on the pipe.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The reader is left before anything is written to the pipe, so its parse is still
        // pending.
        left.finish();
        // Writing the pipe lets the first reader's parse go on and end.
        Files.write(pending.toPath(), "<DOCUMENT TITLE='Anchoring'><ITEM TYPE='0'>Anchoring</ITEM></DOCUMENT>".getBytes(StandardCharsets.UTF_8));
        // Waits up to 10 s for the loading dialog to close, that is, for the first parse to have
        // finished.
        for (long end = System.currentTimeMillis() + 10000; loading.isShowing() && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();

        NewsreaderActivity next = open(82);
        LinearLayout rows = awaitRows(next);
        // The row must be the second article's, Tides, and not Anchoring from the first reader's
        // parse.
        assertEquals("Tides", ((TextView) rows.getChildAt(0)).getText().toString());
        next.finish();
    }

    private static void writeDocument(long id, String xml) throws Exception {
        // The same layout as an unpacked article: <articles path>/<id>/toExp/document.xml.
        File doc = new File(Paths.articlesPath + "/" + id + "/toExp/document.xml");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    private static NewsreaderActivity open(long id) {
        // The id goes in as a long extra named ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsreaderActivity.class).putExtra("ID", id);
        return Robolectric.buildActivity(NewsreaderActivity.class, intent).setup().get();
    }

    /** The reader's rows once its article is shown, waiting up to 10 s. */
    private static LinearLayout awaitRows(NewsreaderActivity reader) throws InterruptedException {
        // Polls every 20 ms for at most 10 s until the row list has a child; it may still be empty
        // when returned.
        LinearLayout rows = reader.findViewById(R.id.scrolltext);
        for (long end = System.currentTimeMillis() + 10000; rows.getChildCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }
}

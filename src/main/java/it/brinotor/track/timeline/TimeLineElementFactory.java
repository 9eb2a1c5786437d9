/*
 * Builds timeline rows. createElement picks the class from the type and gives panoramic photos a
 * PanPhotoElement, which can ask the engine whether the photo's package is installed. Type, time
 * and url are fixed when the row is created.
 */
package it.brinotor.track.timeline;

import android.graphics.Point;

import java.util.StringTokenizer;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.NavItem;
import it.brinotor.nativelib.NavManager;

/**
 * The elements of a track's timeline, by type; the type's id is the view type of its row.
 */
public class TimeLineElementFactory {

    public enum ElemType {
        /**
         * The ids start at 1 and double as the row view types, so each must stay distinct.
         */
        ePoi(1), ePhoto(2), eAppPhoto(3), ePanPhoto(4), eUserPhoto(5), eNplBunner(6);

        private final int id;

        ElemType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /** One row of the timeline: its type, its time and the map item it shows. */
    public static class TimeLineElement {
        public final ElemType type;
        public final long time;
        public final String url;

        public TimeLineElement(ElemType type, long time, String url) {
            this.type = type;
            this.time = time;
            this.url = url;
        }
    }

    /** A panoramic photo of the map, whose package the engine downloads on demand. */
    public static class PanPhotoElement extends TimeLineElement {
        public PanPhotoElement(ElemType type, long time, String url) {
            super(type, time, url);
        }

        /** The engine's detail reply for the photo ends in YES once its package is installed. */
        public boolean isDownloaded() {
            try {
                NavItem item = new NavItem(url);
                NavManager navManager = BrinotorApplication.appConfig.getNavManager();
                Point position = item.position;
                // Any failure on the way lands in the catch and reads as not downloaded: no urls
                // on the item, a null reply, or fewer than three fields.
                String info = navManager.syncGetDetailedInfoForUrl((String) item.urls.elementAt(0), item.itemName, position.x, position.y, false, false);
                StringTokenizer tokens = new StringTokenizer(info, "|");
                tokens.nextToken();
                tokens.nextToken();
                // Only the third pipe-separated field counts. For a reply "a|b|YES" the first two
                // tokens are skipped and the result is true; "a|b|NO" gives false.
                return tokens.nextToken().equals("YES");
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static TimeLineElement createElement(ElemType type, long time, String url) {
        // Only ePanPhoto gets the subclass; every other type becomes a plain TimeLineElement.
        if (type == ElemType.ePanPhoto) {
            return new PanPhotoElement(type, time, url);
        }
        return new TimeLineElement(type, time, url);
    }
}

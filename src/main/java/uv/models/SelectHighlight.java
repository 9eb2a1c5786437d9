/*
 * Holds the highlighted item's url, empty by default, and its buoy flag.
 */
package uv.models;

/**
 * The map item the engine highlighted (JSON): its url and whether it is a buoy.
 */
public class SelectHighlight {

    public String url = "";
    public boolean buoy;

    public boolean isBuoy() {
        return buoy;
    }
}

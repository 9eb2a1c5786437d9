/*
 * Immutable pair of Android resource ids for an action's label string and button drawable.
 */
package it.brinotor.plotter;

public class ActionUI {

    public final int textResId;
    public final int iconResId;

    public ActionUI(int textResId, int iconResId) {
        this.textResId = textResId;
        this.iconResId = iconResId;
    }

}

/*
 * Describes what each circle of the selector reads and toggles: the view reads name, icon and
 * selection, and a tap flips the selection through setSelected.
 */
package it.brinotor.settings.circleselector;

/**
 * An entry of the circle selector: a name, an optional icon, and whether the user picked it.
 */
public interface CircleItem {

    String getName();

    boolean isSelected();

    void setSelected(boolean selected);

    /** The icon drawable, or null for none. */
    Integer getIconRes();
}

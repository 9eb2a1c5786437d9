package unnamed

/**
 * What a row's action button acts on: called when the button is pressed, it gives the row's
 * current item.
 */
typealias ActionData = () -> Any?

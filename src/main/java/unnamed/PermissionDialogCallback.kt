package unnamed

/**
 * What a permission dialog runs when the user picks one of its buttons.
 */
typealias PermissionDialogCallback = () -> Unit

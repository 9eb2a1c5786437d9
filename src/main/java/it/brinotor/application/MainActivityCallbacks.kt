/*
 * Declares the operations the main activity offers to other components, including enabling,
 * logout, page loading, refresh and running a task on the main thread.
 */
package it.brinotor.application

interface MainActivityCallbacks {
    fun setEnabled(enable: Boolean)
    fun logout(logoutTask: Runnable)
    fun loadPage(load: Boolean, top: Boolean): Boolean
    fun refresh()
    fun isActive(): Boolean
    fun setMapDownloadVisible(visible: Boolean)
    fun runOnMain(task: Runnable)
}

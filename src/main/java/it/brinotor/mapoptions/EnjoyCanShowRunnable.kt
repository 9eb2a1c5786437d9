/*
 * Marks the listener's fragment as allowed to show the enjoy popup again.
 */
package it.brinotor.mapoptions

class EnjoyCanShowRunnable(val listener: EnjoyDismissListener): Runnable {

    override fun run() {
        listener.fragment.enjoyCanShowFlag = true
    }
}

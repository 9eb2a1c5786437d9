package unnamed

/**
 * Progress of a share through another app (a local GPX file or a GPX link).
 */
interface ShareCallback {
    fun onLoading()
    fun onFinishedOk()
    fun onFinishedKo()
}

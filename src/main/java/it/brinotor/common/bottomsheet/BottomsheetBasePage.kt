package it.brinotor.common.bottomsheet

interface BottomsheetBasePage {
    /**
     * it is used to know if the fragment can be popped or pop only to the main
     */
    val state: State
    /**
     * Its value can match with one page of the bottomsheet
     */
    val page: Page
        get() = Page.NONE

    /**
     * Enumeration of all page possibily attached to the bottomsheet
     */
    enum class Page {
        AMO,
        AIS,
        SCL,
        QUICKINFO,
        MARKER,
        ACC,
        OBJECTINFO,
        SHARE_LIVE_LOCATION_RECEIVER_LIST,
        SHARE_LIVE_LOCATION_SHARING_LIST,
        SHARE_LIVE_LOCATION_INFO,
        NONE
    }

    /**
     * This type represent the state of the fragment
     * pop means that pop the fragment
     * back means that go back in the stack
     * none means not yet assigned state
     */
    enum class State {
        /**
         * Any state other than BACK, including NONE, closes the page through the bottomsheet
         * controller.
         */
        POP,
        BACK,
        NONE
    }
}

/*
 * Both counts are fixed at zero and there is no state, so no unread badge ever appears.
 */
package it.brinotor.inbox;

/**
 * The counts of the user's inbox messages that the menu shows. This version receives no inbox
 * messages (the profile page shows an empty inbox as well), so both counts are zero.
 */
public class InboxManager {

    public int getCountUnreadInboxItems() {
        return 0;
    }

    public int getCountVisibleInboxItems() {
        return 0;
    }
}

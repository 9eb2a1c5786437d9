/*
 * Holds a fixed list of support contact addresses for user feedback.
 */
package it.brinotor.settings;

public final class UserFeedbackBuilder {

    public final static String[] supportEmails = {"help@support.example"};
}

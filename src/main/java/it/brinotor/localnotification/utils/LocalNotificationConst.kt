/*
 * Declares a class with a companion object that currently has no members.
 */
package it.brinotor.localnotification.utils

class LocalNotificationConst{
    companion object {
    }
}

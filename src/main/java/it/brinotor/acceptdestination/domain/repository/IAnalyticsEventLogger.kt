/*
 * Analytics logger contract implemented by AnalyticsEventLoggerImpl; it declares no members.
 */
package it.brinotor.acceptdestination.domain.repository

interface IAnalyticsEventLogger

/*
 * Analytics logger that adds no behaviour to its interface.
 */
package it.brinotor.acceptdestination.data.repository

import it.brinotor.acceptdestination.domain.repository.IAnalyticsEventLogger

class AnalyticsEventLoggerImpl: IAnalyticsEventLogger

/*
 * Exposes an activities LiveData that implementations provide to observers.
 */
package it.brinotor.settings.activities

interface ActivitiesRepository {
    val activities: ActivitiesLiveData
}

/*
 * Implements ActivitiesRepository with one ActivitiesLiveData per instance, also exposed as a Java
 * field.
 */
package it.brinotor.settings.activities

class ActivitiesRepositorySDK : ActivitiesRepository {
    @JvmField val activitiesLiveData = ActivitiesLiveData()
    override val activities: ActivitiesLiveData
        get() = activitiesLiveData
}

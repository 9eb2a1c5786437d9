/*
 * Creates the repositories the profile screen uses and a LiveData that publishes ProfilePage
 * snapshots. Each repository is built once in init. ProfilePageLiveData rebuilds the page when it
 * becomes active, on login success events, on account changes and whenever settings are saved. It
 * listens to accounts and settings only while it has active observers.
 */
package it.brinotor.profile

import androidx.lifecycle.LiveData
import it.brinotor.account.AccountManager
import it.brinotor.account.abstractlayer.AbstractAccountManager
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.settings.SettingsData
import it.brinotor.settings.activities.ActivitiesRepository
import it.brinotor.settings.activities.ActivitiesRepositorySDK
import it.brinotor.settings.boat.BoatSettingsRepository
import it.brinotor.settings.boat.BoatSettingsRepositoryFactory

class ProfilePageUseCaseImpl : ProfilePageUseCase {
    val userProfileRepository: UserProfileRepository
    val boatSettingsRepository: BoatSettingsRepository
    val activitiesRepository: ActivitiesRepository
    val profilePageLiveData: ProfilePageLiveData

    init {
        userProfileRepository = UserProfileRepositorySDK()
        // The concrete boat settings repository is chosen by the factory.
        boatSettingsRepository = BoatSettingsRepositoryFactory.getRepository()
        activitiesRepository = ActivitiesRepositorySDK()
        profilePageLiveData = ProfilePageLiveData()
    }

    class ProfilePageLiveData : LiveData<ProfilePage>() {
        private val loginListener: AbstractAccountManager.AccountManagerCallbacks = object :
            AbstractAccountManager.AccountManagerCallbacks {
            override fun onLoginError(event: String) {

            }

            override fun onLoginEvent(event: String) {
                // This is a prefix match; all other login events are ignored, as are login errors.
                if (event.startsWith("user_login_success")) {
                    loadProfile()
                }
            }

            override fun onAccountChanged() {
                loadProfile()
            }
        }

        override fun onActive() {
            // Loading first lets a new observer get a page immediately, without waiting for an
            // event.
            loadProfile()
            AccountManager.getInstance()
            AbstractAccountManager.addListener(loginListener)
            SettingsData.getInstance().addOnSettingsSavedListener(settingsSavedListener)
        }

        override fun onInactive() {
            SettingsData.getInstance().removeOnSettingsSavedListener(settingsSavedListener)
            AccountManager.getInstance()
            AbstractAccountManager.removeListener(loginListener)
        }

        /**
         * Rebuilds the whole page each time with a new Inbox. The email is null unless isLoggedIn()
         * is true.
         */
        private fun loadProfile() {
            // No unread count is reported in this version, so the inbox starts empty.
            val inbox = Inbox(0)
            // postValue can be called from any thread. If several posts happen before the main
            // thread runs, only the last value is delivered.
            postValue(
                ProfilePage(
                    Email(if (AccountManager.getInstance().isLoggedIn()) SSOAuthController.getMail() else null),
                    inbox
                )
            )
        }

        /**
         * Although declared after onActive, this is initialised during construction, so it exists
         * before onActive can use it.
         */
        private val settingsSavedListener = SettingsData.OnSettingsSavedListener { loadProfile() }
    }
}

/*
 * Builds the boat settings form in Compose from the settings the repository publishes, and routes
 * every edit through the view model as a coroutine. Legacy settings are migrated in onCreate,
 * before onCreateView starts observing, so the values read afterwards are the migrated ones.
 * Nothing is drawn until a successful result fills the settings state; a failed result leaves the
 * previous values shown. A separate alert stream shows a toast for each engine alert, and onPause
 * asks the view model to save.
 */
package it.brinotor.settings.boat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.common.Result
import it.brinotor.posidonia.compose.cells.UniqueCellClickable
import it.brinotor.posidonia.compose.cells.data.AccessoryCheck
import it.brinotor.posidonia.compose.cells.data.CellData
import it.brinotor.posidonia.compose.cells.data.DefaultMainContent
import it.brinotor.settings.boat.data.BoatSettingsAlertRepositoryImpl
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher
import kotlinx.coroutines.launch

/**
 * The boat settings page: name, MMSI, type, sizes, speed, fuel and shoreline distance. Each edit is
 * sent to the engine for validation; leaving the page stores what was validated.
 */
class BoatSettingsFragment : AppMenuFragment() {

    private val viewModel: BoatSettingsViewModel by viewModels { ViewModelFactory(BoatSettingsPageUseCaseImpl()) }
    /**
     * This is Compose state, so setting it after a successful load recomposes the page; it stays
     * null until the first success.
     */
    private val settings = mutableStateOf<BoatSettings?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, including after recreation, through the same repository
        // the page later reads from.
        viewModel.pageUseCase.repository.migrateLegacySettings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Observing with the view lifecycle removes the observer when the view is destroyed, and a
        // new view registers a new one.
        viewModel.pageUseCase.repository.getSettings().observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) settings.value = result.value
        }
        // Collection runs on the view's lifecycle scope, so it stops with the view; every emission
        // shows the same toast.
        viewLifecycleOwner.lifecycleScope.launch {
            BoatSettingsAlertRepositoryImpl(Watcher.getInstance()).observeBoatSettingsAlert().collect {
                Toast.makeText(requireContext(), R.string.boat_settings_invalid_value, Toast.LENGTH_SHORT).show()
            }
        }
        return ComposeView(requireContext()).apply {
            // Until the first successful result arrives the page is empty; after that, each
            // settings change recomposes the whole page.
            setContent { settings.value?.let { BoatSettingsPage(it) } }
        }
    }

    override fun onPause() {
        super.onPause()
        // Uses the fragment's scope rather than the view's, so the save is not cut off when the
        // view is destroyed after pausing.
        lifecycleScope.launch { viewModel.saveBoatSettings() }
    }

    @Composable
    private fun BoatSettingsPage(boat: BoatSettings) {
        val context = LocalContext.current
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // The name is sent on every keystroke, each in its own coroutine, so fast typing
            // launches several updates.
            TextValue(stringResource(R.string.boat_settings_name), boat.name.value) {
                lifecycleScope.launch { viewModel.setBoatName(it) }
            }
            // Text containing any non-digit is not sent. An empty field passes the check, because
            // all() holds when there are no characters.
            TextValue(stringResource(R.string.boat_settings_mmsi), boat.mmsi.value) { text ->
                if (text.all { it.isDigit() }) lifecycleScope.launch { viewModel.setMMSI(text) }
            }
            Text(stringResource(R.string.boat_settings_type))
            // Only these three types get a row; the row whose type equals the current boat type is
            // checked.
            listOf(BoatType.Power, BoatType.Sail, BoatType.Paddle).forEach { type ->
                UniqueCellClickable(CellData(
                    centerContent = DefaultMainContent(mainText = type.localizedName(context)),
                    rightContent = AccessoryCheck(boat.type.value == type)
                )) { lifecycleScope.launch { viewModel.updateBoatType(type) } }
            }
            // The second argument is the setting id passed on to updateBoatSettingValue, so each
            // row must keep its own id.
            UnitValueField(R.string.boat_settings_length, 3001, boat.length)
            UnitValueField(R.string.boat_settings_width, 3002, boat.width)
            UnitValueField(R.string.boat_settings_height, 3006, boat.height)
            UnitValueField(R.string.boat_settings_draft, 3007, boat.draft)
            UnitValueField(R.string.cruising_speed, 3004, boat.cruisingSpeed)
            UnitValueField(R.string.boat_settings_fuel_consumption, 3005, boat.fuelConsumption)
            Text(stringResource(R.string.boat_settings_shoreline_distance))
            // A row is checked when the stored distance, truncated to Int, equals the option's
            // distanceType ordinal; for example, a stored 2.0 checks the option whose ordinal is
            // 2.
            listOf(ShorelineDistance.Nearest, ShorelineDistance.Near, ShorelineDistance.Normal,
                ShorelineDistance.Far, ShorelineDistance.Farthest).forEach { distance ->
                UniqueCellClickable(CellData(
                    centerContent = DefaultMainContent(mainText = distance.getLabel(context)),
                    rightContent = AccessoryCheck(boat.shorelineDistance.value.value.toInt() == distance.distanceType.ordinal)
                )) { lifecycleScope.launch { viewModel.updateBoatShorelineDistance(BoatValue(distance, true)) } }
            }
        }
    }

    /** A text that is sent when it changes. */
    @Composable
    private fun TextValue(label: String, value: String, onChange: (String) -> Unit) {
        // Keyed on value: when the incoming value changes, the local text resets to it; otherwise
        // the typed text stays, even when the edit was not sent.
        var text by remember(value) { mutableStateOf(value) }
        OutlinedTextField(
            value = text,
            onValueChange = { text = it; onChange(it) },
            label = { Text(label) },
            modifier = Modifier.fillMaxWidth()
        )
    }

    /** A measured value in its unit; a number that does not parse is not sent. */
    @Composable
    private fun UnitValueField(labelId: Int, valueId: Int, value: BoatValue<UnitValue>) {
        val unitValue = value.value
        // An unchanged value of zero or less shows an empty field; for example, an unset length of
        // 0.0 shows blank, while a changed 0.0 shows "0.0".
        val shown = if (value.isChanged || unitValue.value > 0f) unitValue.value.toString() else ""
        // The label drops the unit code's "_Unit" suffix, so a code X_Unit shows as "(X)". Text
        // that does not parse as a float, such as "abc" or "12,5", is dropped; a parsed number is
        // sent in the field's current unit.
        TextValue(stringResource(labelId) + " (" + unitValue.measureUnit.unitCode.removeSuffix("_Unit") + ")", shown) { text ->
            text.toFloatOrNull()?.let { number ->
                lifecycleScope.launch { viewModel.updateBoatSettingValue(valueId, BoatValue(UnitValue(number, unitValue.measureUnit), true)) }
            }
        }
    }
}

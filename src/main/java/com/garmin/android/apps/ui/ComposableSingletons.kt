package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.semantics.Descriptor
import com.garmin.android.apps.ui.theme.Gds
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.collections.immutable.persistentListOf
import unnamed.DropdownIconAction

/**
 * Each field is created once, when its nested object is initialised, and the same instance is
 * reused for every composition. A stable lambda instance lets the composable that receives it
 * treat that parameter as unchanged. Every tap in these samples is a remembered action of its
 * own that does nothing. Each nested object holds the samples of one file. Its name ends in
 * Samples, not in Kt: ComposableSingletons$FileKt is the name of the class that the Compose
 * compiler makes for that file's own lambdas.
 */
object ComposableSingletons {

    /**
     * boxContent is used by columnContent, and columnContent by surfaceContent. Each reference is
     * read inside a lambda body, not while the object is being initialised.
     */
    object AppListCardsSamples {

        /**
         * This is the leading content of the sixth card in columnContent. The modifier is never
         * read; the body only emits DataIndicatorRow.
         */
        @JvmField
        val boxContent: @Composable (Modifier) -> Unit = { DataIndicatorRow() }

        @JvmField
        val columnContent: @Composable () -> Unit = {
            Column(Modifier.padding(horizontal = 16.dp)) {
                // Every card in this column receives the same modifier2 instance.
                val modifier2 = Modifier.padding(vertical = 8.dp)
                ListCard("Display Stats - no interaction", modifier = modifier2)
                ListCard("Display Stats - disabled", modifier = modifier2, enabled = false)
                // Only the first card with labels gets the descriptor; the later cards pass none.
                val descriptor = Descriptor.Builder(null).apply { properties["onClickLabel"] = "More Details" }.build()
                ListCard("Display Stats 2", secondary = "Data", modifier = modifier2, descriptor = descriptor,
                    onClick = remember { DropdownIconAction(4) })
                ListCard("Display Stats 3", "24 Jan", "Data", modifier = modifier2, onClick = remember { DropdownIconAction(4) })
                ListCard("Display Stats 4", "24 Jan", "Data", "1,300 m", modifier = modifier2,
                    onClick = remember { DropdownIconAction(4) })
                ListCard("Display Stats 5", "24 Jan", "Data", "1,300 m", "Data 2", "1,301 m", modifier2,
                    onClick = remember { DropdownIconAction(4) })
                ListCard("Display Stats 5 long long long text", "24 Jan", "Data long long", "1,300 m",
                    "Data 2 long long", "1,301 m", modifier2, onClick = remember { DropdownIconAction(4) })
                // boxContent is a singleton, so this card receives the same content on every pass.
                ListCard("Display Stats 6 - no interaction", "24 Jan", boxContent, modifier2)
                ListCard("Activity History", "Highly Active Last Few Weeks", "High long-term strain", modifier = modifier2,
                    onClick = remember { DropdownIconAction(4) })
                ListCard("Wednesday", "30 September", "37", "High", "5", "Low", modifier2,
                    onClick = remember { DropdownIconAction(4) })
                ListCard("Wednesday", null, "13 brpm", "Awake", "5h 14m", "Avg Duration", modifier2,
                    onClick = remember { DropdownIconAction(4) })
            }
        }

        /**
         * This places columnContent on a surface. The background is read through Gds on every
         * pass, so a theme change is picked up when this recomposes.
         */
        @JvmField
        val surfaceContent: @Composable () -> Unit = {
            Surface(Modifier.fillMaxSize(), color = Gds.colors.surface.background, content = columnContent)
        }
    }

    object BadgeSamples {

        @JvmField
        val badgeContent: @Composable () -> Unit = {
            Badge(Modifier, "https://badges.example/img10", "Badge Name", false, false, false, remember { DropdownIconAction(4) })
        }

        @JvmField
        val longBadgeContent: @Composable () -> Unit = {
            Badge(Modifier, "https://badges.example/img11", "Long Badge Nameeeeeeeee ", false, true, true,
                remember { DropdownIconAction(4) })
        }
    }

    object BannerSamples {

        /**
         * A banner with the filled favourite icon, a title and an action. The action and the
         * dismiss come from two separate slots, so they are distinct instances.
         */
        @JvmField
        val bannerContent: @Composable () -> Unit = {
            Banner.Default(Modifier, Icons.Filled.Favorite, null, "Title", "Action", false,
                remember { DropdownIconAction(4) }, remember { DropdownIconAction(4) })
        }
    }

    object BottomSheetSamples {

        @JvmField
        val handleContent: @Composable () -> Unit = {
            Spacer(Modifier.size(32.dp, 4.dp))
        }
    }

    object ButtonsSamples {

        /**
         * One row per button style: the enabled button on the left, the disabled one on the right,
         * each taking half the width.
         */
        @JvmField
        val buttonRowsContent: @Composable () -> Unit = {
            Column(Modifier.padding(horizontal = 16.dp)) {
                val rowModifier = Modifier.padding(vertical = 8.dp)
                Row(rowModifier) {
                    val half = Modifier.weight(0.5f)
                    Button.primaryButton(half.padding(end = 8.dp), onClick = remember { DropdownIconAction(4) })
                    Button.primaryButton(half.padding(start = 8.dp), false, remember { DropdownIconAction(4) })
                }
                Row(rowModifier) {
                    val half = Modifier.weight(0.5f)
                    Button.secondaryButton(half.padding(end = 8.dp), onClick = remember { DropdownIconAction(4) })
                    Button.secondaryButton(half.padding(start = 8.dp), false, remember { DropdownIconAction(4) })
                }
                Row(rowModifier) {
                    val half = Modifier.weight(0.5f)
                    Button.tertiaryButton(half.padding(end = 8.dp), onClick = remember { DropdownIconAction(4) })
                    Button.tertiaryButton(half.padding(start = 8.dp), false, remember { DropdownIconAction(4) })
                }
                Row(rowModifier) {
                    val half = Modifier.weight(0.5f)
                    Button.dangerButton(half.padding(end = 8.dp), onClick = remember { DropdownIconAction(4) })
                    Button.dangerButton(half.padding(start = 8.dp), false, remember { DropdownIconAction(4) })
                }
                Row(rowModifier) {
                    val half = Modifier.weight(0.5f)
                    Button.Utility.secondarySmallWithDefaults(half.padding(end = 8.dp), onClick = remember { DropdownIconAction(4) })
                    Button.Utility.secondarySmallWithDefaults(half.padding(start = 8.dp), false, remember { DropdownIconAction(4) })
                }
            }
        }

        @JvmField
        val buttonsSurfaceContent: @Composable () -> Unit = {
            Surface(Modifier.fillMaxSize(), color = Gds.colors.surface.background, content = buttonRowsContent)
        }
    }

    object ChipsSamples {

        @JvmField
        val closeIconContent: @Composable () -> Unit = {
            Icon(Icons.Filled.Close, null, Modifier.padding(end = 12.dp).size(20.dp))
        }
    }

    object DataMetricsSamples {

        /** Draws nothing for the value it is given. */
        @JvmField
        val metricContent: @Composable (String) -> Unit = {}
    }

    object DialogsSamples {

        @JvmField
        val dialogContent: @Composable () -> Unit = {
            Dialog.SimpleAlertDialog(false, "Please Confirm", "Should I continue with the current action?", false,
                remember { DropdownIconAction(4) }, "Cancel", remember { DropdownIconAction(4) })
        }

        @JvmField
        val dialogSurfaceContent: @Composable () -> Unit = {
            Surface(Modifier.fillMaxSize(), color = Gds.colors.surface.background, content = dialogContent)
        }
    }

    object DropdownSelectSamples {

        @JvmField
        val chevronIconContent: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.chevron_down), null, tint = Gds.theme.iconTint.value)
        }
    }

    object ListRowsSamples {

        @JvmField
        val smallIconContent: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.ic_baseline_adb_24), null, Modifier.height(24.dp).width(24.dp),
                Gds.colors.content.primary)
        }

        @JvmField
        val largeIconContent: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.ic_baseline_adb_24), null, Modifier.height(48.dp).width(48.dp),
                Gds.colors.content.primary)
        }

        @JvmField
        val iconRowsContent: @Composable () -> Unit = {
            Column {
                ListRow.OneLine(Modifier, onClick = remember { DropdownIconAction(4) })
                Spacer(Modifier.padding(16.dp))
                ListRow.TwoLine(Modifier, false, null, remember { DropdownIconAction(4) })
                Spacer(Modifier.padding(16.dp))
                Spacer(Modifier.padding(16.dp))
                ListRow.TwoLine(Modifier, false, smallIconContent, null)
                Spacer(Modifier.padding(16.dp))
                ListRow.MultiLine(Modifier, false, largeIconContent)
                Spacer(Modifier.padding(16.dp))
                ListRow.FooterLoading(
                    Descriptor.Builder(null).apply {
                        properties["loading"] = "Loading..."
                        properties["label"] = "Loading..."
                    }.build()
                )
            }
        }

        @JvmField
        val iconRowsSurfaceContent: @Composable () -> Unit = {
            Surface(Modifier.fillMaxSize(), color = Gds.colors.surface.background, content = iconRowsContent)
        }

        @JvmField
        val tintedSmallIconContent: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.ic_baseline_adb_24), null, Modifier.height(24.dp).width(24.dp),
                Gds.colors.accent.primary)
        }

        @JvmField
        val tintedLargeIconContent: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.ic_baseline_adb_24), null, Modifier.height(48.dp).width(48.dp),
                Gds.colors.content.primary)
        }

        @JvmField
        val listRowsContent: @Composable () -> Unit = {
            Column {
                ListRow.OneLine(Modifier, onClick = remember { DropdownIconAction(4) })
                ListRow.OneLine(Modifier, onClick = remember { DropdownIconAction(4) })
                Spacer(Modifier.padding(16.dp))
                ListRow.TwoLine(Modifier, false, null, remember { DropdownIconAction(4) })
                Spacer(Modifier.padding(16.dp))
                ListRow.TwoLine(Modifier, false, tintedSmallIconContent, null)
                Spacer(Modifier.padding(16.dp))
                ListRow.MultiLine(Modifier, false, tintedLargeIconContent)
                Spacer(Modifier.padding(16.dp))
                ListRow.FooterLoading()
            }
        }

        @JvmField
        val listRowsSurfaceContent: @Composable () -> Unit = {
            Surface(Modifier.fillMaxSize(), color = Gds.colors.surface.background, content = listRowsContent)
        }
    }

    object SnackbarSamples {

        @JvmField
        val snackbarContent: @Composable (SnackbarData) -> Unit = { data -> Snackbar(data) }

        @JvmField
        val longMessageSnackbarContent: @Composable () -> Unit = {
            Snackbar(sampleData("This is a longer message."))
        }

        @JvmField
        val shortMessageSnackbarContent: @Composable () -> Unit = {
            Snackbar(sampleData("Message text."))
        }

        /** A snackbar that stays until dismissed, with an action; acting or dismissing does nothing. */
        private fun sampleData(text: String) = object : SnackbarData {
            override val visuals: SnackbarVisuals = object : SnackbarVisuals {
                override val duration: SnackbarDuration = SnackbarDuration.Indefinite
                override val message: String get() = text
                override val actionLabel: String get() = "Action"
                override val withDismissAction: Boolean get() = false
            }

            override fun performAction() {}

            override fun dismiss() {}
        }
    }

    object StatBitsSamples {

        @JvmField
        val statBitsContent: @Composable () -> Unit = {
            Column {
                val spacing = Modifier.padding(vertical = 8.dp)
                Spacer(spacing)
                StatBit("Total Time", null, "23:07", null)
                StatBit("Elapsed Time", null, "23:07", null)
                StatBit("Resting Calories", null, "33", null)
                StatBit("XYZ Long Name Title", null, "XYZ Long Name", null)
                Spacer(spacing)
                StatBit("Est. Sweat Lost", null, "185 ml", null)
                Spacer(spacing)
            }
        }

        @JvmField
        val statBitsSurfaceContent: @Composable () -> Unit = {
            Surface(Modifier.fillMaxWidth(), color = Gds.colors.surface.background, content = statBitsContent)
        }
    }

    object TagSamples {

        @JvmField
        val tagContent: @Composable () -> Unit = {
            TagDefaults("154", R.drawable.ic_heartbeat)
        }
    }

    object TitleBarSamples {

        @JvmField
        val titleBarContent: @Composable () -> Unit = {
            Column {
                val spacing = Modifier.padding(vertical = 8.dp)
                val dialogItem = TitleBarMenuItem("MENU_DIALOG", "Dialog",
                    icon = ImageVector.vectorResource(R.drawable.ic_baseline_adb_24))
                val overflowItems = persistentListOf(TitleBarMenuItem("MENU_HELP", "Help"),
                    TitleBarMenuItem("MENU_DELETE", "Delete"))
                TitleBar(title = "Title")
                Spacer(spacing)
                TitleBar(title = "Title", subtitle = "Subtitle")
                Spacer(spacing)
                val descriptor = Descriptor.Builder(null).apply {
                    properties["navigateIconDescription"] = "Navigate Back"
                }.build()
                TitleBar(Icons.AutoMirrored.Filled.ArrowBack, "Title", "Subtitle", descriptor,
                    remember { DropdownIconAction(4) }, persistentListOf(dialogItem), overflowItems,
                    remember { { _: TitleBarMenuItem -> } })
                Spacer(spacing)
                TitleBar(Icons.AutoMirrored.Filled.ArrowBack, "Title Title long long long long long long long long title",
                    "Subtitle Title long long long long long long long long long long long title", descriptor,
                    remember { DropdownIconAction(4) }, persistentListOf(dialogItem), overflowItems,
                    remember { { _: TitleBarMenuItem -> } })
                Spacer(spacing)
                TitleBar(title = "Title long long long long long long long long title",
                    actions = persistentListOf(TitleBarMenuItem("MENU_HELP", "Help")),
                    onMenuItemClick = remember { { _: TitleBarMenuItem -> } })
                TitleBar(
                    title = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam,",
                    actions = persistentListOf(TitleBarMenuItem("MENU_HELP", "Help")),
                    onMenuItemClick = remember { { _: TitleBarMenuItem -> } })
            }
        }

        @JvmField
        val titleBarSurfaceContent: @Composable () -> Unit = {
            Surface(Modifier.fillMaxSize(), color = Gds.colors.surface.background, content = titleBarContent)
        }
    }
}

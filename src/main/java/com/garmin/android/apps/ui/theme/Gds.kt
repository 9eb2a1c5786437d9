/*
 * Builds the design system's theme as one singleton. Every colour is picked from the shared
 * palette p and arranged into nested holder classes, so callers reach a colour by a dot path. Most
 * values are built eagerly when Gds is first touched; only the Colors groups wait until the first
 * color() call. The text-style helpers at the end combine a TextStyle with one of these colours,
 * and TextStyles.kt delegates to them.
 */
package com.garmin.android.apps.ui.theme

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.colors.GdsColors
import com.garmin.android.apps.colors.Palette
import com.garmin.android.apps.ui.theme.color.BackgroundColor
import com.garmin.android.apps.ui.theme.color.FillColor
import com.garmin.android.apps.ui.theme.color.IconColor
import com.garmin.android.apps.ui.theme.color.InverseColor
import com.garmin.android.apps.ui.theme.color.StrokeColor
import com.garmin.android.apps.ui.theme.color.TextColor
import com.garmin.android.apps.ui.theme.color.ToggleColor
import com.garmin.android.apps.ui.theme.color.active.ActiveColor
import com.garmin.android.apps.ui.theme.color.active.ActiveFillColor
import com.garmin.android.apps.ui.theme.color.active.ActiveStrokeColor
import com.garmin.android.apps.ui.theme.color.button.ButtonColor
import com.garmin.android.apps.ui.theme.color.button.ButtonFillColor
import com.garmin.android.apps.ui.theme.color.button.ButtonStrokeColor
import com.garmin.android.apps.ui.theme.color.input.InputColor
import com.garmin.android.apps.ui.theme.color.input.InputFillColor
import com.garmin.android.apps.ui.theme.color.input.InputStrokeColor
import com.garmin.android.apps.ui.theme.color.selection.SelectionColor
import com.garmin.android.apps.ui.theme.color.selection.SelectionFillColor
import com.garmin.android.apps.ui.theme.color.selection.SelectionStrokeColor
import com.garmin.android.apps.ui.theme.default_.DefaultType

/** The design system's theme: colours, type, dimensions and alpha, all taken from the shared [Palette]. */
object Gds {
    /**
     * Every colour below is read from this one palette, so changing the palette moves all groups
     * together.
     */
    private val p: Palette = GdsColors.palette

    /**
     * Small immutable holders that give the scheme nested paths such as colors.icon.primary. Each
     * one only carries the colours passed to it.
     */
    class NeutralWhite(val color: Color)
    /**
     * Parameter order matters, because colors below passes seven palette entries positionally.
     * Reordering these parameters would silently swap colours.
     */
    class IconColors(
        val primary: Color, val secondary: Color, val primaryReversed: Color, val secondaryReversed: Color,
        val destructive: Color, val destructiveText: Color, val onSurface: Color,
    )
    class ContentColors(val primary: Color, val onPrimary: Color, val onSecondary: Color, val primaryIcon: Color, val tertiary: Color)
    class ButtonSurface(val closeBackground: Color)
    class SurfaceColors(val background: Color, val card: Color, val button: ButtonSurface, val menu: Color, val surface: Color)
    class ButtonFill(val secondary: Color, val danger: Color)
    class FillColors(val button: ButtonFill)
    class TextColors(val primary: Color, val secondary: Color, val accent: Color)
    class Primary(val primary: Color)
    class Base(val base: Color)
    class InputFill(val primary: Color)
    class InputColors(val fill: InputFill)
    class BadgeColors(val background: Color, val labelBackground: Color)
    class ButtonBorders(val enabled: Color, val disabled: Color)

    /**
     * Root of the dot paths. The accent and stroke groups both reuse Primary, and the primary and
     * inverse groups both reuse Base.
     */
    class ColorScheme(
        val neutralWhite: NeutralWhite, val icon: IconColors, val content: ContentColors, val surface: SurfaceColors,
        val fill: FillColors, val text: TextColors, val accent: Primary, val input: InputColors, val stroke: Primary,
        val badge: BadgeColors, val primary: Base, val inverse: Base,
    )

    /**
     * Built eagerly when Gds is first used. For example, colors.text.primary is p.gray13, which
     * textStyle applies, and colors.text.secondary is p.gray8, which metadataTextStyle applies.
     */
    val colors = ColorScheme(
        neutralWhite = NeutralWhite(p.gray0),
        icon = IconColors(p.gray12, p.gray8, p.gray0, p.gray5, p.red4, p.red6, p.gray12),
        content = ContentColors(p.gray13, p.gray0, p.gray13, p.gray0, p.blue4),
        surface = SurfaceColors(p.gray1, p.gray0, ButtonSurface(p.gray3), p.gray2, p.gray0),
        fill = FillColors(ButtonFill(p.gray3, p.red4)),
        text = TextColors(p.gray13, p.gray8, p.blue4),
        accent = Primary(p.blue4),
        input = InputColors(InputFill(p.gray2)),
        stroke = Primary(p.gray5),
        badge = BadgeColors(p.red4, p.blue4),
        primary = Base(p.blue4),
        inverse = Base(p.gray0),
    )

    class ThemeColors(val destructive: Color, val shadow: Color)
    class ThemePalette(val background: Color)
    class Inverse(val onSurface: Color, val primary: Color, val surface: Color)
    /**
     * iconTint is a State, so composables that read its value recompose when it changes. The other
     * members are plain colours.
     */
    class Theme(val colors: ThemeColors, val palette: ThemePalette, val iconTint: State<Color>, val inverseColor: Inverse)

    /** Colours of the look that the title bar, snackbar and stat bits use. */
    val theme = Theme(
        ThemeColors(destructive = p.red4, shadow = p.gray13),
        ThemePalette(background = p.gray1),
        mutableStateOf(p.gray12),
        Inverse(onSurface = p.gray1, primary = p.blue1, surface = p.gray11),
    )

    /**
     * Role holders grouped by ThemeRoles, which allows access in the form theme().text.primary.
     */
    class ThemeText(val primary: Color)
    class ThemeIcon(val onSurface: Color)
    class ThemeBackground(val menu: Color, val surface: Color)
    class ThemeRoles(val text: ThemeText, val icon: ThemeIcon, val background: ThemeBackground)

    /**
     * Copies its values from colors during initialisation, so it must stay below colors. Object
     * properties initialise top to bottom, and reading colors any earlier would see null.
     */
    private val roles = ThemeRoles(
        ThemeText(colors.text.primary), ThemeIcon(colors.icon.onSurface),
        ThemeBackground(colors.surface.menu, colors.surface.surface),
    )

    /**
     * Returns the same prebuilt instance on every call. The function and the theme property share
     * a name but return different types.
     */
    fun theme(): ThemeRoles = roles

    /**
     * Keeps its holders private and hands them out through functions, so callers write
     * current.buttons().enabled.
     */
    class Current(private val buttons: ButtonBorders, private val palette: Primary) {
        fun buttons() = buttons
        fun palette() = palette
    }

    /**
     * Enabled button borders use p.gray0, and disabled ones use p.gray13.
     */
    val current = Current(ButtonBorders(enabled = p.gray0, disabled = p.gray13), Primary(p.gray13))

    /**
     * Built on the first color() call and then cached, so later calls get the same Colors. The
     * local u passes Color.value, the packed ULong form, to the button, active, selection and
     * input groups. The text, icon, stroke, fill, background, toggle and inverse groups take Color
     * objects directly.
     */
    private val groups by lazy {
        fun u(c: Color) = c.value
        Colors(
            textColor = TextColor(p.gray13, p.gray8, p.gray6, p.blue4, p.red4, p.green5, p.orange5, p.gray0),
            iconColor = IconColor(p.gray12, p.gray8, p.gray6, p.red4, p.green5, p.blue4, p.orange5, p.gray0),
            strokeColor = StrokeColor(p.gray4, p.gray5, p.gray6, p.blue4, p.red4, p.gray8, p.gray13),
            fillColor = FillColor(p.gray2, p.gray3, p.blue4, p.green5, p.red1, p.orange5, p.gray8),
            backgroundColor = BackgroundColor(p.gray1, p.blue4, p.gray2, p.gray0, p.blue6, p.blue1, p.gray3, p.gray4),
            buttonColor = ButtonColor(
                ButtonFillColor(
                    u(p.blue4), u(p.blue6), u(p.blue2), u(p.gray3), u(p.gray4), u(p.gray2), u(p.red4), u(p.red6),
                    u(p.red2), u(p.gray0), u(p.gray2), u(p.gray1), u(p.gray12), u(p.gray13), u(p.gray11),
                    u(p.green5), u(p.green6), u(p.green4),
                ),
                ButtonStrokeColor(u(p.gray5), u(p.blue4), u(p.gray7)),
            ),
            activeColor = ActiveColor(ActiveFillColor(u(p.blue4), u(p.blue1)), ActiveStrokeColor(u(p.blue6))),
            selectionColor = SelectionColor(
                SelectionFillColor(u(p.blue4), u(p.blue1), u(p.gray3), u(p.gray0), u(p.green5), u(p.red4), u(p.gray6)),
                SelectionStrokeColor(u(p.blue4), u(p.gray6)),
            ),
            inputColor = InputColor(InputFillColor(u(p.gray2), u(p.gray3), u(p.gray1)), InputStrokeColor(u(p.gray5), u(p.blue4), u(p.red4))),
            toggleColor = ToggleColor(p.blue4, p.gray6, p.gray0, p.gray0, p.blue1, p.gray4, p.gray7, p.gray5, p.gray8, p.gray3),
            inverseColor = InverseColor(p.gray1, p.blue1, p.gray11),
        )
    }

    /** The colour groups, each slot a state. */
    fun color(): Colors = groups

    /**
     * Each instance holds the same fixed values, and each name gives its value, as in size24 =
     * 24.dp. textSizeXs is in sp, so it follows the user's font scale.
     */
    class Dimensions {
        val textSizeXs = 10.sp
        val space12 = 12.dp
        val space24 = 24.dp
        val size24 = 24.dp
        val size128 = 128.dp
        val size256 = 256.dp
    }

    val dimensions = Dimensions()

    class Alpha(val disabled: Float)

    /**
     * 0.4f is the only disabled alpha value in the theme.
     */
    val alpha = Alpha(disabled = 0.4f)

    /**
     * Points at the DefaultType object itself, so Gds.type.titleStyle is DefaultType.titleStyle.
     */
    val type = DefaultType

    /** [style] in the theme's primary text colour (over any colour it names). */
    fun textStyle(style: TextStyle): TextStyle = style.merge(TextStyle(color = colors.text.primary))

    /**
     * Gives the same result as textStyle. merge lets the primary colour override style's own
     * colour while keeping its size, weight and other fields; for titleStyle, this gives bold 24sp
     * in p.gray13.
     */
    fun gdsTextStyle(style: TextStyle): TextStyle = textStyle(style)

    /** [style] in the secondary (metadata) text colour. */
    fun metadataTextStyle(style: TextStyle): TextStyle = style.copy(color = colors.text.secondary)

    /**
     * Alias of metadataTextStyle, which uses copy. The result is the same as a merge would give,
     * since only the colour changes.
     */
    fun gdsSmallTextStyle(style: TextStyle): TextStyle = metadataTextStyle(style)
}

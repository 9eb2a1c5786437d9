/*
 * Defines a fixed set of named colors as read-only properties of a plain class. The colors are
 * grouped by hue family, and a trailing number gives each color's step within its family. An
 * instance holds no mutable state, so a single shared instance can be read from any composition.
 */
package com.garmin.android.apps.colors

import androidx.compose.ui.graphics.Color

/**
 * GDS Color Palette
 */
class Palette {
    // Neutral
    val gray0 = Color.White
    /**
     * Each literal is a packed ARGB Long whose leading FF byte is full alpha, so no entry in the
     * palette is translucent.
     */
    val gray1 = Color(0xFFFBFBFB)
    val gray2 = Color(0xFFF4F4F4)
    val gray3 = Color(0xFFEFEFEF)
    val gray4 = Color(0xFFE4E4E4)
    val gray5 = Color(0xFFD8D8D8)
    val gray6 = Color(0xFFC3C3C3)
    val gray7 = Color(0xFFA6A6A6)
    val gray8 = Color(0xFF6C6C6C)
    val gray9 = Color(0xFF515151)
    val gray10 = Color(0xFF3B3B3B)
    val gray11 = Color(0xFF252525)
    val gray12 = Color(0xFF1D1D1D)
    /**
     * gray0 through gray13 make fourteen neutral steps whose channel values fall as the number
     * rises, running from white down to gray13, the darkest.
     */
    val gray13 = Color(0xFF101010)

    // Blue
    val blue1 = Color(0xFF54A9FE)
    /**
     * Each hue family from blue through magenta has seven steps numbered from 1, so a step number
     * above 7 has no property in these families.
     */
    val blue2 = Color(0xFF3B97F3)
    val blue3 = Color(0xFF2A88E6)
    val blue4 = Color(0xFF1976D2)
    val blue5 = Color(0xFF1265C2)
    val blue6 = Color(0xFF0A59B2)
    val blue7 = Color(0xFF004BA0)

    // Green
    val green1 = Color(0xFF60D275)
    val green2 = Color(0xFF40C35D)
    val green3 = Color(0xFF28B44E)
    val green4 = Color(0xFF16A544)
    val green5 = Color(0xFF0B963F)
    val green6 = Color(0xFF04873B)
    val green7 = Color(0xFF007838)

    // Lime
    val lime1 = Color(0xFFE9FAC8)
    val lime2 = Color(0xFFD8F5A2)
    val lime3 = Color(0xFFC0EB75)
    val lime4 = Color(0xFFA9E34B)
    val lime5 = Color(0xFF94D82D)
    val lime6 = Color(0xFF82C91E)
    val lime7 = Color(0xFF74B816)

    // Orange
    val orange1 = Color(0xFFFFB154)
    val orange2 = Color(0xFFFD9D39)
    val orange3 = Color(0xFFF98925)
    val orange4 = Color(0xFFF27716)
    val orange5 = Color(0xFFEA670E)
    val orange6 = Color(0xFFDE5809)
    val orange7 = Color(0xFFCF4A06)

    // Purple
    val purple1 = Color(0xFFAA8DFC)
    val purple2 = Color(0xFF9370F9)
    val purple3 = Color(0xFF815AF7)
    val purple4 = Color(0xFF6F42F3)
    val purple5 = Color(0xFF6439E4)
    val purple6 = Color(0xFF5A30D7)
    val purple7 = Color(0xFF4F28C0)

    // Red
    val red1 = Color(0xFFFF6F6F)
    val red2 = Color(0xFFF85454)
    val red3 = Color(0xFFEE3E3E)
    val red4 = Color(0xFFE02C2C)
    val red5 = Color(0xFFD32020)
    val red6 = Color(0xFFC21515)
    val red7 = Color(0xFFB10D0D)

    // Cyan
    val cyan1 = Color(0xFF66D9E8)
    val cyan2 = Color(0xFF3BC9DB)
    val cyan3 = Color(0xFF22B8CF)
    val cyan4 = Color(0xFF15AABF)
    val cyan5 = Color(0xFF1098AD)
    val cyan6 = Color(0xFF0C8599)
    val cyan7 = Color(0xFF0B7285)

    // Magenta
    val magenta1 = Color(0xFFED79D5)
    val magenta2 = Color(0xFFE55ECB)
    val magenta3 = Color(0xFFDE45C6)
    val magenta4 = Color(0xFFD42FC2)
    val magenta5 = Color(0xFFCC1DC1)
    val magenta6 = Color(0xFFC00FC4)
    val magenta7 = Color(0xFFAC06BC)

    // Yellow
    val yellow1 = Color(0xFFFFE18E)
    /**
     * Only yellow runs to nine steps, so yellow8 and yellow9 have no counterpart in the other hue
     * families.
     */
    val yellow2 = Color(0xFFFEDB7C)
    val yellow3 = Color(0xFFFDD66B)
    val yellow4 = Color(0xFFFACA48)
    val yellow5 = Color(0xFFF5BF2A)
    val yellow6 = Color(0xFFEDB312)
    val yellow7 = Color(0xFFE4A700)
    val yellow8 = Color(0xFFBF8C29)
    val yellow9 = Color(0xFF9F6D0B)
}

package it.brinotor.posidonia.compose.buttons

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import it.brinotor.singleAppMarineLakesHD.R

/** The buttons' label font (res/font/poppins_semibold.ttf). */
internal val poppins_semibold = FontFamily(Font(R.font.poppins_semibold, FontWeight.SemiBold))

/*
 * Builds a showcase screen of the Posidonia button widgets from one layout and sets their starting
 * states. The layout is inflated first and then every widget is looked up by id, so the lookups
 * depend on that order. Three primary and three secondary buttons get click listeners. Each
 * listener is given its button, this activity and an index from 0 to 2. The remaining copies get
 * their disabled look, either through grayout() or by setting their alpha directly.
 */
package it.brinotor.posidonia

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import it.brinotor.posidonia.buttons.ui.FilledIconButton
import it.brinotor.posidonia.buttons.ui.PlainButton
import it.brinotor.posidonia.buttons.ui.PrimaryButton
import it.brinotor.posidonia.buttons.ui.SecondaryButton
import it.brinotor.posidonia.buttons.ui.StrokeIconButton
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.PrimaryButtonClickListener
import unnamed.SecondaryButtonClickListener

class PosidoniaGalleryActivity : AppCompatActivity() {

    /**
     * Toggle flags for the three primary and three secondary buttons, all public and mutable; they
     * are plain fields, so they start false again whenever the activity is recreated.
     */
    var primaryButton1Toggled = false
    var primaryButton2Toggled = false
    var primaryButton3Toggled = false
    var secondaryButton1Toggled = false
    var secondaryButton2Toggled = false
    var secondaryButton3Toggled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lookups below: findViewById searches the content view, and an id
        // not found there would only fail later, when the result is used.
        setContentView(R.layout.posidonia_gallery_activity_layout)

        val primaryButton1 = findViewById<PrimaryButton>(R.id.primary_button1)
        val primaryButton2 = findViewById<PrimaryButton>(R.id.primary_button2)
        val primaryButton3 = findViewById<PrimaryButton>(R.id.primary_button3)
        val secondaryButton1 = findViewById<SecondaryButton>(R.id.secondaryButton1)
        val secondaryButton2 = findViewById<SecondaryButton>(R.id.secondaryButton2)
        val secondaryButton3 = findViewById<SecondaryButton>(R.id.secondaryButton3)
        val primary1Grayout = findViewById<PrimaryButton>(R.id.primary1_Grayout)
        val primary2Grayout = findViewById<PrimaryButton>(R.id.primary2_Grayout)
        val primary3Grayout = findViewById<PrimaryButton>(R.id.primary3_Grayout)
        val secondary1Grayout = findViewById<SecondaryButton>(R.id.secondary1_Grayout)
        val secondary2Grayout = findViewById<SecondaryButton>(R.id.secondary2_Grayout)
        val secondary3Grayout = findViewById<SecondaryButton>(R.id.secondary3_Grayout)
        val filledIcon1Grayout = findViewById<FilledIconButton>(R.id.filledIcon1_grayout)
        val filledIcon2Grayout = findViewById<FilledIconButton>(R.id.filledIcon2_grayout)
        val filledIcon3Grayout = findViewById<FilledIconButton>(R.id.filledIcon3_grayout)
        val plainButton1Grayout = findViewById<PlainButton>(R.id.plainButton1_grayout)
        val plainButton2Grayout = findViewById<PlainButton>(R.id.plainButton2_grayout)
        val plainButton3Grayout = findViewById<PlainButton>(R.id.plainButton3_grayout)
        val strokeIcon1Grayout = findViewById<StrokeIconButton>(R.id.strokeIcon1_grayout)
        val strokeIcon2Grayout = findViewById<StrokeIconButton>(R.id.strokeIcon2_grayout)
        val strokeIcon3Grayout = findViewById<StrokeIconButton>(R.id.strokeIcon3_grayout)

        /* buttons listeners */

        primaryButton1.setOnClickListener(PrimaryButtonClickListener(primaryButton1, this, 0))
        // The last argument is the button's position within its group, 0 to 2, the same scheme the
        // secondary buttons use below.
        primaryButton2.setOnClickListener(PrimaryButtonClickListener(primaryButton2, this, 1))
        primaryButton3.setOnClickListener(PrimaryButtonClickListener(primaryButton3, this, 2))
        secondaryButton1.setOnClickListener(SecondaryButtonClickListener(secondaryButton1, this, 0))
        secondaryButton2.setOnClickListener(SecondaryButtonClickListener(secondaryButton2, this, 1))
        secondaryButton3.setOnClickListener(SecondaryButtonClickListener(secondaryButton3, this, 2))

        // The primary, secondary and stroke icon copies are disabled through their own grayout()
        // method.
        primary1Grayout.grayout()
        primary2Grayout.grayout()
        primary3Grayout.grayout()
        secondary1Grayout.grayout()
        secondary2Grayout.grayout()
        secondary3Grayout.grayout()
        strokeIcon1Grayout.grayout()
        strokeIcon2Grayout.grayout()
        strokeIcon3Grayout.grayout()

        // Plain and filled icon copies are faded by setting the view alpha to the value each
        // reports from getGrayoutAlpha(), rather than through grayout().
        plainButton1Grayout.setAlpha(plainButton1Grayout.getGrayoutAlpha())
        plainButton2Grayout.setAlpha(plainButton2Grayout.getGrayoutAlpha())
        plainButton3Grayout.setAlpha(plainButton3Grayout.getGrayoutAlpha())

        filledIcon1Grayout.setAlpha(filledIcon1Grayout.getGrayoutAlpha())
        filledIcon2Grayout.setAlpha(filledIcon2Grayout.getGrayoutAlpha())
        filledIcon3Grayout.setAlpha(filledIcon3Grayout.getGrayoutAlpha())
    }
}

/*
 * Draws the inside of the simple alert dialog as three nested layout nodes: an outer column, a
 * scrollable inner column with the title and optional message, and a button row measured by
 * SimpleAlertDialogMeasurePolicy after a spacer. Each node is opened by the same sequence of a
 * policy, t(), z() or I(), and Updater.d calls, and is later matched by an S(). Text comes from
 * getTextComposableOpt and buttons from renderButtonOpt. The title and the message each get a
 * semantics modifier built from their description.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.garmin.android.apps.ui.theme.bold
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.resolveTextStyle
import unnamed.ComposeNodeHelper
import unnamed.SemanticsLabelFunction

/**
 * Holds the texts and callbacks as immutable fields and runs as a composable lambda; a null
 * message drops the message text, onDismiss belongs to the buttonText button and onConfirm to the
 * OK button.
 */
internal class SimpleAlertDialogBody(
    private val title: String,
    private val titleDescription: String?,
    private val message: String?,
    private val messageDescription: String?,
    private val buttonText: String,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and composer.u() returns true, only B() runs
        // and none of the layout below is emitted.
        if ((changed and 3) == 2 && composer.u()) {
            composer.B()
        } else {
            // Outer column: scrollable texts above the button row
            val fillMaxWidth = SizeKt.a
            val modifier = PaddingKt.j(fillMaxWidth, 0.0f, 24.0f, 0.0f, 6.0f, 5)
            val verticalArrangement = Arrangement.c
            val horizontalAlignment = Alignment.Companion.m
            val measurePolicy = ColumnKt.a(verticalArrangement, horizontalAlignment, composer, 0)
            val compositeKeyHash = composer.N()
            val localMap = composer.G()
            val materializedModifier = ComposedModifierKt.c(composer, modifier)
            val composeNode = ComposeUiNode.Companion.b
            // A null from composer.x() leads to ComposablesKt.a() and a thrown
            // NullPointerException before any node is opened; the same guard precedes all three
            // nodes.
            if (composer.x() == null) {
                ComposablesKt.a()
                throw NullPointerException()
            }
            composer.t()
            // Whichever of z(composeNode) or I() runs, the Updater.d calls below follow, so
            // policy, local map and modifier are applied on both paths.
            if (composer.n()) {
                composer.z(composeNode)
            } else {
                composer.I()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.g
            Updater.d(composer, measurePolicy, setMeasurePolicy)
            val setDensity = ComposeUiNode.Companion.f
            Updater.d(composer, localMap, setDensity)
            val setLayoutDirection = ComposeUiNode.Companion.j
            // The key hash is rewritten when n() is true or g() differs from it, e.g. g()
            // returning 17 against a compositeKeyHash of 42 triggers updateCompositeKeyHash, while
            // equal values skip it.
            if (composer.n() || composer.g() != compositeKeyHash) {
                ComposeNodeHelper.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setLayoutDirection)
            }
            val setViewConfiguration = ComposeUiNode.Companion.d
            Updater.d(composer, materializedModifier, setViewConfiguration)

            // Inner column: title and message
            val scrollState = ScrollKt.a(composer)
            val emptyModifier = Modifier.Companion.a
            // The modifier is built inside out: scroll first, then ColumnScopeInstance.a.b with
            // false, then PaddingKt.h with 24.
            val modifierScrollable = ScrollKt.b(emptyModifier, scrollState, true)
            val modifierRight = PaddingKt.h(
                ColumnScopeInstance.a.b(modifierScrollable, false),
                24.0f,
                0.0f,
                2
            )
            val contentPolicy = ColumnKt.a(verticalArrangement, horizontalAlignment, composer, 0)
            val contentKeyHash = composer.N()
            val contentLocalMap = composer.G()
            val contentModifier = ComposedModifierKt.c(composer, modifierRight)
            if (composer.x() == null) {
                ComposablesKt.a()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.z(composeNode)
            } else {
                composer.I()
            }
            Updater.d(composer, contentPolicy, setMeasurePolicy)
            Updater.d(composer, contentLocalMap, setDensity)
            if (composer.n() || composer.g() != contentKeyHash) {
                ComposeNodeHelper.updateCompositeKeyHash(contentKeyHash, composer, contentKeyHash, setLayoutDirection)
            }
            Updater.d(composer, contentModifier, setViewConfiguration)
            val textStyle = resolveTextStyle(bold(DefaultType.Body), composer)
            composer.V(27877261)
            // The label lambda is rebuilt and stored with M() when U(titleDescription) returns
            // true or g() returns Composer.Companion.a; otherwise the value g() returned is used.
            val appendDescription = composer.U(titleDescription)
            var rememberedValue = composer.g()
            if (appendDescription || rememberedValue === Composer.Companion.a) {
                rememberedValue = SemanticsLabelFunction(titleDescription, 4)
                composer.M(rememberedValue)
            }
            composer.L()
            val text = SemanticsModifierKt.b(
                emptyModifier,
                false,
                rememberedValue as (SemanticsPropertyReceiver) -> Unit
            )
            // getTextComposableOpt may return null; the V/L group around the invoke still opens
            // and closes, so the group sequence is the same with or without title text.
            val titleContent = getTextComposableOpt(title, textStyle, text, composer)
            composer.V(27885300)
            titleContent?.invoke(composer, 0)
            composer.L()

            // apply returns message itself, so the elvis branch runs only when message is null,
            // and inside run this is the message string. Each branch pairs its own V() key with
            // L(), keeping the calls balanced whichever runs.
            message?.apply {
                run {
                    composer.V(864520655)
                    val text1Style = resolveTextStyle(DefaultType.Caption, composer)
                    val paddingModifier = PaddingKt.j(emptyModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13)
                    composer.V(27898507)
                    val appendDescription = composer.U(messageDescription)
                    var rememberedValue = composer.g()
                    if (appendDescription || rememberedValue === Composer.Companion.a) {
                        rememberedValue = SemanticsLabelFunction(messageDescription, 5)
                        composer.M(rememberedValue)
                    }
                    composer.L()
                    val text1 = SemanticsModifierKt.b(
                        paddingModifier,
                        false,
                        rememberedValue as (SemanticsPropertyReceiver) -> Unit
                    )
                    val messageContent = getTextComposableOpt(this, text1Style, text1, composer)
                    messageContent?.invoke(composer, 0)
                    composer.L()
                }
            } ?: run {
                composer.V(865186504)
                composer.L()
            }
            // This S() pairs with the t() of the inner column, so the spacer and button row that
            // follow belong to the outer column.
            composer.S()
            SpacerKt.a(composer, SizeKt.d(emptyModifier, 32.0f))

            // Button row
            composer.V(-584657857)
            // SimpleAlertDialogMeasurePolicy is a single object, so storing it once with M() is
            // enough.
            var buttonsPolicy = composer.g()
            if (buttonsPolicy === Composer.Companion.a) {
                buttonsPolicy = SimpleAlertDialogMeasurePolicy
                composer.M(buttonsPolicy)
            }
            composer.L()
            val buttonsPadding = PaddingKt.j(fillMaxWidth, 0.0f, 0.0f, 6.0f, 0.0f, 11)
            val buttonsKeyHash = composer.N()
            val buttonsLocalMap = composer.G()
            val buttonsModifier = ComposedModifierKt.c(composer, buttonsPadding)
            if (composer.x() == null) {
                ComposablesKt.a()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.z(composeNode)
            } else {
                composer.I()
            }
            Updater.d(composer, buttonsPolicy as MeasurePolicy, setMeasurePolicy)
            Updater.d(composer, buttonsLocalMap, setDensity)
            if (composer.n() || composer.g() != buttonsKeyHash) {
                ComposeNodeHelper.updateCompositeKeyHash(buttonsKeyHash, composer, buttonsKeyHash, setLayoutDirection)
            }
            Updater.d(composer, buttonsModifier, setViewConfiguration)
            // Emission order fixes the measurable order: the buttonText button bound to onDismiss
            // comes first in SimpleAlertDialogMeasurePolicy, the OK button bound to onConfirm
            // second.
            renderButtonOpt(buttonText, false, true, onDismiss, composer, 432, 0)
            renderButtonOpt("OK", false, true, onConfirm, composer, 0, 0)
            // These two S() calls close the button row, then the outer column, in reverse of their
            // opening order.
            composer.S()
            composer.S()
        }
    }
}

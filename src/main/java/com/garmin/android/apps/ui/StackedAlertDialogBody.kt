/*
 * Draws the same nesting as SimpleAlertDialogBody, an outer column holding a scrollable inner
 * column, a spacer and a button node, but takes no arguments. The title text and its label input
 * are null, and the message slot is an empty V/L group. The button node uses a ColumnKt policy
 * aligned with Alignment.Companion.o instead of SimpleAlertDialogMeasurePolicy, so its three
 * buttons sit one under another at any width.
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.garmin.android.apps.ui.theme.bold
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.resolveTextStyle
import unnamed.ComposeNodeHelper
import unnamed.EmptyLayoutBlock

/**
 * Has no state, so every instance emits the same tree; StackedAlertDialogContent creates a new one
 * on each pass of its surface branch.
 */
internal class StackedAlertDialogBody : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and composer.u() returns true, only B() runs.
        if ((changed and 3) == 2 && composer.u()) {
            composer.B()
        } else {
            // Outer column: scrollable text above the stacked buttons
            val fillMaxWidth = SizeKt.a
            val modifier = PaddingKt.j(fillMaxWidth, 0.0f, 24.0f, 0.0f, 6.0f, 5)
            val verticalArrangement = Arrangement.c
            val horizontalAlignment = Alignment.Companion.m
            val measurePolicy = ColumnKt.a(verticalArrangement, horizontalAlignment, composer, 0)
            val compositeKeyHash = composer.N()
            val localMap = composer.G()
            val materializedModifier = ComposedModifierKt.c(composer, modifier)
            val composeNode = ComposeUiNode.Companion.b
            // A null from composer.x() ends in a thrown NullPointerException before the node is
            // opened; each of the three nodes has this guard.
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
            val setMeasurePolicy = ComposeUiNode.Companion.g
            Updater.d(composer, measurePolicy, setMeasurePolicy)
            val setDensity = ComposeUiNode.Companion.f
            Updater.d(composer, localMap, setDensity)
            val setLayoutDirection = ComposeUiNode.Companion.j
            // The key hash is rewritten when n() is true or g() differs from compositeKeyHash.
            if (composer.n() || composer.g() != compositeKeyHash) {
                ComposeNodeHelper.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setLayoutDirection)
            }
            val setViewConfiguration = ComposeUiNode.Companion.d
            Updater.d(composer, materializedModifier, setViewConfiguration)

            // Inner column: title
            val scrollState = ScrollKt.a(composer)
            val emptyModifier = Modifier.Companion.a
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
            composer.V(1995082172)
            // U is given null and the value built here is EmptyLayoutBlock(7), not a
            // SemanticsLabelFunction, so the title semantics depend on no field.
            val appendDescription = composer.U(null)
            var rememberedValue = composer.g()
            if (appendDescription || rememberedValue === Composer.Companion.a) {
                rememberedValue = EmptyLayoutBlock(7)
                composer.M(rememberedValue)
            }
            composer.L()
            val text = SemanticsModifierKt.b(
                emptyModifier,
                false,
                rememberedValue as (SemanticsPropertyReceiver) -> Unit
            )
            // getTextComposableOpt receives null as text; whatever it returns, the V/L group below
            // opens and closes, keeping group order fixed.
            val titleContent = getTextComposableOpt(null, textStyle, text, composer)
            composer.V(1995090211)
            titleContent?.invoke(composer, 0)
            composer.L()
            // This empty V/L group stands where SimpleAlertDialogBody has its message group, then
            // S() ends the inner column so the spacer lands in the outer column.
            composer.V(1718996601)
            composer.L()
            composer.S()
            SpacerKt.a(composer, SizeKt.d(emptyModifier, 32.0f))

            // Stacked buttons
            val buttonsPadding = PaddingKt.j(fillMaxWidth, 0.0f, 0.0f, 6.0f, 0.0f, 11)
            // A plain ColumnKt policy with Alignment.Companion.o and 48 takes the place of the
            // stored custom policy, so there is no width check and nothing to store with M().
            val buttonsPolicy = ColumnKt.a(verticalArrangement, Alignment.Companion.o, composer, 48)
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
            Updater.d(composer, buttonsPolicy, setMeasurePolicy)
            Updater.d(composer, buttonsLocalMap, setDensity)
            if (composer.n() || composer.g() != buttonsKeyHash) {
                ComposeNodeHelper.updateCompositeKeyHash(buttonsKeyHash, composer, buttonsKeyHash, setLayoutDirection)
            }
            Updater.d(composer, buttonsModifier, setViewConfiguration)
            // Each call passes null text, a null callback and 4 as last argument; emission order
            // becomes their top-to-bottom order in the column.
            renderButtonOpt(null, false, false, null, composer, 0, 4)
            renderButtonOpt(null, false, false, null, composer, 0, 4)
            renderButtonOpt(null, false, false, null, composer, 0, 4)
            // These close the button column, then the outer column.
            composer.S()
            composer.S()
        }
    }
}

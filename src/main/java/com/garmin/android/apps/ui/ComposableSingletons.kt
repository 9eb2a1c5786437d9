/*
 * Holds ready-made composable lambdas that render fixed sample content for cards, badges, banners,
 * buttons, chips, dialogs, dropdowns, list rows, snackbars, stat bits, tags and title bars. They
 * are grouped in one nested object per component family. Every lambda first tests its changed mask
 * together with composer.skipping and, when both allow it, keeps its earlier output; otherwise it
 * emits its content. The column-style lambdas follow one fixed order: open a node, write its
 * measure policy, locals, key hash and modifier, emit the children, then call endNode. The surface
 * lambdas hand one of those column lambdas to SurfaceKt.a along with the Gds background color, and
 * every click handler is created once and then read back from the composer's remembered slots.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt
import androidx.compose.material.icons.filled.CloseKt
import androidx.compose.material.icons.filled.FavoriteKt
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.VectorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.VectorResources_androidKt
import com.garmin.android.apps.ui.semantics.Descriptor
import com.garmin.android.apps.ui.theme.Gds
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.collections.immutable.ExtensionsKt
import unnamed.ComposeNodeHelper
import unnamed.DropdownIconAction
import unnamed.MenuItemClickHandler

/**
 * Every field is a val of an object, so each lambda is built once, when its object initializes,
 * and the same instance is handed to every caller on every composition. The nested objects only
 * group the fields by component family.
 */
object ComposableSingletons {

    /**
     * Card samples. surfaceContent passes columnContent to SurfaceKt.a. columnContent passes
     * boxContent to one of its SimpleListCard calls, so all three fields are tied together through
     * that single path.
     */
    object AppListCardsKt {

        /**
         * This lambda has a BoxScope receiver that the body never reads. Its skip test masks with
         * 0x11 and compares against 16, where the no-argument lambdas mask with 3 and compare
         * against 2. When the test fails, or the composer cannot skip, DataIndicatorRow is emitted
         * with 0 as its flags.
         */
        @JvmField
        val boxContent: ComposableLambdaImpl = ComposableLambdaImpl({ scope: BoxScope, composer: Composer, changed: Int ->
            if ((changed and 0x11) == 16 && composer.skipping) {
                // The skip branch runs only when the mask test passes and composer.skipping is
                // true at the same time. If the composer reports that it cannot skip, the body
                // runs again even though the mask matched.
                composer.skipToGroupEnd()
            } else {
                DataIndicatorRow(composer, 0)
            }
        }, -451278855, false)

        /**
         * Emits one layout node that holds eleven cards in call order. Three are SimpleListCard
         * and eight are ListCardWithLabels, and each of the eight gets its own remembered click
         * handler. The node is opened with startReusableNode and closed by the single endNode at
         * the end, so every card call must stay between those two calls.
         */
        @JvmField
        val columnContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val modifierCompanion = Modifier
                // This modifier is materialized once against the composer and set on the column
                // node. modifier2, built further down with 0.0F, 8.0F and 1, is a different value
                // that is shared by every card.
                val modifier = PaddingKt.h(modifierCompanion, 16.0F, 0.0F, 2)
                val start = Alignment.Companion.m
                // The measure policy, compound key hash, local map and materialized modifier are
                // all read before startReusableNode, at the composer's current position. They are
                // written into the node only after it has been created or reused.
                val policy = ColumnKt.a(Arrangement.c, start, composer, 0)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = ComposedModifierKt.c(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                // If the composer has no applier, ComposablesKt.a is called and a
                // NullPointerException is thrown before any node is started. Nothing below runs in
                // that case.
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                // A new node is built from ComposeUiNode.Constructor only while the composer is
                // inserting. On later passes useNode takes up the node that already sits at this
                // position.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // Updater.d is given each value together with its ComposeUiNode setter. The policy
                // and the locals go through it on every pass, while the key hash is handled by its
                // own guard below.
                Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The hash goes to ComposeNodeHelper.reconcile only when the node is new or when
                // the composer's next remembered value differs from the current hash. An unchanged
                // hash therefore costs one slot read and no reconcile call.
                if (composer.inserting || composer.rememberedValue() != hash) {
                    ComposeNodeHelper.reconcile(hash, composer, hash, setKeyHash)
                }
                Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                val modifier2 = PaddingKt.h(modifierCompanion, 0.0F, 8.0F, 1)
                // The cards render in the order of these calls inside the column, so reordering
                // the calls reorders the list. The two SimpleListCard calls share their arguments
                // except for the title and the two trailing int values.
                SimpleListCard("Display Stats - no interaction", null, null, modifier2, false, composer, 3078, 118)
                SimpleListCard("Display Stats - disabled", null, null, modifier2, false, composer, 199686, 86)
                // The Descriptor holds a single onClickLabel entry. Only the first
                // ListCardWithLabels receives it; every later labeled card passes null in that
                // position.
                val builder = Descriptor.Builder(null)
                builder.values.put("onClickLabel", "More Details")
                val descriptor = builder.build()
                // Each handler sits between its own V and L calls, and each V call has a distinct
                // int key. On the first pass rememberedValue returns Composer.Empty, so a
                // DropdownIconAction(4) is created and stored with updateRememberedValue. Later
                // passes read that stored instance back, so the card receives the same object each
                // time.
                composer.V(-210596318)
                var remembered1 = composer.rememberedValue()
                val empty = Composer.Empty
                if (remembered1 == empty) {
                    remembered1 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered1)
                }
                // The cast is unchecked and succeeds only if DropdownIconAction implements
                // Function0<Unit>. The slot never holds anything other than the instance stored
                // just above.
                val onClick1 = remembered1 as Function0<Unit>
                composer.L()
                // The first labeled card sets the title, the third string and the descriptor. Its
                // second, fourth, fifth and sixth string arguments are null.
                ListCardWithLabels("Display Stats 2", null, "Data", null, null, null, modifier2, descriptor, false, onClick1,
                    composer, 806879622, 314)
                composer.V(-210592510)
                var remembered2 = composer.rememberedValue()
                if (remembered2 == empty) {
                    remembered2 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered2)
                }
                val onClick2 = remembered2 as Function0<Unit>
                composer.L()
                // Display Stats 3, 4 and 5 each fill in more of the six strings. Card 3 adds the
                // date in the second position, card 4 adds "1,300 m" in the fourth, and card 5
                // fills all six.
                ListCardWithLabels("Display Stats 3", "24 Jan", "Data", null, null, null, modifier2, null, false, onClick2,
                    composer, 806879670, 440)
                composer.V(-210587838)
                var remembered3 = composer.rememberedValue()
                if (remembered3 == empty) {
                    remembered3 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered3)
                }
                val onClick3 = remembered3 as Function0<Unit>
                composer.L()
                ListCardWithLabels("Display Stats 4", "24 Jan", "Data", "1,300 m", null, null, modifier2, null, false,
                    onClick3, composer, 806882742, 432)
                composer.V(-210576542)
                var remembered4 = composer.rememberedValue()
                if (remembered4 == empty) {
                    remembered4 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered4)
                }
                val onClick4 = remembered4 as Function0<Unit>
                composer.L()
                ListCardWithLabels("Display Stats 5", "24 Jan", "Data", "1,300 m", "Data 2", "1,301 m", modifier2, null,
                    false, onClick4, composer, 807103926, 384)
                composer.V(-210563966)
                var remembered5 = composer.rememberedValue()
                if (remembered5 == empty) {
                    remembered5 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered5)
                }
                val onClick5 = remembered5 as Function0<Unit>
                composer.L()
                // This card repeats the six-string shape of Display Stats 5 with longer strings.
                // It keeps the same trailing int values, 807103926 and 384.
                ListCardWithLabels("Display Stats 5 long long long text", "24 Jan", "Data long long", "1,300 m",
                    "Data 2 long long", "1,301 m", modifier2, null, false, onClick5, composer, 807103926, 384)
                // This is the only card that receives a content lambda. boxContent goes in the
                // third argument, and that is the only route by which DataIndicatorRow reaches
                // this column.
                SimpleListCard("Display Stats 6 - no interaction", "24 Jan", boxContent, modifier2, false, composer,
                    200118, 80)
                composer.V(-210546142)
                var remembered6 = composer.rememberedValue()
                if (remembered6 == empty) {
                    remembered6 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered6)
                }
                val onClick6 = remembered6 as Function0<Unit>
                composer.L()
                // The last three labeled cards reuse the same shapes with other text. Activity
                // History matches the Display Stats 3 shape. The first Wednesday card fills all
                // six strings, and the second Wednesday card leaves the second string null.
                ListCardWithLabels("Activity History", "Highly Active Last Few Weeks", "High long-term strain", null, null,
                    null, modifier2, null, false, onClick6, composer, 806879670, 440)
                composer.V(-210535262)
                var remembered7 = composer.rememberedValue()
                if (remembered7 == empty) {
                    remembered7 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered7)
                }
                val onClick7 = remembered7 as Function0<Unit>
                composer.L()
                ListCardWithLabels("Wednesday", "30 September", "37", "High", "5", "Low", modifier2, null, false, onClick7,
                    composer, 807103926, 384)
                composer.V(-210525438)
                var remembered8 = composer.rememberedValue()
                if (remembered8 == empty) {
                    remembered8 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered8)
                }
                val onClick8 = remembered8 as Function0<Unit>
                composer.L()
                ListCardWithLabels("Wednesday", null, "13 brpm", "Awake", "5h 14m", "Avg Duration", modifier2, null, false,
                    onClick8, composer, 807103878, 386)
                // This endNode closes the column node opened at the top of the else branch. Any
                // card added to the column must be called before it.
                composer.endNode()
            }
        }, 1500393170, false)

        /**
         * This is a plain Function2 rather than a ComposableLambdaImpl. It reads the background
         * from Gds.colors(composer) on every run that is not skipped and does not keep that color
         * in a field.
         */
        @JvmField
        val surfaceContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val background = Gds.colors(composer).surfaces().background()
                // Every surface wrapper in this object uses this same argument list: SizeKt.c as
                // the modifier and 12582918 and 122 as the trailing ints. The one exception is
                // statBitsSurfaceContent, which passes SizeKt.a instead.
                SurfaceKt.a(SizeKt.c, null, background, 0L, 0.0F, 0.0F, null, columnContent, composer, 12582918, 122)
            }
        }
    }

    /**
     * Two badge samples. Each builds its own remembered click handler under a different V key.
     * They differ in the name, the three boolean arguments and the trailing int values.
     */
    object BadgeKt {

        @JvmField
        val badgeContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // On the first pass a DropdownIconAction(4) is stored in the slot; on every later
                // pass the stored instance is reused. Because of this, Badge sees the same onClick
                // object from one recomposition to the next.
                composer.V(437726201)
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    remembered = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as Function0<Unit>
                composer.L()
                // The second argument is an image address string, and all three booleans are
                // false. The trailing ints are 12607920 and 105.
                Badge(null, "https://badges.example/img10", "Badge Name", false, false, false, onClick, composer,
                    12607920, 105)
            }
        }

        @JvmField
        val longBadgeContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.V(1945286682)
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    remembered = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as Function0<Unit>
                composer.L()
                // The name ends with a run of repeated letters and a trailing space. Unlike
                // badgeContent, the last two booleans here are true.
                Badge(null, "https://badges.example/img11", "Long Badge Nameeeeeeeee ", false, true, true, onClick,
                    composer, 12804528, 73)
            }
        }
    }

    /**
     * A single banner sample. It combines the cached favorite icon with two remembered handlers.
     */
    object BannerKt {

        @JvmField
        val bannerContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Lazily builds and caches the filled favorite icon
                var icon: ImageVector? = FavoriteKt.a
                // FavoriteKt.a is a static field shared beyond this lambda. Only the first run
                // that finds it null builds the vector; that run and every later reader of
                // FavoriteKt.a use the stored instance.
                if (icon == null) {
                    // The name is Filled.Favorite, and the four sizes are all 24.0F: the default
                    // width and height, and the viewport width and height. The trailing 96 is
                    // passed through unchanged.
                    val builder = ImageVector.Builder("Filled.Favorite", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96)
                    val emptyPath = VectorKt.a
                    val color = SolidColor(Color.Black)
                    val path = PathBuilder()
                    // The outline starts and ends at (12, 21.35). Relative steps are resolved
                    // against the current point. lineToRelative(-1.45, -1.32) lands at (10.55,
                    // 20.03). The later curveToRelative from (22, 8.5) by (-8.55, 11.54) lands at
                    // (13.45, 20.04), which mirrors 10.55 about x = 12.
                    path.moveTo(12.0F, 21.35F)
                    path.lineToRelative(-1.45F, -1.32F)
                    path.curveTo(5.4F, 15.36F, 2.0F, 12.28F, 2.0F, 8.5F)
                    path.curveTo(2.0F, 5.42F, 4.42F, 3.0F, 7.5F, 3.0F)
                    // Starting from (7.5, 3), this relative curve ends at (12, 5.09) on the centre
                    // line. The next curveTo then continues out to (16.5, 3).
                    path.curveToRelative(1.74F, 0.0F, 3.41F, 0.81F, 4.5F, 2.09F)
                    path.curveTo(13.09F, 3.81F, 14.76F, 3.0F, 16.5F, 3.0F)
                    path.curveTo(19.58F, 3.0F, 22.0F, 5.42F, 22.0F, 8.5F)
                    path.curveToRelative(0.0F, 3.78F, -3.4F, 6.86F, -8.55F, 11.54F)
                    path.lineTo(12.0F, 21.35F)
                    path.close()
                    // The collected path.nodes and the black SolidColor are passed to
                    // ImageVector.Builder.c. build() then produces the ImageVector that gets
                    // stored in FavoriteKt.a.
                    ImageVector.Builder.c(builder, path.nodes, 0, color, 1.0F, 2, 1.0F)
                    icon = builder.build()
                    FavoriteKt.a = icon
                }
                // The two banner handlers live in separate groups keyed 1556781210 and 1556781658.
                // They are therefore distinct remembered objects, even though each is created as
                // DropdownIconAction(4).
                composer.V(1556781210)
                var remembered1 = composer.rememberedValue()
                val empty = Composer.Empty
                if (remembered1 == empty) {
                    remembered1 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered1)
                }
                val onClick1 = remembered1 as Function0<Unit>
                composer.L()
                composer.V(1556781658)
                var remembered2 = composer.rememberedValue()
                if (remembered2 == empty) {
                    remembered2 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered2)
                }
                val onClick2 = remembered2 as Function0<Unit>
                composer.L()
                // onClick1 is passed before onClick2, so their positions in this call decide which
                // handler goes with which of Banner.WithAction's callback parameters.
                Banner.WithAction(null, icon, null, "Title", "Action", false, onClick1, onClick2, composer, 807100416, 397)
            }
        }
    }

    /**
     * Sheet handle sample. It keeps no remembered state and creates no child nodes.
     */
    object BottomSheetKt {

        @JvmField
        val handleContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Emits one BoxKt.a call with a modifier from SizeKt.n built on 32.0F and 4.0F,
                // and passes 6 as the flags.
                BoxKt.a(SizeKt.n(Modifier, 32.0F, 4.0F), composer, 6)
            }
        }, 1715538779, false)
    }

    object ButtonsKt {

        /**
         * Emits one column node that contains five row nodes. The rows hold, in order, primary,
         * secondary, tertiary, danger and utility buttons, two per row. Six nodes are started and
         * six endNode calls close them: one after each row, plus a final one for the column.
         */
        @JvmField
        val buttonRowsContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val modifierCompanion = Modifier
                val modifier = PaddingKt.h(modifierCompanion, 16.0F, 0.0F, 2)
                val policy = ColumnKt.a(Arrangement.c, Alignment.Companion.m, composer, 0)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = ComposedModifierKt.c(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // The four ComposeUiNode setters are copied into locals once. The same locals then
                // serve the column and all five rows.
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater.d(composer, policy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater.d(composer, localMap, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    ComposeNodeHelper.reconcile(hash, composer, hash, setKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater.d(composer, materialized, setModifier)
                // rowModifier, start, top and constructor are shared by all five rows. Each row
                // still calls ComposedModifierKt.c with rowModifier at its own position, before
                // its own node starts.
                val rowModifier = PaddingKt.h(modifierCompanion, 0.0F, 8.0F, 1)
                val start = Arrangement.Start
                val top = Alignment.Companion.j

                // Row one. Its policy, hash and locals are read while the column node is still
                // open, so the row node becomes a child of the column.
                val rowPolicy1 = RowKt.a(start, top, composer, 0)
                val rowHash1 = composer.compoundKeyHash
                val rowLocalMap1 = composer.currentCompositionLocalMap
                val rowMaterialized1 = ComposedModifierKt.c(composer, rowModifier)
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, rowPolicy1, setMeasurePolicy)
                Updater.d(composer, rowLocalMap1, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowHash1) {
                    ComposeNodeHelper.reconcile(rowHash1, composer, rowHash1, setKeyHash)
                }
                Updater.d(composer, rowMaterialized1, setModifier)
                val rowScope = RowScopeInstance
                // weight is declared on RowScope, so it is reached through RowScopeInstance. Both
                // buttons in a row get weight 0.5F with fill true, so the row splits its width
                // equally between them.
                val half1 = with(rowScope) { modifierCompanion.weight(0.5F, true) }
                // Both buttons in a row start from the same weighted modifier. The left button
                // puts 8.0F in the third float of PaddingKt.j with mask 11, and the right button
                // puts 8.0F in the first float with mask 14.
                val leftModifier1 = PaddingKt.j(half1, 0.0F, 0.0F, 8.0F, 0.0F, 11)
                composer.V(1510489529)
                var remembered1 = composer.rememberedValue()
                val empty = Composer.Empty
                if (remembered1 == empty) {
                    remembered1 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered1)
                }
                val onClick1 = remembered1 as Function0<Unit>
                composer.L()
                val button = Button
                // The row places its children in call order, so in every row the left button is
                // emitted before the right one.
                button.primaryButton(leftModifier1, false, onClick1, composer, 221232, 9)
                val rightModifier1 = PaddingKt.j(half1, 8.0F, 0.0F, 0.0F, 0.0F, 14)
                composer.V(1510496505)
                var remembered2 = composer.rememberedValue()
                if (remembered2 == empty) {
                    remembered2 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered2)
                }
                val onClick2 = remembered2 as Function0<Unit>
                composer.L()
                button.primaryButton(rightModifier1, false, onClick2, composer, 224304, 1)
                // This endNode closes row one only. The column stays open so the next row is added
                // as its sibling.
                composer.endNode()

                // Rows two to five repeat the row-one steps with fresh policy, hash, locals and
                // materialized modifier. Only the button kind and the remember keys change from
                // row to row.
                val rowPolicy2 = RowKt.a(start, top, composer, 0)
                val rowHash2 = composer.compoundKeyHash
                val rowLocalMap2 = composer.currentCompositionLocalMap
                val rowMaterialized2 = ComposedModifierKt.c(composer, rowModifier)
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, rowPolicy2, setMeasurePolicy)
                Updater.d(composer, rowLocalMap2, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowHash2) {
                    ComposeNodeHelper.reconcile(rowHash2, composer, rowHash2, setKeyHash)
                }
                Updater.d(composer, rowMaterialized2, setModifier)
                val half2 = with(rowScope) { modifierCompanion.weight(0.5F, true) }
                val leftModifier2 = PaddingKt.j(half2, 0.0F, 0.0F, 8.0F, 0.0F, 11)
                composer.V(1510503961)
                var remembered3 = composer.rememberedValue()
                if (remembered3 == empty) {
                    remembered3 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered3)
                }
                val onClick3 = remembered3 as Function0<Unit>
                composer.L()
                // The secondary, tertiary, danger and utility buttons all use 27654 and 4 on the
                // left and 28038 and 0 on the right. The primary pair uses 221232 and 9 on the
                // left and 224304 and 1 on the right.
                button.secondaryButton(leftModifier2, false, onClick3, composer, 27654, 4)
                val rightModifier2 = PaddingKt.j(half2, 8.0F, 0.0F, 0.0F, 0.0F, 14)
                composer.V(1510511065)
                var remembered4 = composer.rememberedValue()
                if (remembered4 == empty) {
                    remembered4 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered4)
                }
                val onClick4 = remembered4 as Function0<Unit>
                composer.L()
                button.secondaryButton(rightModifier2, false, onClick4, composer, 28038, 0)
                composer.endNode()

                val rowPolicy3 = RowKt.a(start, top, composer, 0)
                val rowHash3 = composer.compoundKeyHash
                val rowLocalMap3 = composer.currentCompositionLocalMap
                val rowMaterialized3 = ComposedModifierKt.c(composer, rowModifier)
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, rowPolicy3, setMeasurePolicy)
                Updater.d(composer, rowLocalMap3, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowHash3) {
                    ComposeNodeHelper.reconcile(rowHash3, composer, rowHash3, setKeyHash)
                }
                Updater.d(composer, rowMaterialized3, setModifier)
                val half3 = with(rowScope) { modifierCompanion.weight(0.5F, true) }
                val leftModifier3 = PaddingKt.j(half3, 0.0F, 0.0F, 8.0F, 0.0F, 11)
                composer.V(1510518489)
                var remembered5 = composer.rememberedValue()
                if (remembered5 == empty) {
                    remembered5 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered5)
                }
                val onClick5 = remembered5 as Function0<Unit>
                composer.L()
                button.tertiaryButton(leftModifier3, false, onClick5, composer, 27654, 4)
                val rightModifier3 = PaddingKt.j(half3, 8.0F, 0.0F, 0.0F, 0.0F, 14)
                composer.V(1510525529)
                var remembered6 = composer.rememberedValue()
                if (remembered6 == empty) {
                    remembered6 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered6)
                }
                val onClick6 = remembered6 as Function0<Unit>
                composer.L()
                button.tertiaryButton(rightModifier3, false, onClick6, composer, 28038, 0)
                composer.endNode()

                val rowPolicy4 = RowKt.a(start, top, composer, 0)
                val rowHash4 = composer.compoundKeyHash
                val rowLocalMap4 = composer.currentCompositionLocalMap
                val rowMaterialized4 = ComposedModifierKt.c(composer, rowModifier)
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, rowPolicy4, setMeasurePolicy)
                Updater.d(composer, rowLocalMap4, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowHash4) {
                    ComposeNodeHelper.reconcile(rowHash4, composer, rowHash4, setKeyHash)
                }
                Updater.d(composer, rowMaterialized4, setModifier)
                val half4 = with(rowScope) { modifierCompanion.weight(0.5F, true) }
                val leftModifier4 = PaddingKt.j(half4, 0.0F, 0.0F, 8.0F, 0.0F, 11)
                composer.V(1510532985)
                var remembered7 = composer.rememberedValue()
                if (remembered7 == empty) {
                    remembered7 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered7)
                }
                val onClick7 = remembered7 as Function0<Unit>
                composer.L()
                button.dangerButton(leftModifier4, false, onClick7, composer, 27654, 4)
                val rightModifier4 = PaddingKt.j(half4, 8.0F, 0.0F, 0.0F, 0.0F, 14)
                composer.V(1510540057)
                var remembered8 = composer.rememberedValue()
                if (remembered8 == empty) {
                    remembered8 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered8)
                }
                val onClick8 = remembered8 as Function0<Unit>
                composer.L()
                button.dangerButton(rightModifier4, false, onClick8, composer, 28038, 0)
                composer.endNode()

                val rowPolicy5 = RowKt.a(start, top, composer, 0)
                val rowHash5 = composer.compoundKeyHash
                val rowLocalMap5 = composer.currentCompositionLocalMap
                val rowMaterialized5 = ComposedModifierKt.c(composer, rowModifier)
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, rowPolicy5, setMeasurePolicy)
                Updater.d(composer, rowLocalMap5, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowHash5) {
                    ComposeNodeHelper.reconcile(rowHash5, composer, rowHash5, setKeyHash)
                }
                Updater.d(composer, rowMaterialized5, setModifier)
                val half5 = with(rowScope) { modifierCompanion.weight(0.5F, true) }
                val leftModifier5 = PaddingKt.j(half5, 0.0F, 0.0F, 8.0F, 0.0F, 11)
                composer.V(1510547769)
                var remembered9 = composer.rememberedValue()
                if (remembered9 == empty) {
                    remembered9 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered9)
                }
                val onClick9 = remembered9 as Function0<Unit>
                composer.L()
                // The utility pair is called through Button.Utility rather than through Button
                // itself.
                val utility = Button.Utility
                utility.utilityButton(leftModifier5, false, onClick9, composer, 27654, 4)
                val rightModifier5 = PaddingKt.j(half5, 8.0F, 0.0F, 0.0F, 0.0F, 14)
                composer.V(1510555097)
                var remembered10 = composer.rememberedValue()
                if (remembered10 == empty) {
                    remembered10 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered10)
                }
                val onClick10 = remembered10 as Function0<Unit>
                composer.L()
                utility.utilityButton(rightModifier5, false, onClick10, composer, 28038, 0)
                // The first endNode closes row five and the second closes the outer column.
                // Removing either one leaves the started and ended nodes unbalanced.
                composer.endNode()
                composer.endNode()
            }
        }, -704990343, false)

        @JvmField
        val buttonsSurfaceContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // This follows the same surface pattern as surfaceContent, but the content is
                // buttonRowsContent.
                val background = Gds.colors(composer).surfaces().background()
                SurfaceKt.a(SizeKt.c, null, background, 0L, 0.0F, 0.0F, null, buttonRowsContent, composer, 12582918, 122)
            }
        }
    }

    /**
     * Close-icon sample. CloseKt.a() is called on every run that is not skipped.
     */
    object ChipsKt {

        @JvmField
        val closeIconContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val closeIcon = CloseKt.a()
                val modifier = PaddingKt.j(Modifier, 0.0F, 0.0F, 12.0F, 0.0F, 11)
                // The icon call gets the close vector, a null second argument and a modifier from
                // SizeKt.m at 20.0F. That modifier is layered on PaddingKt.j with 12.0F in its
                // third float.
                androidx.compose.material3.IconKt.b(closeIcon, null, SizeKt.m(modifier, 20.0F), 0L, composer, 48, 8)
            }
        }
    }

    object DataMetricsKt {

        /**
         * Takes a String, the composer and the changed mask. It uses the same 0x11-and-16 skip
         * test as boxContent.
         */
        @JvmField
        val metricContent: ComposableLambdaImpl = ComposableLambdaImpl({ value: String, composer: Composer, changed: Int ->
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            }
        }, 169571378, false)
    }

    object DialogsKt {

        /**
         * A single dialog sample. Two click handlers are remembered and passed to
         * Dialog.SimpleAlertDialog.
         */
        @JvmField
        val dialogContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The confirm and cancel handlers live in groups keyed -1928666895 and
                // -1928665871. Each is created as DropdownIconAction(4), but they are stored as
                // separate objects.
                composer.V(-1928666895)
                var remembered1 = composer.rememberedValue()
                val empty = Composer.Empty
                if (remembered1 == empty) {
                    remembered1 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered1)
                }
                val onConfirm = remembered1 as Function0<Unit>
                composer.L()
                composer.V(-1928665871)
                var remembered2 = composer.rememberedValue()
                if (remembered2 == empty) {
                    remembered2 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered2)
                }
                val onCancel = remembered2 as Function0<Unit>
                composer.L()
                // The arguments are: false, the title, the question, false, then onConfirm, the
                // "Cancel" label and onCancel. The last int, 906166704, is the only flags value
                // passed.
                Dialog.SimpleAlertDialog(false, "Please Confirm", "Should I continue with the current action?", false,
                    onConfirm, "Cancel", onCancel, composer, 906166704)
            }
        }, -1071332017, false)

        @JvmField
        val dialogSurfaceContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val background = Gds.colors(composer).surfaces().background()
                // This follows the same surface pattern as surfaceContent, but the content is
                // dialogContent.
                SurfaceKt.a(SizeKt.c, null, background, 0L, 0.0F, 0.0F, null, dialogContent, composer, 12582918, 122)
            }
        }
    }

    object DropdownSelectKt {

        /**
         * Chevron icon for the dropdown. The chevron_down drawable is loaded through
         * PainterResources_androidKt.a on every run that is not skipped.
         */
        @JvmField
        val chevronIconContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The tint is read from Gds.colors(composer).icons().tint.value at call time, so
                // it follows the current Gds colors instead of a value fixed in this field.
                androidx.compose.material3.IconKt.a(PainterResources_androidKt.a(R.drawable.chevron_down, composer, 0),
                    null, null, Gds.colors(composer).icons().tint.value, composer, 48, 4)
            }
        }, -1282630212, false)
    }

    /**
     * Two parallel sample columns. iconRowsContent uses smallIconContent and largeIconContent,
     * while listRowsContent uses the two tinted lambdas. Each column has its own surface wrapper.
     */
    object ListRowsKt {

        /**
         * Uses the ic_baseline_adb_24 drawable. It is sized by passing 24.0F to both SizeKt.d and
         * SizeKt.q and tinted with Gds content().primary().
         */
        @JvmField
        val smallIconContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val painter = PainterResources_androidKt.a(R.drawable.ic_baseline_adb_24, composer, 0)
                val tint = Gds.colors(composer).content().primary()
                androidx.compose.material3.IconKt.a(painter, null, SizeKt.q(SizeKt.d(Modifier, 24.0F), 24.0F), tint,
                    composer, 432, 0)
            }
        }, -104468487, false)

        /**
         * Same drawable and tint source as smallIconContent. Only the size differs: 48.0F in place
         * of 24.0F, passed to both SizeKt.d and SizeKt.q.
         */
        @JvmField
        val largeIconContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val painter = PainterResources_androidKt.a(R.drawable.ic_baseline_adb_24, composer, 0)
                val tint = Gds.colors(composer).content().primary()
                androidx.compose.material3.IconKt.a(painter, null, SizeKt.q(SizeKt.d(Modifier, 48.0F), 48.0F), tint,
                    composer, 432, 0)
            }
        }, 246339759, false)

        /**
         * Emits one column holding five list rows with spacer calls between them. Only the two
         * rows that take a click lambda need remembered state.
         */
        @JvmField
        val iconRowsContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val policy = ColumnKt.a(Arrangement.c, Alignment.Companion.m, composer, 0)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifierCompanion = Modifier
                val materialized = ComposedModifierKt.c(composer, modifierCompanion)
                val constructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    ComposeNodeHelper.reconcile(hash, composer, hash, setKeyHash)
                }
                Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                composer.V(1500457584)
                var remembered1 = composer.rememberedValue()
                val empty = Composer.Empty
                if (remembered1 == empty) {
                    remembered1 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered1)
                }
                val onClick1 = remembered1 as Function0<Unit>
                composer.L()
                val listRow = ListRow
                // The handler group keyed 1500457584 stores one DropdownIconAction(4).
                // oneLineClickable receives that same instance on every pass.
                listRow.oneLineClickable(null, false, onClick1, composer, 905969670, 254)
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                composer.V(1500463760)
                var remembered2 = composer.rememberedValue()
                if (remembered2 == empty) {
                    remembered2 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered2)
                }
                val onClick2 = remembered2 as Function0<Unit>
                composer.L()
                listRow.twoLine(null, false, null, onClick2, composer, 54, 54, 1020)
                // Two SpacerKt.a calls follow each other here, while every other gap in this
                // column has a single call.
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                // This twoLine gets an icon lambda and a null handler, so it needs no remember
                // group. The twoLine before it is the opposite case: a handler and no icon.
                listRow.twoLine(null, false, smallIconContent, null, composer, 12582966, 48, 1916)
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                listRow.multiLineWithDefaults(null, false, largeIconContent, composer, 12583350)
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                // The Descriptor carries the same text under two keys, loading and label.
                // footerLoading is then called with 390 and 0 as its flags.
                val builder = Descriptor.Builder(null)
                val values = builder.values
                values.put("loading", "Loading...")
                values.put("label", "Loading...")
                listRow.footerLoading(builder.build(), composer, 390, 0)
                composer.endNode()
            }
        }, 1298772414, false)

        @JvmField
        val iconRowsSurfaceContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val background = Gds.colors(composer).surfaces().background()
                // This follows the same surface pattern as surfaceContent, but the content is
                // iconRowsContent.
                SurfaceKt.a(SizeKt.c, null, background, 0L, 0.0F, 0.0F, null, iconRowsContent, composer, 12582918, 122)
            }
        }

        /**
         * Same drawable and size as smallIconContent, but the tint is Gds icons().accent.value
         * instead of content().primary().
         */
        @JvmField
        val tintedSmallIconContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val painter = PainterResources_androidKt.a(R.drawable.ic_baseline_adb_24, composer, 0)
                val tint = Gds.colors(composer).icons().accent.value
                androidx.compose.material3.IconKt.a(painter, null, SizeKt.q(SizeKt.d(Modifier, 24.0F), 24.0F), tint,
                    composer, 432, 0)
            }
        }, -1009201393, false)

        /**
         * Same drawable and size as largeIconContent. Its tint also comes from
         * content().primary(), exactly as largeIconContent's does.
         */
        @JvmField
        val tintedLargeIconContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val painter = PainterResources_androidKt.a(R.drawable.ic_baseline_adb_24, composer, 0)
                val tint = Gds.colors(composer).content().primary()
                androidx.compose.material3.IconKt.a(painter, null, SizeKt.q(SizeKt.d(Modifier, 48.0F), 48.0F), tint,
                    composer, 432, 0)
            }
        }, -200119099, false)

        /**
         * Differs from iconRowsContent in three ways: it starts with two clickable one-line rows,
         * it has no doubled spacer, and it ends with footerLoading(null, …, 390, 2).
         */
        @JvmField
        val listRowsContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val start = Alignment.Companion.m
                val policy = ColumnKt.a(Arrangement.c, start, composer, 0)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifierCompanion = Modifier
                val materialized = ComposedModifierKt.c(composer, modifierCompanion)
                val constructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    ComposeNodeHelper.reconcile(hash, composer, hash, setKeyHash)
                }
                Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                composer.V(1052020468)
                var remembered1 = composer.rememberedValue()
                val empty = Composer.Empty
                if (remembered1 == empty) {
                    remembered1 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered1)
                }
                val onClick1 = remembered1 as Function0<Unit>
                composer.L()
                val listRow = ListRow
                listRow.oneLineClickable(null, false, onClick1, composer, 905969670, 254)
                composer.V(1052022772)
                var remembered2 = composer.rememberedValue()
                if (remembered2 == empty) {
                    remembered2 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered2)
                }
                val onClick2 = remembered2 as Function0<Unit>
                composer.L()
                // The second one-line row gets its own handler group keyed 1052022772, so it does
                // not share the instance given to the first row. Its trailing ints are 906166278
                // and 222.
                listRow.oneLineClickable(null, false, onClick2, composer, 906166278, 222)
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                composer.V(1052028980)
                var remembered3 = composer.rememberedValue()
                if (remembered3 == empty) {
                    remembered3 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered3)
                }
                val onClick3 = remembered3 as Function0<Unit>
                composer.L()
                listRow.twoLine(null, false, null, onClick3, composer, 54, 54, 1020)
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                listRow.twoLine(null, false, tintedSmallIconContent, null, composer, 12582966, 48, 1916)
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                listRow.multiLineWithDefaults(null, false, tintedLargeIconContent, composer, 12583350)
                SpacerKt.a(composer, PaddingKt.f(modifierCompanion, 16.0F))
                // Here footerLoading gets null and mask 2, whereas iconRowsContent passes a built
                // Descriptor and mask 0.
                listRow.footerLoading(null, composer, 390, 2)
                composer.endNode()
            }
        }, 948708948, false)

        @JvmField
        val listRowsSurfaceContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val background = Gds.colors(composer).surfaces().background()
                // This follows the same surface pattern as surfaceContent, but the content is
                // listRowsContent.
                SurfaceKt.a(SizeKt.c, null, background, 0L, 0.0F, 0.0F, null, listRowsContent, composer, 12582918, 122)
            }
        }
    }

    /**
     * Three snackbar samples. One forwards the SnackbarData it is given, and the other two build
     * their own.
     */
    object SnackbarKt {

        /**
         * dirty begins as changed. When its 6 bits are clear, it gains 4 if composer.U(data)
         * returns true, or 2 otherwise. For example, with changed = 0: dirty becomes 4 or 2,
         * neither matches 18 under mask 0x13, so Snackbar runs. With changed = 16 and U false:
         * dirty is 18, so the body is skipped if the composer allows it.
         */
        @JvmField
        val snackbarContent: Function3<SnackbarData, Composer, Int, Unit> = { data, composer, changed ->
            var dirty = changed
            if ((dirty and 6) == 0) {
                dirty = dirty or if (composer.U(data)) 4 else 2
            }
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Only dirty and 0xe is forwarded to Snackbar. For dirty = 4 that is 4, and for a
                // non-skipped dirty = 18 it is 2.
                Snackbar(data, null, composer, dirty and 0xe)
            }
        }

        @JvmField
        val longMessageSnackbarContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // A new SnackbarData object is built on every run that is not skipped. Its
                // duration is Indefinite, and the getters return the same message and action label
                // on every read.
                Snackbar(object : SnackbarData {
                    override val visuals: SnackbarVisuals = object : SnackbarVisuals {
                        override val duration: SnackbarDuration = SnackbarDuration.Indefinite

                        override val message: String
                            get() = "This is a longer message."

                        override val actionLabel: String
                            get() = "Action"
                    }

                    // Both callbacks do nothing. The object holds no state, so any performAction
                    // or dismiss call on it leaves the sample unchanged.
                    override fun performAction() {}

                    override fun dismiss() {}
                }, null, composer, 0)
            }
        }

        @JvmField
        val shortMessageSnackbarContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Identical to longMessageSnackbarContent except for the message string.
                Snackbar(object : SnackbarData {
                    override val visuals: SnackbarVisuals = object : SnackbarVisuals {
                        override val duration: SnackbarDuration = SnackbarDuration.Indefinite

                        override val message: String
                            get() = "Message text."

                        override val actionLabel: String
                            get() = "Action"
                    }

                    override fun performAction() {}

                    override fun dismiss() {}
                }, null, composer, 0)
            }
        }
    }

    object StatBitsKt {

        /**
         * Emits one column. Inside it are a spacer, four StatBit rows, another spacer, one more
         * StatBit and a final spacer. All five StatBit calls pass null in the second and fourth
         * arguments and use 390 and 26 as their ints.
         */
        @JvmField
        val statBitsContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val start = Alignment.Companion.m
                val policy = ColumnKt.a(Arrangement.c, start, composer, 0)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifierCompanion = Modifier
                val materialized = ComposedModifierKt.c(composer, modifierCompanion)
                val constructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    ComposeNodeHelper.reconcile(hash, composer, hash, setKeyHash)
                }
                Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                // The same spacing modifier object is reused by all three spacer calls.
                val spacing = PaddingKt.h(modifierCompanion, 0.0F, 8.0F, 1)
                SpacerKt.a(composer, spacing)
                StatBit("Total Time", null, "23:07", null, composer, 390, 26)
                StatBit("Elapsed Time", null, "23:07", null, composer, 390, 26)
                StatBit("Resting Calories", null, "33", null, composer, 390, 26)
                StatBit("XYZ Long Name Title", null, "XYZ Long Name", null, composer, 390, 26)
                SpacerKt.a(composer, spacing)
                StatBit("Est. Sweat Lost", null, "185 ml", null, composer, 390, 26)
                SpacerKt.a(composer, spacing)
                composer.endNode()
            }
        }, -974208129, false)

        @JvmField
        val statBitsSurfaceContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val background = Gds.colors(composer).surfaces().background()
                // This is the only surface wrapper that passes SizeKt.a instead of SizeKt.c. Every
                // other argument is the same as in the other wrappers.
                SurfaceKt.a(SizeKt.a, null, background, 0L, 0.0F, 0.0F, null, statBitsContent, composer, 12582918, 122)
            }
        }
    }

    object TagKt {

        @JvmField
        val tagContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Emits one Tag with a null first argument and 6 as its flags.
                Tag(null, composer, 6)
            }
        }
    }

    object TitleBarKt {

        /**
         * Emits one column of five TitleBar samples. They range from a title only, to a back icon
         * with action and overflow menus, to long wrapping titles.
         */
        @JvmField
        val titleBarContent: ComposableLambdaImpl = ComposableLambdaImpl({ composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val start = Alignment.Companion.m
                val policy = ColumnKt.a(Arrangement.c, start, composer, 0)
                val hash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifierCompanion = Modifier
                val materialized = ComposedModifierKt.c(composer, modifierCompanion)
                val constructor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.a()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.d(composer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.d(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    ComposeNodeHelper.reconcile(hash, composer, hash, setKeyHash)
                }
                Updater.d(composer, materialized, ComposeUiNode.SetModifier)
                val spacing = PaddingKt.h(modifierCompanion, 0.0F, 8.0F, 1)
                // dialogItem is built once per run and placed in both actionItems lists.
                // overflowItems holds the Help and Delete entries and is shared by the two title
                // bars that use a back icon.
                val dialogItem = TitleBarMenuItem("MENU_DIALOG", "Dialog",
                    VectorResources_androidKt.b(composer, R.drawable.ic_baseline_adb_24), 12)
                val overflowItems = ExtensionsKt.a(arrayOf(TitleBarMenuItem("MENU_HELP", "Help", null, 60),
                    TitleBarMenuItem("MENU_DELETE", "Delete", null, 60)))
                // The first two bars use no callbacks, so they need no remember groups. They
                // differ in whether a subtitle is passed and in their two trailing ints.
                TitleBar(null, "Title", null, null, null, null, null, null, null, composer, 48, 509)
                SpacerKt.a(composer, spacing)
                TitleBar(null, "Title", "Subtitle", null, null, null, null, null, null, composer, 432, 505)
                SpacerKt.a(composer, spacing)
                // The descriptor carries only navigateIconDescription. It is built once and shared
                // by both back-icon bars.
                val builder = Descriptor.Builder(null)
                builder.values.put("navigateIconDescription", "Navigate Back")
                val descriptor = builder.build()
                val backIcon = ArrowBackKt.a()
                // Each back-icon bar gets two groups. One stores a DropdownIconAction(4) for
                // navigation, and the other stores a MenuItemClickHandler for menu clicks.
                composer.V(-568242550)
                var remembered1 = composer.rememberedValue()
                val empty = Composer.Empty
                if (remembered1 == empty) {
                    remembered1 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered1)
                }
                val onNavigate1 = remembered1 as Function0<Unit>
                composer.L()
                val actionItems1 = ExtensionsKt.a(arrayOf(dialogItem))
                composer.V(-568237558)
                var remembered2 = composer.rememberedValue()
                if (remembered2 == empty) {
                    remembered2 = MenuItemClickHandler(21)
                    composer.updateRememberedValue(remembered2)
                }
                // The cast to Function1<TitleBarMenuItem, Unit> succeeds only if
                // MenuItemClickHandler implements that type. The four handlers are built with 21,
                // 22, 23 and 24 in turn.
                val onMenuClick1 = remembered2 as Function1<TitleBarMenuItem, Unit>
                composer.L()
                // The argument order is: icon, title, subtitle, descriptor, navigation handler,
                // action items, overflow items, menu handler, and a final null.
                TitleBar(backIcon, "Title", "Subtitle", descriptor, onNavigate1, actionItems1, overflowItems, onMenuClick1,
                    null, composer, 12607920, 256)
                SpacerKt.a(composer, spacing)
                val backIcon2 = ArrowBackKt.a()
                composer.V(-568223158)
                var remembered3 = composer.rememberedValue()
                if (remembered3 == empty) {
                    remembered3 = DropdownIconAction(4)
                    composer.updateRememberedValue(remembered3)
                }
                val onNavigate2 = remembered3 as Function0<Unit>
                composer.L()
                val actionItems2 = ExtensionsKt.a(arrayOf(dialogItem))
                composer.V(-568218166)
                var remembered4 = composer.rememberedValue()
                if (remembered4 == empty) {
                    remembered4 = MenuItemClickHandler(22)
                    composer.updateRememberedValue(remembered4)
                }
                val onMenuClick2 = remembered4 as Function1<TitleBarMenuItem, Unit>
                composer.L()
                TitleBar(backIcon2, "Title Title long long long long long long long long title",
                    "Subtitle Title long long long long long long long long long long long title", descriptor,
                    onNavigate2, actionItems2, overflowItems, onMenuClick2, null, composer, 12607920, 256)
                // This spacer builds a new modifier with the same values as spacing instead of
                // reusing that local.
                SpacerKt.a(composer, PaddingKt.h(modifierCompanion, 0.0F, 8.0F, 1))
                val helpItems1 = ExtensionsKt.a(arrayOf(TitleBarMenuItem("MENU_HELP", "Help", null, 60)))
                composer.V(-568207509)
                var remembered5 = composer.rememberedValue()
                if (remembered5 == empty) {
                    remembered5 = MenuItemClickHandler(23)
                    composer.updateRememberedValue(remembered5)
                }
                val onMenuClick3 = remembered5 as Function1<TitleBarMenuItem, Unit>
                composer.L()
                // The last two bars pass only a single-entry Help list and a menu handler. Each
                // builds its own list and remembers its own handler, and no spacer separates them.
                TitleBar(null, "Title long long long long long long long long title", null, null, null, helpItems1, null,
                    onMenuClick3, null, composer, 12582960, 349)
                val helpItems2 = ExtensionsKt.a(arrayOf(TitleBarMenuItem("MENU_HELP", "Help", null, 60)))
                composer.V(-568195925)
                var remembered6 = composer.rememberedValue()
                if (remembered6 == empty) {
                    remembered6 = MenuItemClickHandler(24)
                    composer.updateRememberedValue(remembered6)
                }
                val onMenuClick4 = remembered6 as Function1<TitleBarMenuItem, Unit>
                composer.L()
                TitleBar(null,
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam,",
                    null, null, null, helpItems2, null, onMenuClick4, null, composer, 12582960, 349)
                // This endNode closes the column. All five TitleBar calls and their spacers must
                // come before it.
                composer.endNode()
            }
        }, -1444366896, false)

        @JvmField
        val titleBarSurfaceContent: Function2<Composer, Int, Unit> = { composer, changed ->
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val background = Gds.colors(composer).surfaces().background()
                // This follows the same surface pattern as surfaceContent, but the content is
                // titleBarContent.
                SurfaceKt.a(SizeKt.c, null, background, 0L, 0.0F, 0.0F, null, titleBarContent, composer, 12582918, 122)
            }
        }
    }
}

/*
 * Test helpers for Compose screens under Robolectric, which runs them without a compose test rule: their semantics
 * nodes are read from the view that hosts them.
 */
package it.brinotor

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/** This node and every node below it, depth first. */
internal fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/** The node's own texts. */
internal fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** Every Compose host (a ComposeView, or a dialog's) in a view tree, the view itself included, in layout order. */
internal fun composeViews(view: View): List<AbstractComposeView> = (view as? AbstractComposeView)?.let { listOf(it) }
    ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeViews(g.getChildAt(it)) } }.orEmpty()

/** The first Compose host in a view tree, the view itself included. */
internal fun composeView(view: View): AbstractComposeView? = composeViews(view).firstOrNull()

/** Every semantics node of the first ComposeView in a view tree; empty before it has composed. */
internal fun composeNodes(view: View?): List<SemanticsNode> =
    ((view?.let { composeView(it) })?.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()

/** The first clickable node that holds a node meeting [holds], or null. */
internal fun List<SemanticsNode>.clickableHolding(holds: (SemanticsNode) -> Boolean): SemanticsNode? =
    firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any(holds) }

/** Runs the node's click action. */
internal fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

/** The first text field that holds a node meeting [holds] (its label), or null. */
internal fun List<SemanticsNode>.fieldHolding(holds: (SemanticsNode) -> Boolean): SemanticsNode? =
    firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null && n.all().any(holds) }

/** Types [text] into the field, as the keyboard would. */
internal fun SemanticsNode.type(text: String) = config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

/** The text the field shows. */
internal fun SemanticsNode.fieldText(): String? = config.getOrNull(SemanticsProperties.EditableText)?.text

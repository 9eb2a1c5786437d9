/*
 * Shows a purchase-invitation banner that can be swiped away over a red background with a delete
 * icon. A swipe in either direction calls onDismiss, then the banner snaps back to rest, so it
 * never stays off screen. The themed entry point wraps the screen in PosidoniaTheme. The file's
 * JVM class name is set explicitly for Java callers of these top-level functions.
 */
@file:JvmName("InvitationToPurchaseBannerKt")

package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import it.brinotor.posidonia.compose.PosidoniaTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun InvitationToPurchaseBannerScreen(onClick: () -> Unit, onDismiss: () -> Unit) {
  // Any target other than Default, meaning either swipe direction, fires onDismiss. Returning true
  // always accepts the change.
  val dismissState = rememberDismissState {
    if (it != DismissValue.Default) onDismiss()
    true
  }
  // Brings the banner back to its resting position after a swipe
  if (dismissState.currentValue != DismissValue.Default)
    // Keyed on Unit, the effect runs once while this branch is composed. snapTo resets without
    // animation, which brings the banner back and drops this branch.
    LaunchedEffect(Unit) {
      dismissState.snapTo(DismissValue.Default)
    }
  // A swipe must pass half the width before it counts as a dismissal.
  SwipeToDismiss(
      state = dismissState,
      dismissThresholds = { FractionalThreshold(0.5f) },
      background = {
        Box(
            modifier = Modifier.fillMaxSize().background(color = Color.Red),
            contentAlignment = Alignment.CenterEnd,
        ) {
          // The icon sits at the end edge because the Box aligns its content CenterEnd.
          Icon(
              imageVector = Icons.Filled.Delete,
              contentDescription = null,
              tint = Color.White,
          )
        }
      },
      dismissContent = {
        InvitationToPurchaseBannerButton(onClick = onClick, onDismiss = onDismiss)
      },
  )
}

@Composable
public fun InvitationToPurchaseBannerWithTheme(onDismiss: () -> Unit, onClick: () -> Unit) {
  PosidoniaTheme(false) {
    // The wrapper takes its parameters in the opposite order to the screen. Named arguments keep
    // each callback going to the right place.
    InvitationToPurchaseBannerScreen(
        onDismiss = onDismiss,
        onClick = onClick,)}
}

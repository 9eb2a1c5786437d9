package it.brinotor.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.AgeGateLogoUpdate
import unnamed.AisAlarmScreenLambda

// Composable lambdas shared by the dialogs in DialogsKt.
object `ComposableSingletons$DialogsKt` {
    /**
     * Each lambda is built once when this object initializes, so every composition of the dialogs
     * reuses the same instance.
     */
    val dialogTitle: @Composable () -> Unit = composableLambdaInstance(
        1643481301,
        false,
        AgeGateLogoUpdate(12)
    ) as @Composable () -> Unit
    val dialogText: @Composable () -> Unit = composableLambdaInstance(
        690279668,
        false,
        AgeGateLogoUpdate(13)
    ) as @Composable () -> Unit
    val dialogContent: @Composable () -> Unit = composableLambdaInstance(
        1502452891,
        false,
        AisAlarmScreenLambda(16)
    ) as @Composable () -> Unit
}

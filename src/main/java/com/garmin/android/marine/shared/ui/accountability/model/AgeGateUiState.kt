/*
 * Describes what the age gate shows: its status, title, message, loading mode, button and link
 * labels, an optional long-press exit message, and the action the main button sends. It is a
 * hand-written value class, so equals, hashCode and toString cover all ten fields, while copy
 * changes only four of them. A shorter String constructor fills in the loading mode and leaves the
 * remaining fields at their defaults.
 */
package com.garmin.android.marine.shared.ui.accountability.model

import com.garmin.android.marine.shared.ui.api.model.SharedUiState

class AgeGateUiState(
    val status: AgeGateStatus,
    val title: CharSequence,
    val message: CharSequence,
    val loadingMode: AgeGateLoadingMode,
    val mainButtonLabel: CharSequence,
    val secondaryButtonLabel: CharSequence? = null,
    val learnMoreLabel: CharSequence? = null,
    val playStoreLabel: CharSequence? = null,
    val exitLongPressMessage: CharSequence? = null,
    val mainButtonAction: AgeGateUiAction = AgeGateUiAction.EXIT,
) : SharedUiState {
    /**
     * A call with String arguments and no loadingMode resolves here, since the primary constructor
     * has no default for it. Here loadingMode becomes SHOW_CHECKING_UI, exitLongPressMessage stays
     * null and mainButtonAction is EXIT.
     */
    constructor(
        status: AgeGateStatus,
        title: String,
        message: String,
        mainButtonLabel: String,
        secondaryButtonLabel: String? = null,
        learnMoreLabel: String? = null,
        playStoreLabel: String? = null
    ) : this(
        status = status,
        title = title,
        message = message,
        loadingMode = AgeGateLoadingMode.SHOW_CHECKING_UI,
        mainButtonLabel = mainButtonLabel,
        secondaryButtonLabel = secondaryButtonLabel,
        learnMoreLabel = learnMoreLabel,
        playStoreLabel = playStoreLabel
    )

    /**
     * Only status, title, message and the main label can change. loadingMode, the optional labels,
     * exitLongPressMessage and mainButtonAction are carried over unchanged.
     */
    fun copy(
        status: AgeGateStatus = this.status,
        title: CharSequence = this.title,
        message: CharSequence = this.message,
        mainButtonLabel: CharSequence = this.mainButtonLabel,
    ) = AgeGateUiState(status, title, message, loadingMode, mainButtonLabel, secondaryButtonLabel, learnMoreLabel,
        playStoreLabel, exitLongPressMessage, mainButtonAction)

    /**
     * Text fields use their own equals, so a String and a non-String CharSequence with the same
     * characters count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgeGateUiState) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (loadingMode != other.loadingMode) return false
        if (mainButtonLabel != other.mainButtonLabel) return false
        if (secondaryButtonLabel != other.secondaryButtonLabel) return false
        if (learnMoreLabel != other.learnMoreLabel) return false
        if (playStoreLabel != other.playStoreLabel) return false
        if (exitLongPressMessage != other.exitLongPressMessage) return false
        if (mainButtonAction != other.mainButtonAction) return false
        return true
    }

    /**
     * Uses the same fields in the same order as equals, 31 per step, with 0 for each null label.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + loadingMode.hashCode()
        result = 31 * result + mainButtonLabel.hashCode()
        result = 31 * result + (secondaryButtonLabel?.hashCode() ?: 0)
        result = 31 * result + (learnMoreLabel?.hashCode() ?: 0)
        result = 31 * result + (playStoreLabel?.hashCode() ?: 0)
        result = 31 * result + (exitLongPressMessage?.hashCode() ?: 0)
        result = 31 * result + mainButtonAction.hashCode()
        return result
    }

    override fun toString(): String =
        "AgeGateUiState(" +
                "status=$status, " +
                "title=$title, " +
                "message=$message, " +
                "loadingMode=$loadingMode, " +
                "mainButtonLabel=$mainButtonLabel, " +
                "secondaryButtonLabel=$secondaryButtonLabel, " +
                "learnMoreLabel=$learnMoreLabel, " +
                "playStoreLabel=$playStoreLabel, " +
                "exitLongPressMessage=$exitLongPressMessage, " +
                "mainButtonAction=$mainButtonAction)"
}

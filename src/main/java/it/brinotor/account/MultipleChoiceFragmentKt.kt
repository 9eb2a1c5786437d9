/*
 * Declares module-internal constants: string keys whose values equal their own names, one integer
 * type code, and integer codes for one of two selections.
 */
@file:JvmName("MultipleChoiceFragmentKt")

package it.brinotor.account

internal const val MULTIPLE_CHOICE_TYPE_KEY = "MULTIPLE_CHOICE_TYPE_KEY"
internal const val NICKNAME_TYPE = 0

internal const val MULTIPLE_CHOICE_TITLE_KEY = "MULTIPLE_CHOICE_TITLE_KEY"

internal const val MULTIPLE_CHOICE_CONTENT_KEY = "MULTIPLE_CHOICE_CONTENT_KEY"

internal const val MULTIPLE_CHOICE_ONLY_ME_LABEL_KEY = "MULTIPLE_CHOICE_ONLY_ME_LABEL_KEY"

internal const val MULTIPLE_CHOICE_EVERYONE_LABEL_KEY = "MULTIPLE_CHOICE_EVERYONE_LABEL_KEY"

internal const val MULTIPLE_CHOICE_SELECTION_KEY = "MULTIPLE_CHOICE_SELECTION_KEY"

/**
 * Selection codes start at 1 rather than 0, so neither one equals NICKNAME_TYPE's value of 0.
 */
internal const val FIRST_SELECTION = 1

internal const val SECOND_SELECTION = 2

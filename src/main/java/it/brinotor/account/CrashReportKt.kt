/*
 * Declares top-level crash-report consent constants, which Java code reaches as static fields of
 * CrashReportKt.
 */
@file:JvmName("CrashReportKt")

package it.brinotor.account

const val CRASH_CONSENT_SHARED_PREF = "CRASH_CONSENT_SHARED_PREF"

const val CRASH_DEFAULT_VALUE = true

/*
 * Closes the what's-new screen by starting MainActivity with CLEAR_TOP and finishing the host;
 * ARG_POSITION is the bundle key used by both WhatsNewActivity and WhatsNewFragment.
 */
@file:JvmName("WhatsNewFragmentKt")

package it.brinotor

import android.content.Intent

internal fun WhatsNewFragment.closeWhatsNew() {
        activity?.apply {
            val intent = Intent(
                    this,
                    MainActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            startActivity(intent)
            finish()
        }
    }

internal const val ARG_POSITION = "arguments"

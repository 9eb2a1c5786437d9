package it.brinotor.common.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * This class aims to be used as starting activity in case of external entry point.
 * Both the launching intent and every new intent are forwarded to [handleIntent].
 */
abstract class ExternalEntryPointActivity : AppCompatActivity() {

    /**
     * Receives the launching intent and intents delivered to an existing instance; the final
     * overrides guarantee both paths reach it.
     */
    abstract fun handleIntent(intent: Intent)

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleIntent(this.intent)
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }
}

/*
 * Each property reads and writes one preferences key through NavSharedPreferencesHelper, storing
 * the constant's name. No value is cached, so a change takes effect on the next read.
 */
package it.brinotor.agesignals

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper

/**
 * Test answers for the age-signals check in builds that are not for the store, chosen on the debug page and kept in
 * the preferences: an age state (REAL asks the real service), the state of a significant change, and a problem.
 */
object AgeSignalsDebugOverride {
    enum class MockAgeState { REAL, CHILD, TEENAGER }

    enum class MockSignificantChangeState { APPROVED, PENDING, DECLINED }

    enum class MockProblem { NONE, NOT_SHARED, VERIFICATION_REQUIRED, NETWORK_ERROR }

    private const val MOCK_STATE = "AGE_SIGNALS_DEBUG_MOCK_STATE"
    private const val MOCK_SIGNIFICANT_CHANGE_STATE = "AGE_SIGNALS_DEBUG_MOCK_SIGNIFICANT_CHANGE_STATE"
    private const val MOCK_PROBLEM = "AGE_SIGNALS_DEBUG_MOCK_PROBLEM"

    @JvmStatic
    var mockAgeState: MockAgeState
        get() = read(MOCK_STATE, MockAgeState.REAL)
        set(value) = NavSharedPreferencesHelper.putString(MOCK_STATE, value.name)

    @JvmStatic
    var mockSignificantChangeState: MockSignificantChangeState
        get() = read(MOCK_SIGNIFICANT_CHANGE_STATE, MockSignificantChangeState.APPROVED)
        set(value) = NavSharedPreferencesHelper.putString(MOCK_SIGNIFICANT_CHANGE_STATE, value.name)

    @JvmStatic
    var mockProblem: MockProblem
        get() = read(MOCK_PROBLEM, MockProblem.NONE)
        set(value) = NavSharedPreferencesHelper.putString(MOCK_PROBLEM, value.name)

    /**
     * Reified so that enumValues works for the generic type. The stored name must match a constant
     * exactly; an unknown name, such as a renamed constant's old name, falls back to the default
     * (REAL, APPROVED or NONE).
     */
    private inline fun <reified E : Enum<E>> read(key: String, default: E): E {
        val name = NavSharedPreferencesHelper.getString(key, default.name)
        return enumValues<E>().firstOrNull { it.name == name } ?: default
    }
}

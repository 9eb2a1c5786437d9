/*
 * Wraps one engine status string behind a getter; it is empty until the JSON sets it.
 */
package uv.models;

/**
 * A status message of the engine (JSON {"status": "..."}), e.g. "consents_set_succeded" or
 * "LSCEditingStarted".
 */
public class Status {

    private String status = "";

    public String getStatus() {
        return status;
    }
}

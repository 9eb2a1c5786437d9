/*
 * Holds one engine download message: either a status name, empty by default, or byte counts from
 * which progress is downloaded / total.
 */
package uv.models;

/**
 * A tiles download or install status of the engine (JSON), e.g. {"status": "DownloadStarted"}, or
 * the progress of a download, e.g. {"downloaded": 1048576, "total": 4194304}.
 */
public class DownloadInstallStatus {

    public String status = "";
    /** Bytes done and bytes in all, while a chart download runs (its progress messages). */
    public double downloaded;
    /**
     * Stays 0 in status-only messages, where downloaded / total gives NaN or Infinity.
     */
    public double total;
}

package uv.models;

/**
 * A tiles download or install status of the engine (JSON), e.g. {"status": "DownloadStarted"}.
 */
public class DownloadInstallStatus {

    public String status = "";
}

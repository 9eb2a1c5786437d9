/*
 * Holds either a start-flow flag or a list of station urls; urls is null when absent.
 */
package uv.models;

import java.util.List;

/**
 * A tide correction message of the engine (JSON): a request to start the correction flow, or the
 * urls of the tide stations, nearest first when nearest is set.
 */
public class TideCorrection {

    public boolean startTideCorrectionFlow;
    public boolean nearest;
    public List<String> urls;
}

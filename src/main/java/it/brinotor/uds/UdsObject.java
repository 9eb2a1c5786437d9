/*
 * The Gson target for one server object, read by UdsHelper.parseUdsObject; the payload sits in the
 * nested sync record.
 */
package it.brinotor.uds;

import com.google.gson.annotations.SerializedName;

/**
 * One object of the user data sync server (JSON): its sync record with the GPX payload.
 */
public class UdsObject {

    @SerializedName("udsDataSync")
    private UdsDataSync udsDataSync = new UdsDataSync();

    public UdsDataSync getUdsDataSync() {
        return udsDataSync;
    }

    /**
     * What the server knows of an object: whether it was updated (else deleted), its type
     * (1 marker, 2 route, 3 track, 4 photo), its dates and, for an update read alone, its GPX.
     */
    public static class UdsDataSync {
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("update")
        private boolean update;
        @SerializedName("objType")
        private short objType;
        @SerializedName("modDate")
        private long modDate;
        @SerializedName("syncDate")
        private double syncDate;
        @SerializedName("gpxData")
        private String gpxData;

        public String getUuid() {
            return uuid;
        }

        public boolean isUpdate() {
            return update;
        }

        public short getObjType() {
            return objType;
        }

        public long getModDate() {
            return modDate;
        }

        public double getSyncDate() {
            return syncDate;
        }

        public String getGpxData() {
            // Null unless the reply carried the GPX.
            return gpxData;
        }
    }
}

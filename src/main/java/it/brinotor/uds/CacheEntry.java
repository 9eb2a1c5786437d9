/*
 * One sync job: an op code, the item it concerns and, for uploads, the object type, sync type and
 * modification date. A worker counts failed tries on it with incrementAttempt. The job id is drawn
 * once per instance and, as a serialized field, survives a save and reload of the cache layer.
 */
package it.brinotor.uds;

import java.io.Serializable;
import java.util.UUID;

/**
 * One job of user data sync, kept in the cache layer (and saved with it) until a worker finishes
 * it. Op codes: 100 send an object, 101 read the list of changes, 102 read one object.
 */
public class CacheEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each entry gets its own random id, so two jobs for the same item still differ.
     */
    private final String jobUUID = UUID.randomUUID().toString();
    private final short opCode;
    private final String itemUUID;
    private short objType;
    private short syncType;
    private final double modDate;
    private short attempts;

    public CacheEntry(short opCode, String itemUUID) {
        // Jobs that only read leave object type and sync type at -1 and the date at 0.
        this(opCode, (short) -1, (short) -1, itemUUID, 0);
    }

    public CacheEntry(short opCode, short objType, short syncType, String itemUUID, double modDate) {
        this.opCode = opCode;
        this.objType = objType;
        this.syncType = syncType;
        this.itemUUID = itemUUID;
        this.modDate = modDate;
    }

    public String getJobUUID() {
        return jobUUID;
    }

    public short getOpCode() {
        return opCode;
    }

    public String getItemUUID() {
        return itemUUID;
    }

    public short getObjType() {
        return objType;
    }

    public void setObjType(short objType) {
        this.objType = objType;
    }

    public short getSyncType() {
        return syncType;
    }

    public void setSyncType(short syncType) {
        this.syncType = syncType;
    }

    public double getModDate() {
        return modDate;
    }

    /** Counts one more failed try and returns how many there were. */
    public synchronized short incrementAttempt() {
        // Synchronized so that two concurrent failures both count: after 2 tries, two calls return
        // 3 and 4.
        return ++attempts;
    }

    @Override
    public String toString() {
        return "CacheEntry{job=" + jobUUID + ", op=" + opCode + ", item=" + itemUUID + ", objType=" + objType
                + ", syncType=" + syncType + ", modDate=" + modDate + ", attempts=" + attempts + '}';
    }
}

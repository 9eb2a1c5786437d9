/*
 * Copies the database to Paths.dbBackupPath; initBrinotor runs it on its own thread after an
 * upgrade, ignoring failures.
 */
package it.brinotor;

import it.brinotor.appcommons.Paths;
import it.brinotor.common.DBUtils;

class DbBackupRunnable implements Runnable {

    @Override
    public void run() {
        try {
            DBUtils.backupDatabase(BrinotorApplication.getContext(), Paths.dbBackupPath);
        } catch (Exception ex) {}
    }
}

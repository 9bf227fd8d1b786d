package app.core2.com.renderedideas.platform;

import javax.microedition.rms.RecordStore;

/**
 * Settings kept in RMS, one record store per key holding one UTF-8 record.
 */
public class Storage {

    /** The stored value, or null when the key has none. */
    public static String read(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                // Only record 1 is used. A store with no records reads as null, the same as a
                // missing store.
                return store.getNumRecords() == 0 ? null : new String(store.getRecord(1), "UTF-8");
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // Any failure reads as no value, including a store that doesn't exist, since it is
            // opened without create.
            return null;
        }
    }

    public static void write(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            // The first write adds record 1 and later writes overwrite it, so each store keeps one
            // record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Storage: cannot write " + key + ": " + e);
        }
    }
}

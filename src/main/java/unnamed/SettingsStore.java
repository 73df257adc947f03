package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Named settings, each one record in a record store of its name.
 */

public final class SettingsStore {

    /** The setting's value, or "" when it has none. */
    public static String read(String name) {
        byte[] record = GridMesh.readRecord(name);
        return record == null ? "" : new String(record);
    }

    public static void write(String name, String value) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException ex) {
        }
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = value.getBytes();
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
    }
}

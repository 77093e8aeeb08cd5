/*
 * Adds one record for each finished stage to the MIDlet's record store, creating the store the
 * first time. If the store fails, the error is printed and that stage is not saved.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The finished stages, one record each: pack, stage, then the ids of the differences found.
 */
class ProgressStore
{
    static final String STORE_NAME = "progress";

    static void save(int pack, int stage, int[] marks, int count)
    {
        byte[] record = new byte[2 + count];
        record[0] = (byte) pack;
        record[1] = (byte) stage;
        for (int i = 0; i < count; i++) {
            // Each id is cut to one byte, so an id above 127 reads back negative.
            record[2 + i] = (byte) marks[i];
        }
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("progress not saved: " + e);
        }
    }
}

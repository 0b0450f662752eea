/*
 * Saves strings as byte records in an MIDP record store and reads them back in id order; openStore
 * must come first, since adding, reading and closing all use the store it sets.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SaveRecord
{
	RecordStore recordStore;

	public void openStore(String name) throws RecordStoreException
	{
		recordStore=RecordStore.openRecordStore(name,true);
	}

	public void addRecord(String text) throws RecordStoreException
	{
		byte[] data=text.getBytes();
		recordStore.addRecord(data,0,data.length);
	}

	//The stored strings in the order they were added
	public Vector readRecords() throws RecordStoreException
	{
		Vector records=new Vector();
		// Ids start at 1; after three adds getNextRecordID is 4, so ids 1 to 3 are read.
		for(int id=1;id<recordStore.getNextRecordID();id++)
		{
			records.addElement(new String(recordStore.getRecord(id)));
		}
		return records;
	}

	public void closeStore() throws RecordStoreException
	{
		recordStore.closeRecordStore();
	}

	public void deleteStore(String name) throws RecordStoreException
	{
		RecordStore.deleteRecordStore(name);
	}
}

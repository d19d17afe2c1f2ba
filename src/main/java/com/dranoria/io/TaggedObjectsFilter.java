/*
 * Export filter for every object that carries one tag; as a Parcelable it holds only the tag
 * string. describe and export each run a fresh tag query and close the cursor in a finally block.
 * describe counts the rows for a plural message, and export visits each row's object until the
 * rows run out or the cancellation flag is set.
 */
package com.dranoria.io;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dranoria.Cancellation;
import com.dranoria.DataAccess;
import com.dranoria.resources.R;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.TagSupport;
import com.lanlenex.datastore.DataStoreException;

/**
* Exports objects that have a given tag.
* 
*/
public class TaggedObjectsFilter implements Filter {
    
	public static final Parcelable.Creator CREATOR = new Creator<TaggedObjectsFilter>() {

		@Override
		public TaggedObjectsFilter createFromParcel(Parcel in) {
			// Reads back the single string that writeToParcel writes.
			return new TaggedObjectsFilter(in.readString());
		}

		@Override
		public TaggedObjectsFilter[] newArray(int size) {
			return new TaggedObjectsFilter[size];
		}

	};
	
    private final String tag;
    	    
    public TaggedObjectsFilter(String tag) {
        this.tag = tag;
    }

    @Override
    public CharSequence getTitle() {
        return ExportSupport.getDefaultTitle();
    }
      
    @Override
    public CharSequence describe(Context context) throws DataStoreException {
    	final Cursor c = TagSupport.allObjects(tag);
    	try {
        	final int count = c.getCount();
        	// count picks the plural form and also fills the first format argument, with the tag
        	// as the second.
        	return context.getResources().getQuantityString(R.plurals.exporting_tagged_message, count,
        			count, tag);
    	} finally {
    		c.close();
    	}
    }
    
    @Override
    public void export(ExportVisitor v, Cancellation state) {
        try {
            final Cursor c = TagSupport.allObjects(tag);
            try {
                // Cancellation is checked before the first row and after each visited row, so a
                // cancel stops at the next row boundary and objects already visited stay exported.
                if (c.moveToFirst() && !state.isCancelled()) {
                    do {
                    	final DomainModel.AbstractMixin object = (DomainModel.AbstractMixin) DataAccess.get(
                    			TagSupport.fromCursor(c), DomainModel.AbstractMixin.class);
                        object.accept(v);
                    } while (c.moveToNext() && !state.isCancelled());
                }
            } finally {
                c.close();
            }
        } catch (DataStoreException e) {
            // Datastore failures leave as ExportException, after the finally block has closed the
            // cursor.
            throw new ExportException(e);
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(tag);
    }

}

/*
 * Export filter for an explicit list of object URIs; as a Parcelable it writes the URI array and
 * rebuilds the filter from it. The title is the first object's name, or the default export title
 * when there are no URIs. export loads each URI as a node and lets it accept the visitor, in array
 * order.
 */
package com.dranoria.io;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dranoria.Cancellation;
import com.dranoria.DataAccess;
import com.dranoria.resources.R;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataStoreException;

/**
* Exports selected object filter.
* 
*/
public class SelectedObjectFilter implements Filter {
	
	public static final Parcelable.Creator CREATOR = new Creator<SelectedObjectFilter>() {

		@Override
		public SelectedObjectFilter createFromParcel(Parcel in) {
			// The array comes back as Parcelable[] and is copied element by element, because
			// casting the array itself to Uri[] would fail at runtime.
			final Parcelable[] ids = in.readParcelableArray(getClass().getClassLoader());
			final Uri[] objectUris = new Uri[ids.length];
			for (int i = 0; i < ids.length; i++) {
				objectUris[i] = (Uri) ids[i];
			}
			return new SelectedObjectFilter(objectUris);
		}

		@Override
		public SelectedObjectFilter[] newArray(int size) {
			return new SelectedObjectFilter[size];
		}

	};

    private Uri[] uris;
    
    public SelectedObjectFilter(Uri... uris) {
        this.uris = uris;
    }
    
    @Override
    public CharSequence getTitle() {
        final CharSequence title;
        if (uris.length == 0) {
            title = ExportSupport.getDefaultTitle();
        } else {
            try {
                // Only the first URI is looked up, so with several objects selected the title
                // names just that one.
                final DomainModel.Node object = (DomainModel.Node) DataAccess.get(uris[0], DomainModel.Node.class);
                title = object.getName();
            } catch (DataStoreException e) {
                // Datastore failures are rethrown unchecked, since getTitle declares no checked
                // exception.
                throw new IllegalArgumentException(e);
            }
        }
        return title;
    }
    
    @Override
    public CharSequence describe(Context context) {
        final int count = uris.length;
        // count is passed twice: once to choose the plural form and once as the format argument.
        return context.getResources().getQuantityString(R.plurals.exporting_elements_message,
        		count, count);
    }
    
    @Override
    public void export(ExportVisitor v, Cancellation state) throws DataStoreException {
        for (Uri u : uris) {
        	final DomainModel.Node object;
            try {
                // A failed lookup stops the export at that URI with an IllegalArgumentException;
                // objects before it have already been visited.
                object = (DomainModel.Node) DataAccess.get(u, DomainModel.Node.class);
            } catch (DataStoreException e) {
                throw new IllegalArgumentException(e);
            }
            object.accept(v);
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelableArray(uris, flags);
    }

}

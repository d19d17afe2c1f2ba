/*
 * Offers to convert the database now or later and passes the choice to the hosting
 * ClassicHomeActivity. ViewBinder.bind connects the two click handlers to the views chosen by the
 * ImportOptions selectors. Both handlers cast the activity to ClassicHomeActivity, so the fragment
 * must be hosted by that activity type.
 */
package com.dranoria;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranoria.home.ClassicHomeActivity;
import com.dranoria.res.R;
import com.fenbeno.model.MessageSupport;
import com.lanlenex.bind.OnClick;
import com.lanlenex.bind.ViewBinder;
import com.lanlenex.bind.ViewSelector;
import com.lanlenex.datastore.DataStoreException;
import com.lanlenex.util.Logger;

public class AskDatabaseConvertFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.ask_database_convert, container, false);
        ViewBinder.bind(this, result);
        return result;
    }

    /**
     * Before deferring, shows a message explaining the choice. If building the message throws a
     * DataStoreException, the error is only logged and deferConvert still runs.
     */
    @OnClick(value = ImportOptions.ImportLater.class)
    public void onImportLaterClicked() {
        try {
            MessageSupport.newBuilder(getActivity())
                    .setTitle(R.string.convert_later_message_title)
                    .setText(R.string.convert_later_message_text)
                    .create();
        }
        catch (DataStoreException exception) {
            Logger.error("Failed to create message", exception);
        }
        ((ClassicHomeActivity)getActivity()).deferConvert();
    }

    @OnClick(value = ImportOptions.ImportNow.class)
    public void onImportNowClicked() {
        ((ClassicHomeActivity)getActivity()).startConvert();
    }

    private interface ImportOptions {

        static class ImportNow extends ViewSelector {

            public ImportNow() {
                id(R.id.import_now);
            }
        }

        static class ImportLater extends ViewSelector {

            public ImportLater() {
                id(R.id.import_later);
            }
        }
    }
}

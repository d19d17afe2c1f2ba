/*
 * Runs one server action named by a URI and shows its outcome. onCreateView binds the views and,
 * when a network is connected, starts an ActionTask that requests the URI through the app's API
 * client. The task stores a title and message taken from the response or the failure. onFinish
 * then switches the view switcher to its second page to show them and schedules a sync. The
 * close/cancel button finishes the host activity.
 */
package com.dranoria;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dranoria.R;
import com.fenbeno.client.ApiClient;
import com.fenbeno.share.SynchronizationService;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.util.ExceptionUtil;

import java.io.IOException;
import java.io.InputStreamReader;

public final class RunActionFragment extends Fragment {
    /**
     * Argument key under which the caller stores the action Uri as a Parcelable.
     */
    public static final String URI_ARG = "uri";

    @Bind(L.Switcher.class)
    ViewSwitcher switcher;

    @Bind(L.Title.class)
    TextView titleView;

    @Bind(L.Message.class)
    TextView messageView;

    @Bind(L.CloseCancel.class)
    Button closeButton;

    private ActionTask actionTask;

    /**
     * The same handler serves both labels of the button: cancel while the request runs, and close
     * once a result is shown.
     */
    @Bind(L.CloseCancel.class)
    public void onCLoseCancelClicked() {
        getActivity().finish();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedState) {
        final View view = inflater.inflate(R.layout.action_fragment, container, false);

        // Binds the annotated fields and the click handler to the inflated view. It has to run
        // before switcher or the text views are used below.
        Binder.bind(this, view);

        final ConnectivityManager manager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, hence the null check before isConnected.
        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no connection no task is started; the switcher moves to the result page and only
        // the error text is shown.
        if (networkInfo != null && networkInfo.isConnected()) {
            final Uri uri = getArguments().getParcelable(URI_ARG);

            actionTask = new ActionTask(getActivity(), uri);
            TaskRunner.execute(actionTask);
        } else {
            switcher.setDisplayedChild(1);
            closeButton.setText(R.string.close_text);
            titleView.setText(R.string.connection_error_title);
            messageView.setText(R.string.connection_error_message);
        }

        return view;
    }

    /**
     * title and message are written by onResponse, by onError or by the IOException branch in
     * onExecute, and onFinish reads them.
     */
    public class ActionTask extends BackgroundTask implements ApiClient.ResponseHandler {
        private final Context context;
        private Uri uri;

        private String title;
        private String message;

        ApiClient client;

        private ActionTask(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;

            client = new AppApiClient(context, null);
        }

        @Override
        protected void onPrepare() {
        }

        @Override
        public void onResponse(ApiClient.Response response) throws IOException {
            final int status = response.getStatus();
            // The title is the status message for the response's status code.
            title = response.getStatusMessage(status);
            // A JSON body must be an object with string fields "name" and "text", shown on two
            // lines: {"name":"Done","text":"Saved"} becomes "Done\nSaved". Any other content type
            // shows the raw body.
            if ("application/json".equals(response.getContentType())) {
                final JsonObject json = JsonElement.parse(new InputStreamReader(response.getContent()))
                        .asObject();

                message = json.get("name").asString() + "\n" +
                        json.get("text").asString();

            } else {
                message = response.getBody();
            }
            // Only status 200 requests an immediate sync; other statuses just show their message.
            if (status == 200) {
                SynchronizationService.requestSync(getActivity());
            }
        }

        @Override
        protected void onError(Exception e) {
            title = context.getString(R.string.oops);
            // The message fills the action_failed format with the exception's message.
            message = context.getString(
                    R.string.action_failed,
                    ExceptionUtil.getMessage(e));
        }

        @Override
        protected void onExecute() throws Exception {
            // An IOException from the request becomes the shown result here. Other exceptions
            // propagate out of onExecute.
            try {
                client.request(this, uri.toString());
            } catch (IOException e) {
                title = context.getString(R.string.action_failed_title);
                message = e.getLocalizedMessage();
            }
        }

        @Override
        protected void onFinish() {
            // When the fragment no longer has a view, the UI update is skipped, but the sync below
            // is still scheduled.
            if (getView() != null) {
                switcher.setDisplayedChild(1);
                closeButton.setText(R.string.close_text);
                titleView.setText(title);
                messageView.setText(message);
            }

            SynchronizationService.schedule(DranoRia.getInstance(), false);
        }
    }

    /**
     * Id bindings for the button, message, switcher and title used above.
     */
    private interface L {
        class CloseCancel extends IdBinding {
            public CloseCancel() {
                id(R.id.close_cancel);
            }
        }

        class Message extends IdBinding {
            public Message() {
                id(R.id.message);
            }
        }

        class Switcher extends IdBinding {
            public Switcher() {
                id(R.id.switcher);
            }
        }

        class Title extends IdBinding {
            public Title() {
                id(R.id.title);
            }
        }
    }
}

/*
 * Entry point for incoming URIs, with three outcomes. An http URI whose scheme-specific part
 * starts with the action prefix goes to a RunActionFragment in a full-screen frame. Otherwise, a
 * URI with exactly one path segment is read as a stream token; the matching local stream is
 * updated, or a remote one is created, then queued for sync and opened in ViewStreamActivity. Any
 * other URI shows an invalid-URL dialog, and cancelling it finishes the activity.
 */
package com.dranoria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dranoria.R;
import com.dranoria.streams.ViewStreamActivity;
import com.fenbeno.client.StreamToken;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.share.SynchronizationService;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityNotFoundException;
import com.lanlenex.util.ActionIntents;
import com.lanlenex.util.ObjectUtils;

import java.util.List;

public class RunCommandActivity extends Activity {
    private View container;

    private static final String FRAGMENT_TAG = "command_fragment";

    /**
     * Returns the text after the prefix, or null when the URI does not match; onCreate only checks
     * for null.
     */
    private String parseCommand(Uri uri) {
        return extractPath(
                uri,
                "http",
                "//www.share.example/a/");
    }

    /**
     * For an http URI the scheme-specific part begins with "//" and the host, which is why the
     * prefix starts with two slashes. "http:" + prefix + "abc" yields "abc". The scheme is
     * compared exactly as given.
     */
    private String extractPath(Uri uri, String scheme, String prefix) {
        if (scheme.equals(uri.getScheme())) {
            final String specificPart = uri.getSchemeSpecificPart();
            if (specificPart != null && specificPart.startsWith(prefix)) {
                return specificPart.substring(prefix.length());
            }
        }
        return null;
    }

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        container = new FrameLayout(this);
        container.setId(R.id.container);
        // -1 is MATCH_PARENT, so the container fills the window in both directions.
        setContentView(container, new FrameLayout.LayoutParams(-1, -1));

        final Uri uri = getIntent().getData();

        if (parseCommand(uri) != null) {
            final FragmentTransaction t = getFragmentManager().beginTransaction();

            final Bundle args = new Bundle();
            args.putParcelable(RunActionFragment.URI_ARG, uri);

            final Fragment f = RunActionFragment.instantiate(
                    RunCommandActivity.this,
                    RunActionFragment.class.getName(),
                    args);

            t.add(R.id.container, f, FRAGMENT_TAG);

            // The add is committed even if the activity's state has already been saved; the cost
            // is that it is not kept if that state is restored.
            t.commitAllowingStateLoss();
        } else {
            final List<String> segments = uri.getPathSegments();
            // Path "/abc" gives the single segment "abc", while "/a/b" falls through to the
            // invalid-URL dialog.
            if (segments.size() == 1) {
                final StreamToken streamKey = StreamToken.parse(segments.get(0));

                try {
                    DomainModel.Stream stream;
                    try {
                        // If no node matches, the catch below creates a remote stream from the
                        // token instead.
                        stream = (DomainModel.Stream) NodeSupport.findNode(streamKey);
                        if (stream.isDeleted()) {
                            stream.removeCategory();
                        }

                        // When the incoming token carries a key that differs from the stored one,
                        // the stored token is rebuilt with only its key replaced.
                        if (streamKey.hasKey()) {
                            final StreamToken oldToken = stream.getToken();

                            if (!ObjectUtils.equal(streamKey.getKey(), oldToken.getKey())) {
                                stream.setToken(
                                        oldToken.toBuilder()
                                                .setKey(streamKey.getKey())
                                                .build());
                            }
                        }
                        // The stream is written back only when one of the steps above changed it.
                        if (stream.isDirty()) {
                            stream.save();
                        }
                    } catch (EntityNotFoundException e) {
                        stream = StreamSupport.newRemoteStream(streamKey);
                    }
                    // Found and newly created streams alike are queued for sync before they are
                    // opened.
                    SynchronizationService.requestStreamSync(
                            this,
                            stream,
                            0L);

                    // finish() comes before the new activity starts, so this activity does not
                    // stay behind the stream view.
                    finish();
                    startActivity(ActionIntents.intentFor(this, ViewStreamActivity.class)
                            .setData(stream.getUri()));
                } catch (DataUnavailableException e) {
                    // On this path the activity is not finished; only the error is shown.
                    DranoRia.showError(RunCommandActivity.this, e);
                }
            } else {
                final AlertDialog.Builder invalid = new AlertDialog.Builder(this);
                invalid.setTitle(R.string.invalid_url_title);
                invalid.setMessage(R.string.invalid_url);
                // The dialog has no buttons, so cancelling it by back or by an outside touch is
                // the only way out, and that ends the activity.
                invalid.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                invalid.show();
            }
        }
    }
}

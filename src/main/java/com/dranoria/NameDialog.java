/*
 * Dialog fragment that asks for a name, prefilled with a starting value, and hands the edited text
 * back. newInstance stores title, name and callback in the argument bundle, and onCreate reads
 * them back. onCreateView inflates the bound layout and fills the text field. The bound Done
 * button passes the current text to the callback and dismisses. Keeping everything in the
 * arguments lets the framework rebuild the fragment through the empty constructor.
 */
package com.dranoria;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranoria.R;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;

import java.io.Serializable;

@Bind(NameDialog.L.Dialog.class)
public class NameDialog extends DialogFragment {
    private static final String TITLE_RES_KEY = "title_res";
    private static final String NAME_KEY = "name";
    private static final String CALLBACK_KEY = "callback";
    private int titleRes;
    private String name;
    private Callback callback;
    @Bind(L.Name.class)
    private TextView nameView;

    static NameDialog
    newInstance(int titleRes, String name,
            Callback callback) {
        final NameDialog dialog = new NameDialog();

        final Bundle args = new Bundle();
        args.putInt(TITLE_RES_KEY, titleRes);
        args.putString(NAME_KEY, name);
        // The callback travels in the bundle, which is why Callback extends Serializable.
        args.putSerializable(CALLBACK_KEY, callback);

        dialog.setArguments(args);

        return dialog;
    }

    public NameDialog() {
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The arguments must exist before this runs, so instances should come from newInstance
        // rather than the bare constructor.
        titleRes = getArguments().getInt(TITLE_RES_KEY);
        name = getArguments().getString(NAME_KEY);
        callback = (Callback) getArguments().getSerializable(CALLBACK_KEY);

        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().setTitle(titleRes);

        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // nameView is used right after this call, so it relies on this call to bind the field.
        final View v = Binder.inflate(getActivity(), container, this);

        nameView.setText(name);

        return v;
    }

    /**
     * The text is read at click time, so any edits are passed on. dismiss() runs after the
     * callback returns.
     */
    @Bind(L.Done.class)
    public void onDoneClicked() {
        callback.onNameChosen(this, nameView.getText().toString());

        dismiss();
    }

    public interface Callback extends Serializable {
        void onNameChosen(NameDialog source, String name);
    }

    /**
     * Id bindings for the dialog layout, the Done button and the name field used above.
     */
    interface L {
        class Dialog extends IdBinding {
            public Dialog() {
                id(R.layout.rename_dialog);
            }
        }

        class Done extends IdBinding {
            public Done() {
                id(R.id.done);
            }
        }

        class Name extends IdBinding {
            public Name() {
                id(R.id.name);
            }
        }
    }
}

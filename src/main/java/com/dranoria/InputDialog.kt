/*
 * Dialog fragment that shows a message and an editable text field, then sends the entered text
 * back through the activity-scoped ListenerViewModel. newInstance stores the values as arguments,
 * which onCreate reads back. onCreateView inflates the binding, and onViewCreated fills it. The
 * done action is registered through PermissionBinder, which also takes the attach, binding and
 * action calls. When it runs, it appends the text to the callback token and dismisses the dialog.
 */
package com.dranoria

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.binding.RenameDialogBinding
import androidx.viewbinding.ViewBinding
import com.dranoria.util.ActionHost
import com.dranoria.util.Callables
import com.dranoria.util.PermissionBinder
import com.dranoria.R

class InputDialog : DialogFragment(), ActionHost {

    private var titleRes: Int = 0
    private var message: String? = null
    private var input: String? = null
    private lateinit var callback: Callables.CallbackToken
    private lateinit var binding: RenameDialogBinding

    private val permissionBinder = PermissionBinder()
    private val viewModel by activityViewModels<ListenerViewModel>()

    init {
        // The block needs both callback and binding, which are lateinit. Running it before
        // onCreate and onCreateView have finished throws UninitializedPropertyAccessException.
        runWithPermission(R.id.done) { submitInput(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needs the binding assigned in onCreateView, which runs before this method.
        binding.message.text = message
        binding.input.setText(input)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        permissionBinder.attach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requireArguments().let { args ->
            titleRes = args.getInt(TITLE_RES_KEY)
            message = args.getString(MESSAGE_KEY)
            input = args.getString(INPUT_KEY)
            // Throws if the token is absent. Arguments built by newInstance always contain it.
            callback = args.getParcelable(CALLBACK_KEY)!!
        }
        super.onCreate(savedInstanceState)
    }

    override fun bindBinding(binding: ViewBinding) {
        permissionBinder.bindBinding(binding)
    }

    override fun hasPermission(id: Int): Boolean {
        return permissionBinder.hasPermission(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog is null when the fragment is not shown as a dialog, and this then throws.
        dialog!!.setTitle(titleRes)
        binding = RenameDialogBinding.inflate(inflater, container, false)
        bindBinding(binding)
        return binding.root
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        permissionBinder.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        permissionBinder.bindActions(view)
    }

    companion object {

        private const val TITLE_RES_KEY = "title_res"
        private const val INPUT_KEY = "input"
        private const val MESSAGE_KEY = "message"
        private const val CALLBACK_KEY = "callback"

        /**
         * A null input or message is stored as-is and shown as empty text.
         */
        fun newInstance(titleRes: Int, input: String?, message: String?, callback: Callables.CallbackToken): InputDialog {
            return InputDialog().apply {
                arguments = Bundle().apply {
                    putInt(TITLE_RES_KEY, titleRes)
                    putString(INPUT_KEY, input)
                    putString(MESSAGE_KEY, message)
                    putParcelable(CALLBACK_KEY, callback)
                }
            }
        }

        /**
         * The companion can read the instance's private members, so the init block passes the
         * dialog itself here. The call is sent before dismiss, while binding and callback are
         * still available.
         */
        private fun submitInput(dialog: InputDialog) {
            dialog.viewModel.call(dialog.callback.withArgs(dialog.binding.input.text.toString()))
            dialog.dismiss()
        }

    }

}

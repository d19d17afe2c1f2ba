/*
 * Drives a panel where the user picks a folder tree and imports a database from it, with progress
 * and summary pages. Button handlers are paired with view ids at construction through the
 * delegated action host, then bound once the view exists. The activity-scoped view model runs the
 * import, and its state flow, collected while started, chooses the switcher page and its message.
 */
package com.dranoria.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.ConvertDatabaseFragmentBinding
import com.dranoria.BrowseResourceActivity
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.util.StoragePath
import kotlinx.coroutines.launch

// Action binding, including onAttach, is delegated to PermissionBinder.
class ConvertDatabaseFragment : Fragment(), ActionHost by PermissionBinder() {

    private lateinit var binding: ConvertDatabaseFragmentBinding

    private val viewModel: SelectStorageViewModel by activityViewModels()

    /**
     * Registered during construction, because result launchers must be registered before the
     * fragment is started.
     */
    private val pickDatabaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onPickResult(result)
    }

    /**
     * Pairs each view id with its handler; the toggle and title ids both lead to showing the
     * intro.
     */
    init {
        runWithPermission(GpsResources.Id.pick, ::pickDatabase)
        runWithPermission(GpsResources.Id.close, ::collapsePanel)
        runWithPermission(GpsResources.Id.stop, ::stopProcessing)
        runWithPermission(GpsResources.Id.toggle, ::onToggle)
        runWithPermission(GpsResources.Id.title, ::onToggle)
        runWithPermission(GpsResources.Id.more_info, ::showConvertInfo)
    }

    private fun collapsePanel() {
        setPage(Page.COLLAPSED)
    }

    private fun stopProcessing() {
        viewModel.cancel()
    }

    private fun showConvertInfo() {
        BrowseResourceActivity.startForResource(requireContext(), GpsResources.Raw.convert_info)
    }

    private fun onToggle() {
        viewModel.showIntro()
    }

    private fun pickDatabase() {
        // Opens the system picker for a directory tree, starting at the external storage root.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(StoragePath.externalRoot().root))

        pickDatabaseLauncher.launch(intent)
    }

    private fun onPickResult(result: ActivityResult) {
        // A cancelled pick does nothing; on success the returned tree URI must be non-null, and
        // the import runs in lifecycleScope, so it is cancelled if the fragment is destroyed.
        if (result.resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch {
                viewModel.startImport(requireActivity(), result.data!!.data!!)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Actions are bound here because the views they target exist only after onCreateView.
        bindActions(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection runs only while started and resumes on each return to started; binding is
            // touched only then, after onCreateView has assigned it.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.convertState.collect { state ->
                    state.page?.let { page ->
                        setPage(page)
                        when(page) {
                            Page.PROGRESS -> binding.progressMessage.text = state.progressMessage
                            Page.SUMMARY -> binding.summaryMessage.text = state.progressMessage
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = ConvertDatabaseFragmentBinding.inflate(layoutInflater, container, false)

        return binding.root

    }

    fun setPage(page: Page) {
        // Skips assignment when the page is already shown, so repeated states for one page leave
        // the switcher alone.
        if (binding.switcher.displayedChild != page.index) {
            binding.switcher.displayedChild = page.index
        }
    }
}

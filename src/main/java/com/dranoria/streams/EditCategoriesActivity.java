/*
 * Shows a stream's categories in a drag-sortable list where the user can reorder them, select
 * several for marking or deletion, or tap one to edit its style or return it to a picking caller.
 * onCreate loads the stream named by the intent's data URI, and CategoryLoader fills the
 * SelectionAdapter from that stream. While resumed, a model listener reloads the stream when a
 * change affects its URI. Every DataUnavailableException is passed to the StorageObserver, whose
 * callbacks show or hide the busy view. Listeners are registered in onResume only when storage is
 * available, and they are dropped again in onPause.
 */
package com.dranoria.streams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranoria.DecoratedActivity;
import com.dranoria.EntityLoader;
import com.dranoria.MarkHelper;
import com.dranoria.StorageObserver;
import com.dranoria.core.R;
import com.dranoria.id.HasCopyId;
import com.dranoria.id.HasDeleteId;
import com.dranoria.id.HasSdCardBusyId;
import com.dranoria.util.ListViewEx;
import com.dranoria.util.SelectionAdapter;
import com.dranoria.util.StoragePath;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.ModelObserver;
import com.fenbeno.model.Style;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.BindFlag;
import com.lanlenex.bind.Binder;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.id.HasListId;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Set;

public class EditCategoriesActivity extends DecoratedActivity implements ActionMode.Callback,
        StorageObserver.StorageListener, DragSortListView.DropListener, DragSortListView.DragListener {

    /**
     * Receives this activity as its StorageListener, so the storage callbacks below come through
     * it; dispatchStorageState is used after every failed load or save.
     */
    protected final StorageObserver storageObserver = new StorageObserver(this);

    @Bind(HasListId.List.class) private ListViewEx listView;
    @Bind(com.dranoria.id.HasListId.Loading.class) private View loadingView;
    @Bind(HasSdCardBusyId.SdCardBusy.class) @BindFlag(false) private View busyView;

    /**
     * Stays null until the first successful load, which is why modelListener checks it before
     * reading the URI.
     */
    protected DomainModel.Stream stream;

    private LifecycleHelper lifecycleHelper;

    private CategoryLoader categoryLoader;

    private SelectionAdapter adapter;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            handleItemClick((ListView) parent, view, position, id);
        }
    };

    /**
     * Stays null unless onResume found storage available, so onPause must check it before
     * unregistering.
     */
    private ModelObserver.Registration subscription;

    // Reloads the stream whenever a model change touches it.
    private final ModelObserver.Listener modelListener = new ModelObserver.ListenerAdapter() {
        @Override
        public void onChange(ModelObserver.Change event) {
            try {
                if (stream != null && event.affects(stream.getUri())) {
                    loadStream(stream.getUri());
                }
            } catch (DataUnavailableException e) {
                storageObserver.dispatchStorageState();
            }
        }
    };

    private void loadStream(final Uri uri) throws DataUnavailableException {
        // The stream is read again from storage rather than patched, and the category list is then
        // rebuilt from the fresh object.
        stream = EntityLoader.load(uri, DomainModel.Stream.class);
        reloadCategories();
    }

    @Bind(HasCopyId.Mark.class)
    private void onMarkClicked() {
        MarkHelper.mark(this, getSelectedUris());
        // Finishing the action mode clears the selection through onDestroyActionMode once the
        // marked items have been handled.
        actionMode.finish();
    }

    /**
     * Builds an array the size of the selection and fills it in the iteration order of the
     * position set, resolving each position to its category URI.
     */
    private Uri[] getSelectedUris() {
        final Set<Integer> selectedIds = adapter.getSelectedPositions();
        final Uri[] uris = new Uri[selectedIds.size()];
        int i = 0;
        for (final int selectedId : selectedIds) {
            uris[i++] = ((CategoryItem) adapter.getItem(selectedId)).getUri();
        }
        return uris;
    }

    private void reloadCategories() {
        try {
            // If this fails, the list keeps its previous contents and only the storage state is
            // broadcast.
            categoryLoader.load(stream);
        } catch (DataUnavailableException e) {
            storageObserver.dispatchStorageState();
        }
    }

    @Override
    public void drop(int from, int to) {
        if (from != to) {
            // Any open action mode is closed first, because its selected positions would point at
            // different categories once the order changes.
            if (this.actionMode != null) {
                this.actionMode.finish();
            }
            // Both keys are read before the edit, so the dragged category is moved relative to the
            // one that sat at the drop position; for example, dragging position 3 onto position 1
            // moves the key at 3 next to the key at 1.
            final String beforeKey = ((CategoryItem) adapter.getItem(from)).getKey();
            final String afterKey = ((CategoryItem) adapter.getItem(to)).getKey();
            Style.Editor style = stream.getStyleObj().edit();
            try {
                style.moveCategory(beforeKey, afterKey);
            } finally {
                // The stream is saved only if the editor reports a change, and the finally block
                // means this check runs even when moveCategory throws.
                if (style.isModified()) {
                    try {
                        stream.save();
                    } catch (DataUnavailableException e) {
                        storageObserver.dispatchStorageState();
                    }
                }
            }
            // The rebuilt list reflects the saved order, so adapter positions line up with the
            // stored categories again.
            reloadCategories();

        }
    }

    protected void handleItemClick(final ListView listView, final View view, final int position, final long id) {
        // In selection mode, a tap toggles that row, and invalidate reruns onPrepareActionMode so
        // the title count and menu follow the selection.
        if (actionMode != null) {
            adapter.toggle(position);
            actionMode.invalidate();
        } else {
            final CategoryItem item = (CategoryItem) adapter.getItem(position);
            // A caller that started this activity with ACTION_PICK receives the tapped category's
            // URI as the result; any other caller opens the style editor for that category.
            if (Intent.ACTION_PICK.equals(getIntent().getAction())) {
                setResult(RESULT_OK, new Intent(Intent.ACTION_PICK, item.getUri()));
                finish();
            } else {
                final Intent intent = com.lanlenex.util.Intents.create(this, EditStyleActivity.class);
                intent.setData(item.getUri());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMountStateChanged(final boolean mountState) {
        // The reload is posted with runOnUiThread so the loader and list are updated on the UI
        // thread, whatever thread delivers the mount change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadCategories();
            }
        });
    }

    @Override
    public boolean onItemLongClicked(final int index) {
        // A long press starts the action mode only once, with the pressed row already selected;
        // further long presses while it is open are consumed without effect.
        if (actionMode == null) {
            adapter.setSelected(index, true);
            actionMode = container.startActionMode(this);
            actionMode.invalidate();
        }
        return true;
    }

    @Override
    public void drag(final int from, final int to) {
    }

    @Override
    public void onStorageUnavailable() {
        busyView.setVisibility(View.VISIBLE);
        handleStorageUnavailable();
    }

    @Override
    public void onStorageAvailable() {
        busyView.setVisibility(View.GONE);
        handleStorageAvailable();
    }

    @Override
    public boolean onActionItemClicked(final ActionMode action, final MenuItem item) {
        // The menu item's id is passed to Binder.invoke, which is how the @Bind-annotated handlers
        // onMarkClicked and onDeleteClicked are reached.
        return Binder.invoke(this, item.getItemId(), new Object[]{item});
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The helper is created before super.onCreate and is paused and resumed together with the
        // listeners in onPause and onResume.
        lifecycleHelper = new LifecycleHelper(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_categories);
        categoryLoader = new CategoryLoader(this, R.layout.list_slices_element_dropdown,
                R.layout.list_slices_element_dropdown);
        adapter = new SelectionAdapter(categoryLoader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDropListener(this);
        listView.setDragListener(this);

        final Uri streamUri = getIntent().getData();
        try {
            loadStream(streamUri);
        } catch (DataUnavailableException e) {
            storageObserver.dispatchStorageState();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        adapter.enableSelection();
        this.actionMode = actionMode;
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.edit_categories, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Bind(HasDeleteId.Delete.class)
    public void onDeleteClicked() {
        final Set<Integer> selectedPositions = adapter.getSelectedPositions();
        try {
            // Each selected category is deleted by key; if storage fails partway, earlier
            // deletions stay done, the rest are skipped, and the action mode is still finished.
            for (int index : selectedPositions) {
                final CategoryItem item = (CategoryItem) adapter.getItem(index);
                stream.deleteCategory(item.getKey());
            }
        } catch (DataUnavailableException e) {
            storageObserver.dispatchStorageState();
        }
        actionMode.finish();
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Leaving the action mode turns selection off and clears actionMode, which returns taps in
        // handleItemClick to opening or picking.
        adapter.disableSelection();
        this.actionMode = null;
    }

    @Override
    protected void onPause() {
        lifecycleHelper.pause();
        if (subscription != null) {
            subscription.unregister();
            subscription = null;
        }
        storageObserver.unregister(this);
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode action, Menu menu) {
        menu.clear();
        final int selectedCount = adapter.getSelectedCount();
        action.setTitle(getResources().getQuantityString(R.plurals.selected_message, selectedCount, selectedCount));
        // When the last selected row is toggled off, the count drops to 0 and the action mode
        // closes itself; any other count shows the context menu.
        switch (selectedCount) {
            case 0:
                action.finish();
                break;
            default:
                getMenuInflater().inflate(R.menu.edit_categories_context, menu);
        }
        return true;
    }

    @Override
    protected void onResume() {
        // While storage is unavailable, neither listener is registered, so model and storage
        // changes go unseen until a later resume finds storage ready.
        if (StoragePath.isAvailable(this)) {
            subscription = ModelObserver.register(modelListener);
            storageObserver.register(this);
            lifecycleHelper.resume();
        }
        super.onResume();
    }

}

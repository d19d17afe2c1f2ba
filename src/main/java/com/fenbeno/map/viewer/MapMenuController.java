/*
 * Builds the screen's options menu with two items, an aspect picker and a search field, and holds
 * the scene and focused item they read. The package-visible context and focusable fields are read
 * directly by AspectPickerView, whose action provider stores the created view here so
 * updateFocusable can redraw it. Submitted searches hide the keyboard and go to the
 * SearchListener.
 */
package com.fenbeno.map.viewer;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dranoria.GpsResources;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.gl.model.ElementModel;
import com.lanlenex.gl.model.Scene;
import com.lanlenex.jsonite.JsonElement;

/**
 * Encapsulates the options menu of the screen and its complicated behavior.
 */
public class MapMenuController {

    final Context context;
    private final SearchListener searchListener;
    private Scene scene;
    ElementModel focusable;
    private AspectPickerView aspectView;
    private MenuItem searchItem;
    private SearchView searchView;

    public MapMenuController(Context context, SearchListener searchListener) {
        this.context = context;
        this.searchListener = searchListener;
    }

    public JsonElement getJsonFormat() {
        return JsonElement.DEFAULT;
    }

    public Scene getScene() {
        return scene;
    }

    public boolean isSearchExpanded() {
        // False until createOptionsMenu has created the search item.
        return searchItem != null && searchItem.isActionViewExpanded();
    }

    public void createOptionsMenu(Menu menu) {
        MenuItem item = menu.add(GpsResources.Strings.status_title);
        // The picker view is created later by AspectActionProvider, when the menu shows it.
        MenuItemCompat.setActionProvider(item, new AspectActionProvider(context));
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        searchItem = menu.add(GpsResources.Strings.search_title);
        searchItem.setIcon(GpsResources.Drawable2.ic_search_24);
        searchView = new SearchView(context);
        searchItem.setActionView(searchView);
        // COLLAPSE_ACTION_VIEW shows the search item as an icon that expands into the SearchView.
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // Hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                // Dispatch search further.
                searchListener.onSearch(query);
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // Returns true, marking each text change as handled by this listener.
                return true;
            }
        });


    }

    public void prepareOptionsMenu(Menu menu) {
    }

    /**
     * Stores the item and redraws the picker, whose onDraw reads this field through
     * getFocusableItem; before the picker view exists only the field is set.
     */
    public void updateFocusable(ElementModel focusable) {
        if (this.focusable != focusable) {
            this.focusable = focusable;
        }
        View view = aspectView;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    private class AspectActionProvider extends ActionProvider {

        public AspectActionProvider(Context context) {
            super(context);
        }

        @Override
        public View onCreateActionView() {
            final AspectPickerView view = new AspectPickerView(MapMenuController.this, context);
            // Remembered so updateFocusable can invalidate this view.
            aspectView = view;
            return view;
        }
    }

    public interface ActionHandler {

        /**
         * Implemented by the handlers that ActionDispatcher looks up by request code; actionId
         * receives that code, and the data store may throw DataUnavailableException.
         */
        boolean handle(final Scene scene, final ElementModel item,
                       final Context context, final int actionId) throws DataUnavailableException;

    }

    /**
     * Receives submitted search queries.
     */
    public interface SearchListener {

        void onSearch(String text);

    }

}

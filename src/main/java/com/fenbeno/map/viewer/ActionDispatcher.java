package com.fenbeno.map.viewer;

import android.content.Context;
import android.util.SparseArray;

import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.gl.model.ElementModel;
import com.lanlenex.gl.model.Scene;
import com.lanlenex.util.GpsLog;

/**
 * Maps request codes to handlers. Registering again under the same code replaces the earlier
 * handler.
 */
public class ActionDispatcher implements ResultCallback {

    /**
     * Stores the handlers by request code.
     */
    protected SparseArray<MapMenuController.ActionHandler> handlers = new SparseArray<>();

    /**
     * Registers the handler under the given request code.
     *
     * @param requestCode the code to register the handler under.
     * @param handler the handler to add.
     */
    @Override
    public void deliver(int requestCode, MapMenuController.ActionHandler handler) {
        handlers.put(requestCode, handler);
    }

    /**
     * Dispatches the action passed in to the right listener.
     *
     * @param requestCode the action code to dispatch to the right handler.
     * @param scene the current scene.
     * @param focusable the item that was tapped last.
     * @param context a contextual object that pertains to the request operation in question.
     * @throws DataUnavailableException when the data store is unavailable.
     */
    public void dispatch(final int requestCode, final Scene scene, final ElementModel focusable,
                         final Context context) throws DataUnavailableException {
        // Unknown codes are logged and ignored. Exceptions thrown by a handler propagate to the
        // caller.
        MapMenuController.ActionHandler handler = handlers.get(requestCode);
        if (handler == null) {
            GpsLog.warn("No listener for action code " + requestCode);
        } else {
            handler.handle(scene, focusable, context, requestCode);
        }
    }


}

/*
 * Gives a value a tap dialog that shows its description with select and pick buttons; each button
 * posts its shared event to the EventStack and closes the dialog.
 */
package com.dranoria.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranoria.common.R;
import com.lanlenex.event.ButtonEvent;
import com.lanlenex.event.Event;
import com.lanlenex.event.EventStack;
import com.lanlenex.ninja.Expression;
import com.lanlenex.util.Dialogs;

public abstract class TargetExpressionValue<T> extends ExpressionValue<T> {

    /**
     * Each event is a single static instance holding only a button id, so every
     * TargetExpressionValue sends the same object.
     */
    public static final Event SELECT = new ButtonEvent(R.id.select);

    public static final Event PICK = new ButtonEvent(R.id.pick);

    public TargetExpressionValue(Expression<T> ex, Context context, String id, int nameId,
                                 int descriptionId) {
        super(ex, context, id, nameId, descriptionId);
    }

    public TargetExpressionValue(Expression<T> ex, Context context, String id, int nameId,
                                 int descriptionId, float stretch) {
        // Passes the stretch on to ExpressionValue unchanged.
        super(ex, context, id, nameId, descriptionId, stretch);
    }

    @Override
    public void onTap(final Context context) {
        final Dialog dialog = Dialogs.newDialog(context);
        // Touching outside closes the dialog without sending any event.
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.target_config);

        // These lookups need the target_config layout to contain description, select and pick
        // views; a missing one returns null and the following call fails.
        final TextView description = (TextView) dialog.findViewById(R.id.description);
        description.setText(getDescription());

        final Button select = (Button) dialog.findViewById(R.id.select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventStack eventBus = EventStack.get();
                eventBus.send(SELECT);
                dialog.dismiss();
            }
        });

        final Button pick = (Button) dialog.findViewById(R.id.pick);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventStack eventBus = EventStack.get();
                eventBus.send(PICK);
                dialog.dismiss();
            }
        });
        dialog.setTitle(getTitle());
        dialog.show();
    }

}

/*
 * A value expression whose subscription state is mirrored to a peer through a MessageClient. Each
 * onChanged call sends a subscribe message when keepAlive is true and an unsubscribe message when
 * it is false. The expression name is the only field put into either message, so the peer matches
 * subscriptions by name.
 */
package com.dranoria.ninja;

import com.dranoria.wear.Message;
import com.dranoria.wear.MessageBuilder;
import com.dranoria.wear.MessageClient;
import com.dranoria.wear.Messages;
import com.lanlenex.ninja.ValueExpression;

public final class RemoteExpression<T> extends ValueExpression<T> {
    private final MessageClient client;
    private final String name;

    public RemoteExpression(MessageClient client, String name, T initialValue) {
        this.client = client;
        this.name = name;
        setValue(initialValue);
    }

    public String getName() {
        return name;
    }

    @Override
    protected void onChanged(boolean keepAlive) {
        final MessageBuilder builder;

        if (keepAlive) {
            builder = Messages.SUBSCRIBE_EXPRESSION.buildUpon();
        } else {
            builder = Messages.UNSUBSCRIBE_EXPRESSION.buildUpon();
        }

        // Only the name is sent, not the current value.
        Message message = builder.put(Messages.EXPRESSION_NAME, getName()).build();
        message.send(client);
    }

}

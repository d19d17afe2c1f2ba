/*
 * Element handler base whose afterInvoke moves the parser one event when toNext is false, since
 * parseLoop only reads the current event and would otherwise dispatch that same event again.
 */
package com.lanlenex.xml;

import java.lang.reflect.Method;

public class BaseElementMethod extends MethodInvoker {
    public BaseElementMethod(final Method method) {
        super(method);
    }

    @Override
    protected void afterInvoke(
            final XmlReader parser, final ParseFrame frame,
            final boolean toNext) throws XmlParserException {
        if (!toNext) {
            parser.advance();
        }
    }
}

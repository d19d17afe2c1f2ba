/*
 * Calls the element's method, then opens a frame on the returned object so that later events
 * dispatch against its class mapping. A null result becomes a placeholder frame.
 */
package com.lanlenex.xml;

import java.lang.reflect.Method;

class ObjectElementMethod extends BaseElementMethod {

    public ObjectElementMethod(final Method method) {
        super(method);
    }

    @Override
    public Object invoke(final XmlReader reader, final ParseFrame frame) throws XmlParserException {
        final Object value = super.invoke(reader, frame);
        reader.pushFrame(value);
        return value;
    }
}

/*
 * Handler that calls an annotated method reflectively, with arguments filled in by ArgReaders
 * built from the method's signature. Reflection, pull-parser and I/O failures are wrapped as
 * XmlParserException; one thrown by the method itself is rethrown unwrapped. Subclasses add
 * behaviour after the call through afterInvoke, which learns whether any argument reader advanced
 * the parser.
 */
package com.lanlenex.xml;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParserException;

class MethodInvoker implements Handler2 {
    protected final Method method;
    protected final ArgReader[] argBinders;
    /**
     * One array reused for every call on this instance, so consecutive invocations overwrite the
     * same slots.
     */
    private final Object[] args;

    public MethodInvoker(final Method method) {
        this.method = method;
        this.argBinders = ArgReaderBuilder.buildReaders(method);
        this.args = new Object[argBinders.length];
    }

    @Override
    public Object invoke(XmlReader reader, ParseFrame frame) throws
            XmlParserException {
        try {
            // OR of every reader's result; true if at least one reader reports that it moved the
            // parser.
            boolean advanced = false;
            for (int i = 0; i < argBinders.length; ++i) {
                advanced |= argBinders[i].read(reader, frame, args);
            }
            // The target comes from the reader's current frame, fetched after the argument readers
            // ran, not from the frame parameter.
            final Object result = method.invoke(reader.currentFrame()
                    .getTarget(), args);
            afterInvoke(reader, frame, advanced);
            return result;
        } catch (final IllegalArgumentException e) {
            throw new XmlParserException(reader, e);
        } catch (final IllegalAccessException e) {
            throw new XmlParserException(reader, e);
        } catch (final InvocationTargetException e) {
            // Unwraps the method's own exception so an XmlParserException it raised keeps its
            // original form.
            final Throwable cause = e.getTargetException();
            if (cause instanceof XmlParserException) {
                throw (XmlParserException) cause;
            }
            throw new XmlParserException(reader, cause);
        } catch (final XmlPullParserException e) {
            throw new XmlParserException(reader, e);
        } catch (final IOException e) {
            throw new XmlParserException(reader, e);
        }
    }

    /**
     * No-op by default; subclasses override it to act after the call.
     */
    protected void afterInvoke(XmlReader reader, ParseFrame frame,
                               boolean advanced) throws XmlParserException {
    }

    @Override
    public String toString() {
        return method.toString();
    }
}

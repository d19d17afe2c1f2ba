/*
 * Turns a method's parameter list into an array of argument readers, one per parameter, each
 * remembering the parameter position it fills. Plain readers take slots from the front in
 * parameter order, while a @Flatten parameter's reader always goes into the final slot, so slot
 * order and parameter position can differ.
 */
package com.lanlenex.xml;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

class ArgReaderBuilder {
    private final ArgReader[] readers;
    /**
     * Next front slot to fill; only the add methods advance it, and the setLast methods write the
     * final slot without touching it.
     */
    private int index;

    private ArgReaderBuilder(final int size) {
        this.readers = new ArgReader[size];
    }

    private void addAttribute(final int position, final String namespace,
                              final String name) {
        readers[index++] = new AttributeArgReader(position, namespace, name);
    }

    private void setLastAsText(final int position) {
        readers[readers.length - 1] = new TextArgReader(position);
    }

    private void addCurrentObject(final int position) {
        readers[index++] = new ObjectArgReader(position);
    }

    private void setLastAsContent(final int position) {
        readers[readers.length - 1] = new ContentArgReader(position);
    }

    private void addParser(final int position) {
        readers[index++] = new ParserArgReader(position);
    }

    /**
     * Public hook that makes the final argument the text of the current event; an empty array
     * gives index -1 and throws.
     */
    public static void setLastAsCurrentText(final ArgReader[] args) {
        args[args.length - 1] = new CurrentTextArgReader(args.length - 1);
    }

    public static ArgReader[] buildReaders(final Method method) {
        final Class<?>[] types = method.getParameterTypes();
        final ArgReaderBuilder builder = new ArgReaderBuilder(types.length);
        final Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < types.length; i++) {
            boolean handled = false;
            for (final Annotation annotation: annotations[i]) {
                if (annotation instanceof Attribute) {
                    final Attribute attribute = (Attribute)annotation;
                    builder.addAttribute(i, attribute.ns(), attribute.value());
                    handled = true;
                    break;
                } else if (annotation instanceof Flatten) {
                    if (((Flatten)annotation).flatten()) {
                        builder.setLastAsContent(i);
                    } else {
                        builder.setLastAsText(i);
                    }
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                // isAssignableFrom matches XmlReader and its supertypes, so a parameter declared
                // as Object also receives the reader rather than the frame's target.
                if (types[i].isAssignableFrom(XmlReader.class)) {
                    builder.addParser(i);
                } else {
                    builder.addCurrentObject(i);
                }
            }
        }
        return builder.readers;
    }
}

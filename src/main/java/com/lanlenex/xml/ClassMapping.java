/*
 * Builds, for one class, a table from parse tokens (event type, namespace, name) to Handler2
 * callbacks, read from annotations on the class's public methods and on its nested classes. A
 * static map sends each supported annotation type to a binder that makes the token key and wraps
 * the method in a handler. The constructor first stores a default handler per token type, then
 * method bindings, then nested-class bindings, and each store replaces any earlier entry with an
 * equal key. So later sources win on conflicts. Lookups try the exact key, then the key without
 * namespace, then the type-only key.
 */
package com.lanlenex.xml;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class ClassMapping {
    /**
     * Keyed by annotation interface; the constructor finds a binder through the first interface of
     * the runtime annotation object's class, which is how annotation instances expose their type.
     */
    private static final Map<Class<? extends Annotation>, AnnotationHandler<?>> handlers = new HashMap<>();

    static {
        // A single @Tag binds its start tag to a ValueElementMethod for the method.
        handlers.put(Tag.class, new AnnotationHandler<Tag>() {
            @Override
            public void bind(ClassMapping mapping, Tag tag, Method method) {
                addBinding(mapping, new ParseToken(ParseToken.START_TAG, tag.ns(), tag.value()),
                        new ValueElementMethod(method));
            }
        });
        // Each @Tag inside @Tags gets its own key and its own ValueElementMethod wrapping the same
        // method.
        handlers.put(Tags.class, new AnnotationHandler<Tags>() {
            @Override
            public void bind(ClassMapping mapping, Tags tags, Method method) {
                for (final Tag tag : tags.value()) {
                    addBinding(mapping, new ParseToken
                                    (ParseToken.START_TAG, tag.ns(), tag.value()),
                            new ValueElementMethod(method));
                }
            }
        });
        // @Node binds to the end-tag event of the named element, handled by a
        // PoppingElementMethod.
        handlers.put(Node.class, new AnnotationHandler<Node>() {
            @Override
            public void bind(ClassMapping mapping, Node node, Method method) {
                addBinding(mapping, new ParseToken(ParseToken.END_TAG, node.ns(),
                        node.value()),
                        new PoppingElementMethod(method));
            }
        });
        handlers.put(Nodes.class, new AnnotationHandler<Nodes>() {
            @Override
            public void bind(ClassMapping mapping, Nodes nodes, Method method) {
                for (final Node node : nodes.value()) {
                    addBinding(mapping, new ParseToken(ParseToken.END_TAG,
                                    node.ns(), node.value()),
                            new PoppingElementMethod(method));
                }
            }
        });
        // @Attribute binds the named attribute token to a plain MethodInvoker.
        handlers.put(Attribute.class, new AnnotationHandler<Attribute>() {
            @Override
            public void bind(ClassMapping mapping, Attribute attribute, Method method) {
                addBinding(mapping, new ParseToken
                                (ParseToken.ATTRIBUTE, attribute.ns(), attribute.value()),
                        new MethodInvoker(method));
            }
        });
        // The annotation's values are unused; the method always takes the start-document key,
        // replacing the default ROOT handler stored there.
        handlers.put(Nested.class, new AnnotationHandler<Nested>() {
            @Override
            public void bind(ClassMapping mapping, Nested nested, Method method) {
                addBinding(mapping, ParseToken.START_DOCUMENT_TOKEN,
                        new ObjectElementMethod(method));
            }
        });
        // Replaces the default handler on the text key, so at most one @Flatten method per mapping
        // survives.
        handlers.put(Flatten.class, new AnnotationHandler<Flatten>() {
            @Override
            public void bind(ClassMapping mapping, Flatten flatten, Method method) {
                addBinding(mapping, ParseToken.TEXT_TOKEN,
                        new TextBodyMethod(method));
            }
        });
        // @Element uses the ENTITY_REF token type with the element's namespace and name as the
        // key.
        handlers.put(Element.class, new AnnotationHandler<Element>() {
            @Override
            public void bind(ClassMapping mapping, Element element, Method method) {
                addBinding(mapping, new ParseToken(ParseToken.ENTITY_REF, element.ns(),
                                element.value()),
                        new MethodInvoker(method));
            }
        });
        // @Property uses the IGNORABLE_WHITESPACE token type with the property's namespace and
        // name as the key.
        handlers.put(Property.class, new AnnotationHandler<Property>() {
            @Override
            public void bind(ClassMapping mapping, Property property, Method method) {
                addBinding(mapping, new ParseToken(ParseToken.IGNORABLE_WHITESPACE,
                                property.ns(), property.value()),
                        new MethodInvoker(method));
            }
        });
    }

    /**
     * One handler per key; a later store with an equal key overwrites the earlier one.
     */
    private final Map<ParseToken, Handler2> bindings = new HashMap<ParseToken, Handler2>();
    /**
     * Scratch key overwritten by every lookupExact call and used only to query bindings, never
     * stored as a key.
     */
    private final ParseToken lookupKey = new ParseToken(5, "", "");

    /**
     * Static so the anonymous binders in the static initialiser can reach the private store method
     * of a given instance.
     */
    static void addBinding(ClassMapping mapping, ParseToken token, Handler2 handler2) {
        mapping.store(token, handler2);
    }

    /**
     * Defaults go in first so that any annotation bound to the same key overrides them.
     */
    private ClassMapping(Class<?> clazz) {
        store(ParseToken.START_TAG_TOKEN, Handler2.NULL_ELEMENT);
        store(ParseToken.END_TAG_TOKEN, Handler2.END_ELEMENT);
        store(ParseToken.START_DOCUMENT_TOKEN, Handler2.ROOT);
        store(ParseToken.END_DOCUMENT_TOKEN, Handler2.ROOT);
        store(ParseToken.TEXT_TOKEN, Handler2.ROOT);
        store(ParseToken.ENTITY_REF_TOKEN, Handler2.NOOP);
        store(ParseToken.WHITESPACE_TOKEN, Handler2.NOOP);
        // getMethods returns public methods only, inherited ones included, so annotated superclass
        // methods are bound too.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            Annotation[] methodAnnotations = method.getAnnotations();
            for (Annotation a : methodAnnotations) {
                // Annotations with no registered binder yield null here and are skipped below.
                @SuppressWarnings("unchecked")
                AnnotationHandler<Annotation> handler2 = (AnnotationHandler<Annotation>) handlers.get(a
                        .getClass().getInterfaces()[0]);
                if (handler2 != null) {
                    handler2.bind(this, a, method);
                }
            }
        }
        // Nested classes are bound last, so a nested class tagged with the same key as an
        // annotated method replaces that method's binding.
        scanHierarchy(clazz);
    }

    /**
     * Walks up to Object and binds superclasses' nested classes first, so a subclass's nested
     * class wins on an equal tag.
     */
    private void scanHierarchy(Class<?> clazz) {
        if (!Object.class.equals(clazz)) {
            scanHierarchy(clazz.getSuperclass());
            Class<?>[] nested = clazz.getDeclaredClasses();
            for (Class<?> nc : nested) {
                // A nested class may carry both @Tags and @Tag; every tag from both is bound.
                Tags tags = nc.getAnnotation(Tags.class);
                if (tags != null) {
                    for (Tag tag : tags.value()) {
                        bindNestedClass(nc, tag);
                    }
                }
                Tag tag = nc.getAnnotation(Tag.class);
                if (tag != null) {
                    bindNestedClass(nc, tag);
                }
            }
        }
    }

    /**
     * Builds a fresh mapping on every call; MappingCache is what reuses them.
     */
    public static ClassMapping forClass(Class<?> clazz) {
        return new ClassMapping(clazz);
    }

    private void store(ParseToken key, Handler2 handler2) {
        bindings.put(key, handler2);
    }

    /**
     * A start tag with this namespace and name will create an instance of the nested class.
     */
    private void bindNestedClass(Class<?> nc, Tag tag) {
        store(new ParseToken(ParseToken.START_TAG, tag.ns(), tag.value()),
                new InstanceFactory(nc));
    }

    // Falls back to the binding without namespace, then to the default binding of the type.
    public Handler2 lookup(int type, String ns, String value) {
        // Example: lookup(t, "urn:a", "item") tries (t, "urn:a", "item"), then (t, "", "item"),
        // then (t, "", ""); null is returned if none of the three is bound.
        Handler2 handler = lookupExact(type, ns, value);
        if (handler == null) {
            handler = lookupExact(type, "", value);
            if (handler == null) {
                handler = lookupExact(type, "", "");
            }
        }
        return handler;
    }

    /**
     * No fallback here; returns null when the exact key is absent.
     */
    public Handler2 lookupExact(int type, String ns, String value) {
        lookupKey.set(type, ns, value);
        return bindings.get(lookupKey);
    }

    private interface AnnotationHandler<T extends Annotation> {
        void bind(ClassMapping mapping, T annotation, Method method);
    }

}

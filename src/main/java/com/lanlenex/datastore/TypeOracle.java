/*
 * Builds, and then answers questions about, a registry of persistent types. TypeOracle.Builder
 * reflects over model interfaces, turns each interface's get, is and set accessors into a kind's
 * fields, and gives each kind a one-bit TypeSet code. Kinds are grouped into composites keyed by
 * the TypeSet of their combined bits, optionally tied to a model class. build() freezes everything
 * into the oracle's lookup maps, so all addModel, addKind, createComposite and addCompositeFor
 * calls must come before it.
 */
package com.lanlenex.datastore;

import com.lanlenex.codegen.ImplementationLoader;
import com.lanlenex.codegen.ImplementedBy;
import com.lanlenex.codegen.PropertyContainer;
import com.lanlenex.util.GpsLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TypeOracle {
    /**
     * Every kind added to the builder.
     */
    private final Set<EntityInfo> kinds = new HashSet<EntityInfo>();
    /**
     * Maps each property name to the one kind that declares it; build() rejects a name shared by
     * two kinds.
     */
    private final Map<String, EntityInfo> fieldsByName = new HashMap<String, EntityInfo>();
    /**
     * Maps a model interface to the composite registered for it by addCompositeFor; compositeOf
     * reads it.
     */
    private final Map<Class<?>, CompositeKind> typesByClass = new HashMap<Class<?>, CompositeKind>();
    /**
     * Maps a primary kind name to its composite's code; compositeNamed reads it.
     */
    public final Map<String, TypeSet> typeNames = new HashMap<String, TypeSet>();
    /**
     * Maps a path code to its composite, covering composites with and without a model class.
     */
    private final Map<TypeSet, CompositeKind> compositesByCode = new HashMap<TypeSet, CompositeKind>();

    /**
     * For each composite, the class-registered composites compatible with it, in the order build()
     * leaves them.
     */
    private final Map<CompositeKind, Collection<CompositeKind>> subtypesByComposite
            = new HashMap<CompositeKind, Collection<CompositeKind>>();
    /**
     * For each composite, the kinds matching the single-bit components of its path.
     */
    private final Map<CompositeKind, Collection<EntityInfo>> fieldsByComposite
            = new HashMap<CompositeKind, Collection<EntityInfo>>();
    /**
     * Maps a code to its model class. Only composites registered with a class appear here, which
     * is why newEntity falls back to EntityImpl for the rest.
     */
    private final Map<TypeSet, Class<?>> classesByCode = new HashMap<TypeSet, Class<?>>();

    /**
     * Collects kinds and composites; build() derives a new TypeOracle from its maps.
     */
    static class Builder {
        /**
         * Unlike the oracle's map of the same name, this one is keyed by kind name, which is the
         * model interface's simple name.
         */
        private final Map<String, EntityInfo> fieldsByName = new HashMap<String, EntityInfo>();
        private final Map<TypeSet, CompositeKind> compositesByCode
                = new HashMap<TypeSet, CompositeKind>();
        private final Map<Class<?>, CompositeKind> compositesByClass
                = new HashMap<Class<?>, CompositeKind>();
        /**
         * Next kind code. It starts at 1 and doubles with every addKind, so the first three kinds
         * get 1, 2 and 4.
         */
        private TypeSet nextCode = TypeSet.UNIT;

        public Builder() {
        }

        /**
         * A second composite with the same path is rejected, so no two composites share a code.
         */
        private void registerComposite(CompositeKind composite) {
            if (compositesByCode.containsKey(composite.getPath())) {
                throw new IllegalArgumentException("Already added: " + composite);
            } else {
                compositesByCode.put(composite.getPath(), composite);
            }
        }

        private static void addField(EntityInfo.Builder builder, String fieldName, Class<?> type) {
            if (fieldName.length() == 0) {
                throw new IllegalArgumentException("Illegal field name");
            }
            builder.addField(fieldName, type);
        }

        private void addSupertypes(final CompositeKind.Builder builder, final Class<?> modelClass) {
            for (Class<?> superClass : modelClass.getInterfaces()) {
                if (!superClass.equals(PropertyContainer.class)
                        && PropertyContainer.class.isAssignableFrom(superClass)
                        && superClass.getAnnotation(ImplementedBy.class) != null) {
                    EntityInfo superKind = kindNamed(superClass.getSimpleName());
                    if (superKind == null) {
                        superKind = createKind(superClass);
                    }
                    builder.addKind(superKind);
                    addSupertypes(builder, superClass);
                }
            }
        }

        /**
         * Only methods declared on this interface count; inherited accessors belong to the kinds
         * of the super-interfaces. Getters are checked first, then setters, so getTitle and isOpen
         * add the fields title and open. Methods starting with remove or has are accepted but add
         * no field, and any other name is rejected. The finished kind takes the next code through
         * addKind.
         */
        private EntityInfo createKind(Class<?> modelClass) {
            final EntityInfo.Builder builder = EntityInfo.Builder.create(modelClass.getSimpleName());
            for (Method method : modelClass.getDeclaredMethods()) {
                final String name = method.getName();
                int skip = AccessorNames.getterPrefixLength(name);
                if (skip > 0) {
                    addGetter(builder, method, skip);
                } else if (AccessorNames.setterPrefixLength(name) > 0) {
                    // 3 is the only positive value setterPrefixLength returns.
                    addSetter(builder, method, 3);
                } else if (AccessorNames.removePrefixLength(name) == -1
                        && AccessorNames.hasPrefixLength(name) == -1) {
                    throw new IllegalArgumentException("Unexpected method name: " + method);
                }
            }
            return addKind(builder);
        }

        /**
         * Looks kinds up by simple name, so two interfaces with the same simple name resolve to
         * one kind.
         */
        private EntityInfo kindNamed(String name) {
            return fieldsByName.get(name);
        }

        private static void addGetter(EntityInfo.Builder builder, Method method, int prefixLength) {
            final Class<?> type = method.getReturnType();
            final String propertyName = AccessorNames.propertyName(method.getName(), prefixLength);
            addField(builder, propertyName, type);
        }

        private static void addSetter(EntityInfo.Builder builder, Method method, int prefixLength) {
            if (method.getParameterTypes().length != 1) {
                throw new IllegalArgumentException(method + ": Setter must have exactly one parameter");
            }
            final Class<?> type = method.getParameterTypes()[0];
            final String propertyName = AccessorNames.propertyName(method.getName(), prefixLength);
            addField(builder, propertyName, type);
        }

        /**
         * Every kind must already have been added by name, and the array must be non-empty because
         * its first element becomes the primary kind. The composite is registered by code only,
         * with no model class, so newEntity creates an EntityImpl for it.
         */
        public CompositeKind createComposite(EntityInfo[] kinds) {
            for (int i = 0; i < kinds.length; i++) {
                EntityInfo kind = kinds[i];
                if (!fieldsByName.containsKey(kind.getName())) {
                    throw new IllegalArgumentException("The kind " + kind.getName() + " is not declared");
                }
            }
            final CompositeKind.Builder builder = new CompositeKind.Builder();
            builder.addKinds(kinds);
            builder.setPrimaryKind(kinds[0]);
            final CompositeKind composite = builder.build();
            registerComposite(composite);
            return composite;
        }

        /**
         * A repeated name is rejected before a code is taken, so a failed call consumes no bit.
         */
        public EntityInfo addKind(EntityInfo.Builder builder) {
            if (fieldsByName.containsKey(builder.getName())) {
                throw new IllegalArgumentException("Already added: " + builder.getName());
            }
            final TypeSet type;
            type = nextCode;
            nextCode = nextCode.shiftLeft();
            EntityInfo kind = builder.build(type);
            fieldsByName.put(kind.getName(), kind);
            return kind;
        }

        public void addModel(final Class<?> modelClass) throws DatastoreConfigurationException {
            if (!modelClass.isInterface()) {
                throw new DatastoreConfigurationException(modelClass.getName()
                        + ": interface expected");
            }
            if (modelClass.getAnnotation(Persistent.class) == null) {
                if (!PropertyContainer.class.isAssignableFrom(modelClass)) {
                    throw new DatastoreConfigurationException(
                            "The specified type is not an entity: " + modelClass);
                }
                EntityInfo kind = kindNamed(modelClass.getSimpleName());
                if (kind == null) {
                    kind = createKind(modelClass);
                }
                final CompositeKind.Builder builder = new CompositeKind.Builder();
                builder.addKind(kind);
                builder.setPrimaryKind(kind);
                addSupertypes(builder, modelClass);
                addCompositeFor(modelClass, builder.build());
            } else {
                boolean found = false;
                for (Class<?> kindClass : modelClass.getDeclaredClasses()) {
                    if (kindClass.getAnnotation(ImplementedBy.class) != null) {
                        addModel(kindClass);
                        found = true;
                    }
                }
                if (!found) {
                    throw new DatastoreConfigurationException("The specified model is empty: "
                            + modelClass);
                }
            }
        }

        /**
         * The class check runs before registerComposite, and registerComposite throws before
         * storing anything, so a rejected call leaves both maps unchanged.
         */
        public void addCompositeFor(Class<?> modelClass, CompositeKind composite) {
            if (compositesByClass.containsKey(modelClass)) {
                throw new IllegalArgumentException("Already added: " + modelClass);
            }
            registerComposite(composite);
            compositesByClass.put(modelClass, composite);
        }

        public TypeOracle build() {
            final TypeOracle oracle = new TypeOracle();
            // Field names are global: each must belong to one kind only, otherwise build fails
            // with Duplicate field.
            for (EntityInfo kind : fieldsByName.values()) {
                oracle.kinds.add(kind);
                for (NamedProperty usageInfo : kind.getFields()) {
                    final String fieldName = usageInfo.getName();
                    if (oracle.fieldsByName.containsKey(fieldName)) {
                        throw new IllegalArgumentException("Duplicate field: "
                                + fieldName);
                    }
                    oracle.fieldsByName.put(fieldName, kind);
                }
            }

            // If several composites share a primary kind name, the one the HashMap visits last is
            // the one stored.
            for (CompositeKind composite : compositesByCode.values()) {
                final EntityInfo primaryKind = composite.getPrimaryKind();
                if (primaryKind != null) {
                    oracle.typeNames.put(primaryKind.getName(), composite.getPath());
                }
            }

            for (CompositeKind composite : compositesByCode.values()) {
                oracle.compositesByCode.put(composite.getPath(), composite);
            }

            for (Map.Entry<Class<?>, CompositeKind> compositeEntry : compositesByClass.entrySet()) {
                final CompositeKind composite = compositeEntry.getValue();
                oracle.classesByCode.put(composite.getPath(), compositeEntry.getKey());
                oracle.typesByClass.put(compositeEntry.getKey(), composite);
            }

            // Indexes kinds by their single-bit code so that composite paths can be split back
            // into kinds.
            Map<TypeSet, EntityInfo> temp = new HashMap<TypeSet, EntityInfo>();
            for (EntityInfo kind : oracle.getKinds()) {
                temp.put(kind.getType(), kind);
            }

            // Example: a path of hex 5 splits into components 4 and 1, in that order, giving the
            // kinds with those codes. A bit with no kind throws NullPointerException.
            for (CompositeKind composite : compositesByCode.values()) {
                List<EntityInfo> entities = new ArrayList<EntityInfo>();
                for (TypeSet component : composite.getPath().getComponents()) {
                    EntityInfo entity = temp.get(component);
                    if (entity == null) throw new NullPointerException(component.toString());
                    entities.add(entity);
                }
                oracle.fieldsByComposite.put(composite, entities);
            }

            // Collects every class-registered composite for which isCompatible(composite) holds.
            List<CompositeKind> candidates = new ArrayList<CompositeKind>();
            for (CompositeKind composite : compositesByCode.values()) {
                for (CompositeKind candidate : compositesByClass.values()) {
                    if (candidate.isCompatible(composite)) {
                        candidates.add(candidate);
                    }
                }
                // Reorders the candidates in place: for each position i, the first candidate from
                // i onward that is compatible with the one at i is swapped into i.
                for (int i = 0; i < candidates.size(); i++) {
                    for (int j = i; j < candidates.size(); j++) {
                        if (candidates.get(j).isCompatible(candidates.get(i))) {
                            Collections.swap(candidates, i, j);
                            break;
                        }
                    }
                }
                // An empty result gets the shared immutable empty list, and the candidate list is
                // reused. A non-empty list is stored as is, so a fresh list must be started for
                // the next composite.
                if (candidates.isEmpty()) {
                    oracle.subtypesByComposite.put(composite, Collections.<CompositeKind>emptyList());
                } else {
                    oracle.subtypesByComposite.put(composite, candidates);
                    candidates = new ArrayList<CompositeKind>();
                }
            }

            GpsLog.info("Created type oracle:");
            GpsLog.info(oracle.toString());

            // validate only logs, so an empty oracle is still returned.
            oracle.validate();

            return oracle;
        }

    }

    /**
     * An interface must itself be registered. For a class, each level of its superclass chain is
     * checked for directly implemented, registered interfaces, nearest level first. The first
     * level with a match decides, two matches at that level are rejected, and no match at any
     * level is an error. Interfaces reached only through other interfaces are not checked.
     */
    public CompositeKind compositeOf(final Class<?> modelClass) {
        CompositeKind composite;
        if (modelClass.isInterface()) {
            composite = typesByClass.get(modelClass);
            if (composite == null) {
                throw new IllegalArgumentException("Unknown type: "
                        + modelClass);
            }
        } else {
            composite = null;
            Class<?> currentClass = modelClass;
            while (composite == null && !Object.class.equals(currentClass)) {
                for (Class<?> aClass : currentClass.getInterfaces()) {
                    CompositeKind type = typesByClass.get(aClass);
                    if (type != null) {
                        if (composite == null) {
                            composite = type;
                        } else {
                            throw new IllegalArgumentException("The "
                                    + currentClass + " implements multiple entities");
                        }
                    }
                }
                currentClass = currentClass.getSuperclass();
            }
            if (composite == null) {
                throw new IllegalArgumentException("The " + modelClass
                        + " does not implement any model interface");
            }
        }
        return composite;
    }

    /**
     * Resolves a primary kind name to its code, then the code to its composite; an unknown name
     * throws IllegalArgumentException.
     */
    public CompositeKind compositeNamed(String name) {
        TypeSet code = typeNames.get(name);
        if (code == null) {
            throw new IllegalArgumentException("The name " + name
                    + " was not found");
        }
        return compositesByCode.get(code);
    }

    /**
     * Returns the kinds of the composite's path as computed in build(); a composite absent at
     * build time throws NullPointerException.
     */
    public Collection<EntityInfo> getFields(CompositeKind composite) {
        final Collection<EntityInfo> fields = fieldsByComposite.get(composite);
        if (fields == null) {
            throw new NullPointerException(String.valueOf(composite));
        }
        return fields;
    }

    private TypeOracle() {
    }

    public Set<EntityInfo> getKinds() {
        return kinds;
    }

    /**
     * Returns the stored collection itself; an unknown composite throws NullPointerException.
     */
    public Collection<CompositeKind> subtypesOf(CompositeKind composite) {
        final Collection<CompositeKind> subtypes = subtypesByComposite.get(composite);
        if (subtypes == null) {
            throw new NullPointerException();
        }
        return subtypes;
    }

    /**
     * Returns the kind declaring the property; an unknown name throws IllegalArgumentException.
     */
    public EntityInfo fieldNamed(String fieldName) {
        final EntityInfo usageInfo = fieldsByName.get(fieldName);
        if (usageInfo == null) {
            throw new IllegalArgumentException("The field '" + fieldName
                    + "' is not known");
        }
        return usageInfo;
    }

    /**
     * Returns the composite's primary kind name, or null when the code has no composite or the
     * composite has no primary kind.
     */
    public String getFieldName(TypeSet code) {
        CompositeKind compositeKind = compositesByCode.get(code);
        if (compositeKind == null) {
            return null;
        }
        EntityInfo primaryKind = compositeKind.getPrimaryKind();
        if (primaryKind == null) {
            return null;
        }
        return primaryKind.getName();
    }

    /**
     * Codes registered with a model class go through instantiate. Others, such as composites from
     * createComposite, get a plain EntityImpl bound to ds.
     */
    public <E extends PropertyContainer> E newEntity(Datastore ds, TypeSet code) {
        @SuppressWarnings({"unchecked"})
        final Class<? extends E> entityClass = (Class<? extends E>) classesByCode.get(code);
        if (entityClass == null) {
            @SuppressWarnings({"unchecked"})
            final E result = (E) new EntityImpl(ds);
            return result;
        } else {
            return instantiate(ds, entityClass);
        }
    }

    /**
     * An interface is resolved to its implementation by ImplementationLoader, built with its
     * no-argument constructor and given ds. A concrete class is built the same way, but ds is not
     * set on it. Reflection failures are rethrown as IllegalArgumentException.
     */
    public <E extends Entity> E instantiate(Datastore ds, Class<?> entityClass) {
        if (entityClass.isInterface()) {
            final Class<?> implementation;
            try {
                implementation = ImplementationLoader.loadImplementation(entityClass);
                @SuppressWarnings("unchecked") final E entity = (E) implementation.newInstance();
                entity.setDatastore(ds);
                return entity;
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            } catch (InstantiationException e) {
                throw new IllegalArgumentException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            try {
                @SuppressWarnings("unchecked") final E entity = (E) entityClass.newInstance();
                return entity;
            } catch (InstantiationException e) {
                throw new IllegalArgumentException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Reports problems through the log only and never throws.
     */
    public void validate() {
        if (kinds.isEmpty()) {
            GpsLog.error("The oracle does not contain any kinds");
        }
        if (compositesByCode.isEmpty()) {
            GpsLog.error("The oracle does not contain any composites");
        }
    }

    /**
     * Lists kinds with their fields, composites by hex code, and model classes by simple name.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\nKinds:");
        for (EntityInfo kind : kinds) {
            sb.append('\n').append(kind);
            for (NamedProperty category : kind.getFields()) {
                sb.append("\n  ").append(category);
            }
        }

        sb.append("\nComposites:");
        for (Map.Entry<TypeSet, CompositeKind> entry : compositesByCode.entrySet()) {
            sb.append('\n').append(entry.getKey().toString()).append("=").append(entry.getValue().toString());
        }

        sb.append("\nTypes:");
        for (Map.Entry<Class<?>, CompositeKind> entry : typesByClass.entrySet()) {
            sb.append('\n').append(entry.getKey().getSimpleName()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

}

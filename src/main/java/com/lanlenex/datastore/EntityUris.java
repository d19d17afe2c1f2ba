package com.lanlenex.datastore;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.lanlenex.codegen.PropertyContainer;

/**
 * Static methods to convert between entities and Uri values.
 */

public class EntityUris {
    public static final String SCHEME = "entity";

    public static EntityKey fromUri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        EntityKey entityKey = null;
        if (SCHEME.equals(uri.getScheme())) {
            long id = Long.parseLong(uri.getLastPathSegment());
            entityKey = keyFor(uri.getAuthority(), id);
        }
        return entityKey;
    }

    /**
     * The kind is the class's simple name, without its package.
     */
    public static EntityKey keyForType(Class<? extends PropertyContainer> type, long id) {
        return new EntityKey(type.getSimpleName(), id);
    }

    public static EntityKey keyFor(String authority, long id) {
        return new EntityKey(authority, id);
    }

    public static Uri toUri(Entity entity) {
        if (entity == null) {
            throw new NullPointerException("entity");
        }
        EntityKey key = entity.getKey();
        // Both the kind and the id of the URI come from the key, so a key is required.
        if (key == null) {
            throw new NullPointerException("Entity has no key: " + entity.toString());
        }
        return buildUri(key.getKind(), Long.toString(key.getId()));
    }

    @NonNull
    public static Uri buildUri(String kind, String id) {
        // Forces a NullPointerException on a null kind before any URI is built.
        kind.getClass();
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(kind);
        builder.appendPath(id);
        return builder.build();
    }

    @NonNull
    public static Uri buildUriWithFragment(String kind, String id, String fragment) {
        kind.getClass();
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(kind);
        builder.appendPath(id);
        builder.fragment(fragment);
        return builder.build();
    }

}

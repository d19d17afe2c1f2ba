package com.fenbeno.model;

import com.dranoria.DatastoreManager;
import com.dranoria.res.Resource;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.RawSql;

import java.io.IOException;
import java.io.InputStream;

/**
 * A node that holds content: the bytes are in the blob whose SHA-1 is the content hash.
 */
public abstract class BinarySupport extends NodeSupport implements DomainModel.Binary {

    /**
     * Blobs removed by one call of removeOrphanedBlobs.
     */
    private static final int ORPHAN_BATCH = 50;

    @Override
    public void accept(ModelVisitor visitor) throws DataUnavailableException {
        visitor.visitBinary(this);
    }

    @Override
    public DomainModel.Blob getBlob() throws DataUnavailableException {
        return BlobSupport.findBlob(getDatastore(), getContentHash());
    }

    @Override
    public boolean isExpired() {
        return hasExpires() && getExpires() < System.currentTimeMillis();
    }

    /**
     * Stores the resource's content as a blob and saves this binary pointing at it.
     */
    @Override
    public void save(Resource resource) throws DataUnavailableException {
        final InputStream in = resource.getContentAsStream();
        if (in == null) {
            throw new DataUnavailableException("No content for " + resource.getUri());
        }
        final DomainModel.Blob blob = BlobSupport.newBlob(getDatastore(), in);
        setContentType(resource.getContentType());
        setContentHash(blob.getSha1());
        save();
    }

    public static DomainModel.Binary newBinary(Datastore ds) {
        return ds.createEntity(DomainModel.Binary.class);
    }

    public static DomainModel.Binary newBinary() {
        return newBinary(DatastoreManager.requireDatastore());
    }

    /**
     * Removes every binary marked purgeable, such as cached map tiles.
     */
    public static void removeAllPurgeable(Datastore ds) throws DataUnavailableException {
        final EntityQuery<DomainModel.Binary> q = ds.queryClass(
                new RawSql("select _id from Binary"), DomainModel.Binary.class);
        try {
            for (DomainModel.Binary binary : q.getAll()) {
                if (binary.isPurgeable()) {
                    binary.remove();
                }
            }
        } finally {
            close(q);
        }
    }

    /**
     * Removes a batch of blobs that no binary refers to. Returns true when no orphan was left.
     */
    public static boolean removeOrphanedBlobs(Datastore ds) throws DataUnavailableException {
        final EntityQuery<DomainModel.Blob> q = ds.queryClass(
                new RawSql("select _id from Blob where sha1 not in "
                        + "(select contentHash from Binary where contentHash is not null) limit "
                        + ORPHAN_BATCH), DomainModel.Blob.class);
        int count = 0;
        try {
            for (DomainModel.Blob blob : q.getAll()) {
                blob.remove();
                count++;
            }
        } finally {
            close(q);
        }
        return count < ORPHAN_BATCH;
    }

    private static void close(EntityQuery<?> q) {
        try {
            q.close();
        } catch (IOException ignored) {
        }
    }
}

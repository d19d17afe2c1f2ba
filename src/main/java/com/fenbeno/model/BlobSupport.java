/*
 * Stores content bytes deduplicated by their SHA-1 as a lowercase hex string. newBlob hashes the
 * bytes, and wrap hashes an external file. Both first look the hash up with findBlob and return
 * the blob found; otherwise they create and put a new one. Reading goes through
 * getContentAsStream, which prefers the file path over the data column; remove deletes the file as
 * well as the row.
 */
package com.fenbeno.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.EntityImpl;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.RawSql;
import com.lanlenex.datastore.sql.RawExpr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content bytes of binaries, found by their SHA-1. The bytes are held in the data column, or in
 * an external file named by path.
 */
public abstract class BlobSupport extends EntityImpl implements DomainModel.Blob {

    @Override
    public void remove() throws DataUnavailableException {
        // The external file is deleted first; its delete result is not checked, so the row goes
        // even if the file stays.
        final String path = getPath();
        if (path != null) {
            new File(path).delete();
        }
        getDatastore().deleteKey(getKey());
        // Clearing the key leaves this object marked as no longer stored.
        setKey(null);
    }

    @Override
    public InputStream getContentAsStream() throws DataUnavailableException {
        final String path = getPath();
        // A path wins over the data column; with neither set the result is null, which
        // getContentAsBitmap turns into a null bitmap.
        if (path != null) {
            try {
                return new FileInputStream(path);
            } catch (FileNotFoundException e) {
                throw new DataUnavailableException(e);
            }
        }
        final byte[] data = getData();
        return data == null ? null : new ByteArrayInputStream(data);
    }

    @Override
    public Bitmap getContentAsBitmap(BitmapFactory.Options options) throws DataUnavailableException {
        final InputStream in = getContentAsStream();
        if (in == null) {
            return null;
        }
        try {
            // The stream is closed in the finally block whether or not decoding succeeds.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The blob with the given SHA-1, or null.
     */
    public static DomainModel.Blob findBlob(Datastore ds, String sha1) throws DataUnavailableException {
        if (sha1 == null) {
            return null;
        }
        // Returns the first match, if any; the finally block closes the query on every path.
        final EntityQuery<DomainModel.Blob> q = ds.queryClass(
                new RawSql("select _id from Blob where sha1=?", sha1), DomainModel.Blob.class);
        try {
            return q.getFirstOrNull();
        } finally {
            try {
                q.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Stores the bytes read from the stream, which is closed. Equal content gives the blob that
     * holds it already.
     */
    public static DomainModel.Blob newBlob(Datastore ds, InputStream in) throws DataUnavailableException {
        // The whole stream is buffered in memory before hashing, so the content must fit in
        // memory.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new DataUnavailableException(e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Deduplication happens in the byte-array overload, so a stream whose bytes match a stored
        // blob creates no new row.
        return newBlob(ds, out.toByteArray());
    }

    public static DomainModel.Blob newBlob(Datastore ds, byte[] data) throws DataUnavailableException {
        final String sha1 = sha1(data);
        final DomainModel.Blob existing = findBlob(ds, sha1);
        if (existing != null) {
            return existing;
        }
        final DomainModel.Blob blob = ds.createEntity(DomainModel.Blob.class);
        blob.setData(data);
        blob.setSize(data.length);
        blob.setSha1(sha1);
        ds.put(blob);
        return blob;
    }

    /**
     * Stores a reference to an external file; its bytes stay in the file.
     */
    public static DomainModel.Blob wrap(Datastore ds, File file) throws DataUnavailableException {
        final String sha1;
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-1");
            // The file is hashed in 8 KiB chunks, so a large file never has to fit in memory.
            try (InputStream in = new FileInputStream(file)) {
                final byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    md.update(buffer, 0, n);
                }
            }
            sha1 = toHex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new DataUnavailableException(e);
        }
        final DomainModel.Blob existing = findBlob(ds, sha1);
        if (existing != null) {
            return existing;
        }
        final DomainModel.Blob blob = ds.createEntity(DomainModel.Blob.class);
        blob.setPath(file.getAbsolutePath());
        // The size is read from the file after hashing, and no bytes are copied into the
        // datastore.
        blob.setSize(file.length());
        blob.setSha1(sha1);
        ds.put(blob);
        return blob;
    }

    /**
     * Bytes held in external files.
     */
    public static long sizeOfExternalBlobs(Datastore ds) throws DataUnavailableException {
        // coalesce makes the sum 0 instead of SQL NULL when no blob has a path.
        return ds.queryLong(RawExpr.raw("select coalesce(sum(size),0) from Blob where path is not null"));
    }

    static String sha1(byte[] data) throws DataUnavailableException {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new DataUnavailableException(e);
        }
    }

    private static String toHex(byte[] digest) {
        final StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte becomes two lowercase hex digits, high nibble first; the masks drop the
            // sign extension, so byte 0xAB (-85) gives "a" from 10 and "b" from 11. A 20-byte
            // SHA-1 gives 40 characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

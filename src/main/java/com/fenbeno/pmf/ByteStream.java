/*
 * An Atom carrying raw bytes, supplied either directly through setData or as a named entry of a
 * zip archive through setSource. The zip source reads its entry on the first getData call and
 * caches it, so later calls return the same array without touching the file. A source must be set
 * before getData is called.
 */
package com.fenbeno.pmf;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ByteStream extends Atom {

    private static interface Source {
        byte[] getData() throws IOException;
    }

    private static class ByteSource implements Source {

        private final byte[] d;

        public ByteSource(final byte[] d) {
            this.d = d;
        }

        public byte[] getData() throws IOException {
            return d;
        }
    }

    private static class ZipSource implements Source {

        private final ZipFile file;
        private final String name;
        private byte[] d;

        public ZipSource(final ZipFile file, final String name) {
            this.file = file;
            this.name = name;
        }

        public byte[] getData() throws IOException {
            if ( d == null ) {
                final ZipEntry e = file.getEntry(name);
                // A size of -1 means the archive does not record the entry's length, so no buffer
                // can be sized and reading is refused.
                int len = (int)e.getSize();
                if ( len < 0 ) {
                    throw new IOException("Unsupported zip format");
                }
                final byte[] buf = new byte[len];
                int pos = 0;
                final InputStream stm = file.getInputStream(e);
                try {
                    // read may return fewer bytes than asked, so the loop continues from pos until
                    // the buffer is full or the stream ends.
                    do {
                        final int count = stm.read(buf, pos, len - pos);
                        if ( count == -1) {
                            break;
                        }
                        pos += count;
                    } while (pos < len);
                } finally {
                    stm.close();
                }
                d = buf;
            }
            return d;
        }
    }

    private Source source;

    public Type getType() {
        return Type.STREAM;
    }

    public byte[] getData() throws IOException {
        return source.getData();
    }

    public void accept(final Visitor v) throws IOException {
        v.visit(this);
    }

    public void setData(final byte[] data) {
        source = new ByteSource(data);
    }

    void setSource(final ZipFile file, final String name) {
        source = new ZipSource(file, name);
    }

}

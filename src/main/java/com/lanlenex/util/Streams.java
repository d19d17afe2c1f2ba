package com.lanlenex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Stack;

/// Helper methods to deal with streams.
public final class Streams {
    public static final Charset UTF8;
    /**
     * Chunk size used by readAll; copyChannels uses its own 16384-byte buffer.
     */
    private static final int BUFFER_SIZE = 8192;

    static {
        UTF8 = StandardCharsets.UTF_8;
    }

    private Streams() {
    }

    /// Copies all the data from the input stream into the output stream.
    ///
    /// @param input The input stream which is to be copied.
    /// @param output The destination output stream.
    public static void copy(final InputStream input,
                            final OutputStream output) throws IOException {
        copyWithProgress(input, output, null);
    }

    /// Copies all the data from the input stream into the output stream.
    ///
    /// @param input The input stream which is to be copied.
    /// @param output The destination output stream.
    /// @param progressListener An optional progress listener, may be null.
    public static void copyWithProgress(final InputStream input,
                                        final OutputStream output,
                                        final ProgressListener progressListener) throws IOException {
        // The channels wrap the caller's streams. Nothing is closed here, so the caller keeps
        // ownership of both.
        final ReadableByteChannel inputChannel = Channels.newChannel(input);
        final WritableByteChannel outputChannel = Channels.newChannel(output);

        copyChannels(inputChannel, outputChannel, progressListener);
    }

    /// Copies all the data from the input channel into the output channel.
    ///
    /// @param inputChannel The input channel which is to be copied.
    /// @param outputChannel The destination output channel.
    /// @param progressListener An optional progress listener, may be null.
    public static void copyChannels(final ReadableByteChannel inputChannel,
                                    final WritableByteChannel outputChannel,
                                    final ProgressListener progressListener) throws IOException {
        // One direct buffer is reused for the whole copy.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(16384);
        long count = 0L;

        // A read of 0 bytes keeps the loop going; only -1 ends it.
        while (inputChannel.read(buffer) != -1) {
            buffer.flip();
            // write may take only part of the buffer. compact moves the unwritten bytes to the
            // front so they go out in the next round.
            final int written = outputChannel.write(buffer);
            count += written;
            buffer.compact();

            if (progressListener != null) {
                // The listener gets the running total written so far, not the size of this chunk.
                progressListener.onProgress(count);
            }
        }
        // After end of input, bytes left over from partial writes are drained here. These bytes
        // are not reported to the listener.
        buffer.flip();
        while (buffer.hasRemaining()) {
            outputChannel.write(buffer);
        }
    }

    /// Deserializes the specified byte array.
    ///
    /// @param bytes The bytes to deserialize.
    /// @return The object read from the specified byte array.
    public static Object deserialize(final byte[] bytes) throws IOException {
        Objects.requireNonNull(bytes);
        try {
            final ObjectInputStream ios = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return ios.readObject();
        } catch (final ClassNotFoundException e) {
            // Only the message is carried over; the ClassNotFoundException is not attached as the
            // cause.
            throw new IOException(e.getMessage());
        }
    }

    /// Deserializes the specified byte array as an object of type `klass`.
    ///
    /// @param bytes The bytes to deserialize.
    /// @param klass The `Class` of the object to created from the `bytes`.
    /// @param <T> The type parameter for the resulting object.
    /// @return The object read from the specified byte array.
    public static <T> T deserializeAs(final byte[] bytes,
                                      final Class<T> klass) throws IOException {
        Objects.requireNonNull(bytes);
        final Object element = deserialize(bytes);
        // On a mismatch, a ClassCastException names both classes.
        if (klass.isInstance(element)) {
            return klass.cast(element);
        } else {
            throw new ClassCastException("An element of type " +
                                                 element.getClass() + " cannot be casted to " + klass);
        }
    }

    /// Serializes the specified object to a byte array.
    ///
    /// @param object The object to serialize.
    /// @return The byte array into which `object` was serialized.
    public static byte[] serialize(final Object object) throws IOException {
        final byte[] result;
        try (final ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            // The ObjectOutputStream must be closed before toByteArray so its buffered data
            // reaches output.
            try (final ObjectOutputStream oos = new ObjectOutputStream(output)) {
                oos.writeObject(object);
            }
            result = output.toByteArray();
        }
        return result;
    }

    /// Reads all the bytes of an input stream.
    ///
    /// @param input The input stream to read from.
    /// @return The bytes read from the input stream.
    public static byte[] readAll(final InputStream input) throws IOException {
        Objects.requireNonNull(input);

        // Full 8192-byte chunks are kept on the stack. The last, partly filled chunk stays in buf.
        final Stack<byte[]> stack = new Stack<>();
        int size = 0;

        while (true) {
            byte[] buf = new byte[BUFFER_SIZE];
            int offset = 0;
            while (offset < BUFFER_SIZE) {
                // A short read just continues at offset until the chunk is full.
                int count = input.read(buf, offset, BUFFER_SIZE - offset);
                if (count == -1) {
                    // At end of input the result is filled from the back. The last chunk goes at
                    // size - offset, and each popped chunk goes just before it. For 20000 bytes
                    // there are two full chunks; the last 3616 bytes go at 16384, then the chunks
                    // go at 8192 and 0. Empty input gives a zero-length array.
                    byte[] result = new byte[size];
                    int position = size - offset;
                    System.arraycopy(buf, 0, result, position, offset);
                    while (stack.size() > 0) {
                        buf = stack.pop();
                        position -= buf.length;
                        System.arraycopy(buf, 0, result, position, buf.length);
                    }
                    return result;
                }
                offset += count;
                size += count;
            }
            stack.push(buf);
        }
    }

    /// A progress listener.
    public interface ProgressListener {
        /// @param count The total count of bytes that have been copied up to the moment of the call.
        void onProgress(final long count);
    }
}

/*
 * Discards every byte written and feeds it into a SHA1 digest, so code that writes to a stream can
 * hash its output; getDigest returns that live digest.
 */
package com.fenbeno.client;

import java.io.IOException;
import java.io.OutputStream;

public class SHA1OutputStream extends OutputStream {

	private final SHA1 sha = new SHA1();
	
	@Override
	public void write(int b) throws IOException {
		sha.update((byte)b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		sha.update(b, off, len);
	}

	@Override
	public void write(byte[] b) throws IOException {
		sha.update(b);
	}

	public SHA1 getDigest() {
		return sha;
	}

}

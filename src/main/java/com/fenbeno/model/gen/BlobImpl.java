/*
 * Gives a blob typed access to its path, data, size and hash fields, each stored under a string
 * key in the property store it inherits from BlobSupport. Only size has a presence check and a
 * fallback.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.BlobSupport;

public class BlobImpl extends BlobSupport  {
	private static final String PATH = "path";
	private static final String DATA = "data";
	private static final String SIZE = "size";
	private static final String SHA1 = "sha1";

	/**
	 * Returns whatever byte array is stored under "data". The cast accepts null and throws
	 * ClassCastException for any other type.
	 */
	@Override
	public byte[] getData() {
		return (byte[])getProperty(DATA);
	}
	
	@Override
	public String getPath() {
		return (String)getProperty(PATH);
	}
	
	@Override
	public String getSha1() {
		return (String)getProperty(SHA1);
	}
	
	/**
	 * Falls back to 0, so hasSize is needed to tell an unset size from a stored 0.
	 */
	@Override
	public long getSize() {
		return (Long)getProperty(SIZE, 0l);
	}
	
	@Override
	public boolean hasSize() {
		return hasProperty(SIZE);
	}
	
	@Override
	public void setData(byte[] data) {
		setProperty(DATA, data);
	}
	
	@Override
	public void setPath(String path) {
		setProperty(PATH, path);
	}
	
	@Override
	public void setSha1(String sha1) {
		setProperty(SHA1, sha1);
	}
	
	@Override
	public void setSize(long size) {
		setProperty(SIZE, size);
	}
	
}

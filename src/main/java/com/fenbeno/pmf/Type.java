/*
 * Enumerates the element kinds and binds each constant to its own Factory, so that calling
 * create() on a constant builds a new element of the matching class. For example, TEXT.create()
 * returns a new Text and MAP.create() a new Map.
 */
package com.fenbeno.pmf;

public enum Type {

	FOLDER(new Factory() {
		@Override
		public Atom create() {
			return new Folder();
		}
	}),
	TEXT(new Factory() {
		@Override
		public Atom create() {
			return new Text();
		}
	}),
	STREAM(new Factory() {
		@Override
		public Atom create() {
			return new ByteStream();
		}
	}),
	WAYPOINT(new Factory() {
		@Override
		public Atom create() {
			return new Waypoint();
		}
	}),
	MAP(new Factory() {
		@Override
		public Atom create() {
			return new Map();
		}
	}),
	TILE(new Factory() {
		@Override
		public Atom create() {
			return new Tile();
		}
	});

	/**
	 * Per-constant factory that create() delegates to; each call returns a newly built instance
	 * rather than a shared one.
	 */
	private final Factory impl;
	
	Type(Factory impl) {
		this.impl = impl;
	}
	
	/**
	 * Creates a new element of this type.
	 *
	 * @return a new element instance
	 */
	public Atom create() throws InstantiationException, IllegalAccessException {
		return impl.create();
	}
	
	private interface Factory {

		/**
		 * @return a new element instance
		 */
		Atom create();
	}
}

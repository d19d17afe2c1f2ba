package com.fenbeno.pmf;

/**
 * Each constant holds a factory that builds a new element instance on every call.
 */
public enum Type {

	FOLDER(new Factory() {
		@Override
		public Element create() {
			return new FolderElement();
		}
	}),
	TEXT(new Factory() {
		@Override
		public Element create() {
			return new TextElement();
		}
	}),
	STREAM(new Factory() {
		@Override
		public Element create() {
			return new StreamElement();
		}
	}),
	WAYPOINT(new Factory() {
		@Override
		public Element create() {
			return new WaypointElement();
		}
	}),
	MAP(new Factory() {
		@Override
		public Element create() {
			return new MapElement();
		}
	}),
	TILE(new Factory() {
		@Override
		public Element create() {
			return new TileElement();
		}
	});

	private final Factory impl;
	
	Type(Factory impl) {
		this.impl = impl;
	}
	
	/**
	 * Creates a new element of this type.
	 *
	 * @return a new element instance
	 */
	public Element create() throws InstantiationException, IllegalAccessException {
		// The factories declare no checked exceptions, so the declared InstantiationException and
		// IllegalAccessException are never thrown here.
		return impl.create();
	}
	
	private interface Factory {

		/**
		 * @return a new element instance
		 */
		Element create();
	}
}

package com.lanlenex.jsonite;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.lanlenex.jsonite.stream.TokenVisitor;

/**
 * A collection of members.
 * 
 *
 * <ol>
 * <li>The {@link #get(Object)} method will return {@link JsonElement#NULL} over a
 * {@code null} in case {@code key} does not exist.</li>
 * </ol>
 * 
 */
public final class JsonObject extends JsonElement implements Map<String, JsonElement> {

	/**
	 * Defaults to LinkedHashMap, so members keep insertion order.
	 */
	private final Map<String, JsonElement> map;

	/**
	 * Creates an empty object.
	 */
	public JsonObject() {
		this(new LinkedHashMap<String, JsonElement>());
	}

	/**
	 * Not part of the public API. Wraps the given map without copying it.
	 * 
	 */
	protected JsonObject(Map<String, JsonElement> map) {
		// The map is shared, not copied; changes on either side show in both.
		this.map = map;
	}

	@Override
	public JsonType getType() {
		return JsonType.OBJECT;
	}

	@Override
	public boolean isObject() {
		return true;
	}

	@Override
	public Object getValue() {
		return map;
	}

	@Override
	public void accept(TokenVisitor visitor) {
		visitor.visitObject(this);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		// The argument is converted with fromObject first, so plain Java values can be searched;
		// hasValue takes a JsonElement as is.
		return map.containsValue(JsonElement.fromObject(value));
	}

	@Override
	public Set<Map.Entry<String, JsonElement>> entrySet() {
		return map.entrySet();
	}

	@Override
	/**
	 * Objects are only equal if there are of same size and with sane mappings.
	 */
	public boolean equals(Object o) {
		// Equal size plus this object holding every entry of the other means the same mappings;
		// member order is ignored.
		return o instanceof JsonObject && ((JsonObject) o).size() == this.size()
				&& map.entrySet().containsAll(((JsonObject) o).map.entrySet());
	}

	/**
	 * Tests whether {@code value} is contained at least once in this object.
	 * 
	 * @param value
	 *            the value to find.
	 * @return <code>true</code> is the value exists, <code>false</code> otherwise.
	 */
	public boolean hasValue(JsonElement value) {
		return this.map.containsValue(value);
	}

	/**
	 * Gets the value for respective {@code key}.
	 * 
	 * @return The value or {@link JsonElement#NULL}.
	 */
	@Override
	public JsonElement get(Object key) {
		final JsonElement value = map.get(key);
		// A missing key and a key mapped to NULL both give NULL; use containsKey to tell them
		// apart.
		return value == null ? JsonElement.NULL : value;
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Returns the value associated with {@code key} or {@code defaultValue} in case
	 * there is no value mapped to {@code key}.
	 * 
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            the default value.
	 * @return the value mapped to {@code key} of {@code defaultValue}.
	 */
	public JsonElement getOr(Object key, JsonElement defaultValue) {
		final JsonElement value = map.get(key);
		// The default applies only to absent keys, since put stores NULL instead of null.
		return value != null ? value : defaultValue;
	}

	@Override
	public Set<String> keySet() {
		return map.keySet();
	}

	@Override
	public JsonObject asObject() {
		return this;
	}

	@Override
	public JsonElement put(String key, JsonElement value) {
		// Null becomes NULL, so put never stores null; putAll copies values as given without this
		// step.
		value = value == null ? JsonElement.NULL : value;
		// Returns null, not NULL, when the key was absent before.
		return map.put(key, value);
	}

	/**
	 * A convenience put for a pure <em>Java</em> value.
	 * 
	 * <p>
	 * This is convenience for
	 * </p>
	 * 
	 * <pre>
	 * {@link #put(String, JsonElement)  put(key, JsonElement.fromObject(value))}
	 * </pre>
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value.
	 * @return the previous mapped value or {@code null}.
	 * 
	 * @see JsonElement#fromObject(Object) JsonElement.fromObject(Object).
	 */
	public JsonElement putValue(String key, Object value) {
		return this.put(key, JsonElement.fromObject(value));
	}

	@Override
	public JsonElement remove(Object key) {
		// Returns null, not NULL, for a missing key, unlike get.
		return map.remove(key);
	}

	@Override
	public void putAll(Map<? extends String, ? extends JsonElement> m) {
		map.putAll(m);
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Collection<JsonElement> values() {
		return map.values();
	}

}

package com.lanlenex.jsonite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import com.lanlenex.jsonite.stream.TokenVisitor;

/**
 * An ordered sequence of values.
 *
 */
public final class JsonArray extends JsonElement implements List<JsonElement> {

	/**
	 * An empty, read-only JSON array.
	 */
	public static final JsonArray EMPTY = new JsonArray(Collections.<JsonElement> emptyList());

	/**
	 * A convenience method for arrays with a single value.
	 * 
	 * @param value
	 *            a JSON value.
	 * @return a new array containing <code>value</code>.
	 */
	public static JsonArray singleton(JsonElement value) {
		// The result is mutable, unlike EMPTY, so more values can be added; a null value is stored
		// as given.
		final JsonArray arr = new JsonArray();
		arr.add(value);
		return arr;
	}

	/**
	 * Creates a JSON array from a collection of values. Each value will be converted
	 * individually to a JSON using {@link JsonElement#fromObject(Object)}.
	 * 
	 * @param source
	 *            the source cannot <code>null</code>:
	 * 
	 * @return a JSON array.
	 */
	public static JsonArray fromCollection(Collection<?> source) {
		// Presized to the source size; values keep the collection's iteration order.
		final JsonArray array = new JsonArray(source.size());
		for (final Object object : source) {
			array.add(JsonElement.fromObject(object));
		}
		return array;
	}

	/**
	 * Creates a JSON array from as set of JSON values.
	 * 
	 * @param elements
	 *            the source values.
	 * @return a JSON array.
	 */
	public static JsonArray fromArray(JsonElement... elements) {
		return new JsonArray(elements);
	}

	/**
	 * Creates a JSON from a set of source <em>Java</em> object values. Each value
	 * will be converted to an JSON value using
	 * {@link JsonElement#fromObject(Object)}.
	 * 
	 * @param source
	 *            the source values
	 * @return the JSON array the elements of which values that were transformed.
	 */
	public static JsonArray fromObjects(Object... source) {
		final JsonArray array = new JsonArray(source.length);
		for (final Object object : source) {
			array.add(JsonElement.fromObject(object));
		}
		return array;
	}

	/**
	 * Same as {@link #fromObjects(Object...)}.
	 */
	public static JsonArray of(Object... source) {
		return fromObjects(source);
	}

	/**
	 * Cursor for hasNext, next and rewind only; iterator() keeps its own index.
	 */
	private int position;

	/**
	 * The underlying value collection.
	 */
	protected final List<JsonElement> elements;

	/**
	 * Constructs an empty JSON array.
	 */
	public JsonArray() {
		this(new ArrayList<JsonElement>());
	}

	private JsonArray(int capacity) {
		this(new ArrayList<JsonElement>(capacity));
	}

	private JsonArray(JsonElement[] elements) {
		// Copied into an ArrayList, so the result can grow and later writes to the argument array
		// do not reach it.
		this(new ArrayList<>(Arrays.asList(elements)));
	}

	/**
	 * Not part of public API. Wraps the given list without copying it.
	 */
	protected JsonArray(List<JsonElement> elements) {
		// The list is shared, not copied: changes on either side show in both. EMPTY wraps an
		// unmodifiable list, so its mutators throw UnsupportedOperationException.
		this.elements = elements;
	}

	public boolean hasNext() {
		return position < elements.size();
	}

	public JsonElement next() {
		// The cursor advances before the read, so calling past the end throws and still moves the
		// cursor.
		return elements.get(position++);
	}

	public void rewind() {
		position = 0;
	}

	/**
	 * Adds a single value to array.
	 * 
	 * @param element
	 *            the value to end.
	 */
	public void append(JsonElement element) {
		elements.add(element);
	}

	@Override
	public JsonType getType() {
		return JsonType.ARRAY;
	}

	@Override
	public boolean isArray() {
		return true;
	}

	@Override
	public Object getValue() {
		// Returns the live backing list, so writes to it change this array.
		return elements;
	}

	@Override
	public void accept(TokenVisitor visitor) {
		visitor.visitArray(this);
	}

	@Override
	public void add(int index, JsonElement element) {
		elements.add(index, element);
	}

	@Override
	public boolean add(JsonElement e) {
		return elements.add(e);
	}

	@Override
	public boolean addAll(Collection<? extends JsonElement> c) {
		return elements.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends JsonElement> c) {
		return elements.addAll(index, c);
	}

	@Override
	public JsonArray asArray() {
		return this;
	}

	@Override
	public void clear() {
		elements.clear();
	}

	@Override
	public boolean contains(Object o) {
		return elements.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return elements.containsAll(c);
	}

	/**
	 * ArrayType are considered equal if both array are of same length and the
	 * contain equal elements regardless of the order of elements.
	 */
	@Override
	public boolean equals(Object o) {
		// Order is ignored: [1, 2] equals [2, 1], because sizes match and each element occurs
		// the same number of times in both arrays.
		return o instanceof JsonArray && ((JsonArray) o).size() == size()
				&& sameElements(((JsonArray) o).elements);
	}

	private boolean sameElements(List<JsonElement> other) {
		final List<JsonElement> rest = new ArrayList<>(other);
		for (final JsonElement element : elements) {
			if (!rest.remove(element)) {
				return false;
			}
		}
		return rest.isEmpty();
	}

	/**
	 * Returns the element at position <code>index</code>.
	 * 
	 * @return the element at position <code>index</code>.
	 */
	@Override
	public JsonElement get(int index) {
		return elements.get(index);
	}

	@Override
	public int indexOf(Object o) {
		return elements.indexOf(o);
	}

	@Override
	public boolean isEmpty() {
		return elements.isEmpty();
	}

	/**
	 * Obtains the iterator for iterating over the elements in this array.
	 */
	@Override
	public Iterator<JsonElement> iterator() {
		// Reads through get() and count() on each step, so changes made during iteration are seen
		// and not reported.
		return new ArrayIterator();
	}

	@Override
	public int lastIndexOf(Object o) {
		return elements.lastIndexOf(o);
	}

	@Override
	public ListIterator<JsonElement> listIterator() {
		// Unlike iterator(), list iterators come straight from the backing list.
		return elements.listIterator();
	}

	@Override
	public ListIterator<JsonElement> listIterator(int index) {
		return elements.listIterator(index);
	}

	@Override
	public boolean remove(Object o) {
		return elements.remove(o);
	}

	@Override
	public JsonElement remove(int index) {
		return elements.remove(index);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return elements.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return elements.retainAll(c);
	}

	@Override
	public JsonElement set(int index, JsonElement element) {
		return elements.set(index, element);
	}

	/**
	 * Number of elements in this array.
	 * 
	 * @return the number of elements.
	 */
	public int count() {
		return elements.size();
	}

	@Override
	public int size() {
		return elements.size();
	}

	@Override
	public List<JsonElement> subList(int fromIndex, int toIndex) {
		return elements.subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {
		return elements.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return elements.toArray(a);
	}

	/**
	 * Gives the current scanning position fro reading array.
	 * 
	 * @return the current scan position.
	 */
	public int getPosition() {
		return position;
	}

	private final class ArrayIterator implements Iterator<JsonElement> {

		/**
		 * Starts at -1 so the first next() reads element 0; afterwards it always points at the
		 * last returned element.
		 */
		private int index = -1;

		@Override
		public boolean hasNext() {
			// With 3 elements this stays true while index is 0 or less than 2, giving reads of 0,
			// 1 and 2.
			return index < count() - 1;
		}

		@Override
		public JsonElement next() {
			return get(++index);
		}

		@Override
		public void remove() {
			// Stepping back after removal makes the next call return the element that shifted into
			// the removed slot.
			elements.remove(index--);
		}

	}

}

package com.talbenor.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * The class CircularBuffer represents a collection of objects stored in a queue. It is limited in size and whenever 
 * a new element is added, the oldest is discarded.
 * <p>The class implements the {@link java.util.Collection}interface.
 * @param <T> - the type of objects contained in the buffer. The type <code>T</code> needs to derive from 
 * {@link Serializable} in order to support custom serialization of the buffer
 */
public class CircularBuffer<T extends Serializable> implements Collection<T>, Serializable {

	/**
	 * SVUID
	 */
	private static final long serialVersionUID = 4286286695130375616L;

	/**
	 * The internal buffer of elements
	 */
	private Serializable[] buffer;

	/**
	 * The index of the first element in the buffer
	 */
	private int first;

	/**
	 * The index succeeding the last element in the buffer
	 */
	private int afterLast;

	/**
	 * Construct a circular buffer
	 * @param capacity - the maximum number of elements which can be stored in
	 * the buffer at the same time
	 */
	public CircularBuffer(int capacity) {
		// Capacity must be at least 1, because add writes buffer[afterLast] and wraps by taking
		// modulo buffer.length.
		buffer = new Serializable[capacity];
		// A first of -1 marks the buffer as empty; isEmpty, size and contains all test it.
		first = -1;
		afterLast = 0;
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		int totalBufLength = in.readInt();
		int initialSize = in.readInt();
		buffer = new Serializable[totalBufLength];
		int i = 0;
		for (; i < initialSize; ++i) {
			T entry = (T) in.readObject();
			buffer[i] = entry;
		}
		first = (initialSize > 0) ? 0 : -1;
		// Elements are stored from index 0, so with capacity 4 and 4 elements afterLast wraps to
		// 0, equals first and size reports 4.
		afterLast = (initialSize > 0) ? (initialSize % totalBufLength) : 0;
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(buffer.length);
		out.writeInt(this.size());
		// Elements are written oldest to newest, which lets readObject place them from index 0
		// with first set to 0.
		for (T object : this) {
			out.writeObject(object);
		}
	}	

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	@Override
	public boolean add(T object) {
		buffer[afterLast] = object;
		// When the buffer is full, afterLast equals first. Overwriting the oldest slot then pushes
		// first forward; with capacity 3 and both at 1, both move to 2.
		if (afterLast == first) {
			first = (first + 1) % buffer.length;
		}
		// On the first add first is -1, which never matches afterLast above, so it is set to 0
		// here.
		if (first < 0) {
			first = 0;
		}
		afterLast = (afterLast + 1) % buffer.length;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#addAll(java.util.Collection)
	 */
	@Override
	public boolean addAll(Collection<? extends T> c) {
		for (T object : c) {
			add(object);
		}
		return true;
	}

	/**
	 * Returns the maximum number of elements the buffer can hold
	 * @return - size of the buffer
	 */
	public int capacity() {
		return buffer.length;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#clear()
	 */
	@Override
	public void clear() {
		// Only the indexes are reset; old references stay in the array until later adds overwrite
		// them.
		first = -1;
		afterLast = 0;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#contains(java.lang.Object)
	 */
	@Override
	public boolean contains(Object object) {
		if (first < 0) {
			return false;
		}
		int length = size();
		for (int i = 0; i < length; ++i) {
			int idx = (first + i) % buffer.length;
			if (buffer[idx].equals(object)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#containsAll(java.util.Collection)
	 */
	@Override
	public boolean containsAll(Collection<?> c) {
		boolean result = true;
		for (Object o : c) {
			result &= contains(o);
			if (!result) {
				break;
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return (first < 0);
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#iterator()
	 */
	@Override
	public Iterator<T> iterator() {
		return new CircularBufferIterator();
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#remove(java.lang.Object)
	 */
	@Override
	public boolean remove(Object o) {
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#removeAll(java.util.Collection)
	 */
	@Override
	public boolean removeAll(Collection<?> c) {
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#retainAll(java.util.Collection)
	 */
	@Override
	public boolean retainAll(Collection<?> c) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#size()
	 */
	@Override
	public int size() {
		if (first < 0) {
			return 0;
		} else if (first < afterLast) {
			return afterLast - first;
		}
		else if (first == afterLast) {
			// With first at 0 or above, equal indexes mean the buffer is full, not empty.
			return buffer.length;
		}
		else {
			// The contents wrap around: with capacity 5, first 3 and afterLast 1, the size is (5 -
			// 3) + 1 = 3.
			return (buffer.length - first) + afterLast;
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#toArray()
	 */
	@Override
	public Object[] toArray() {
		return toArray(new Object[size()]);
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#toArray(java.lang.T[])
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T[] toArray(T[] a) {
		int length = size();
		T[] temp;
		if (a.length < length) {
			// A new array is allocated only when a is too short; otherwise a is filled in place
			// and slots past size() are left untouched.
			temp = (T[]) Array.newInstance(a.getClass().getComponentType(), length);
		}
		else {
			temp = a;
		}
		for (int i = 0; i < length; ++i) {
			int index = (first + i) % buffer.length;
			temp[i] = (T) buffer[index];
		}
		return temp;
	}



	public class CircularBufferIterator implements Iterator<T> {

		/**
		 * the index of the first valid buffer slot
		 */
		public final int startIndex;
		public int offset;

		public CircularBufferIterator() {
			startIndex = first;
			offset = 0;
		}

		@Override
		public boolean hasNext() {
			// size() is read on every call, so this checks against the current count rather than
			// the count when the iterator was created.
			return (offset < size());
		}

		@SuppressWarnings("unchecked")
		@Override
		public T next() {
			int index = (startIndex + offset++) % buffer.length;
			return (T) buffer[index];
		}

		@Override
		public void remove() {
		}
	}

}

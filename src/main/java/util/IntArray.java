/*
 * A growable list of distinct int values kept in insertion order, backed by an Integer array that
 * is enlarged on demand. Every public add routes through add(int), which drops values already
 * present, so the set-style helpers (union, intersection, minus, contains) can rely on no
 * duplicates. The private iterator reads through get and supports remove by shifting elements
 * left. The static capacity field is shared by all instances and updated whenever any array grows.
 */
package util;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;

public class IntArray  implements Cloneable, Serializable, Iterable<Integer>{

	private static final long serialVersionUID = -8695769236841701170L;

	/**
	 * Only the first size slots are meaningful; slots beyond size may hold stale values after
	 * removeAt.
	 */
	protected Integer[] StoredInt;
	
	private class Iter implements Iterator<Integer>
	{
		IntArray arr;
		int cur;
		int lastRet;
		
		Iter(IntArray array)
		{
			cur=0;
			lastRet = -1;
			arr = array;
		}
		
		public boolean hasNext() {
			if(cur!=arr.size)
				return true;
			return false;
		}
		
		public Integer next() {
			int res = arr.get(cur);
			lastRet = cur;
			cur++;
			return res;
		}
		
		public void remove() {
			if(lastRet == -1)
				throw new IllegalStateException();
			// removeAt shifts later elements down one place, so cur is stepped back to keep the
			// element that slid into the removed slot as the next one returned.
			arr.removeAt(lastRet);
			cur--;
			lastRet = -1;
		}
		
	}
	
	protected int size;
	/**
	 * Starting capacity for the no-argument constructor; since ensureCapacity overwrites it, a
	 * later new IntArray() starts at the last grown length.
	 */
	static int capacity = 5;
	
	public IntArray(){
		this(capacity);
		size = 0;
	}
	
	public IntArray(int[] array){
		this(array.length);
		for(int i =0 ; i< array.length ; i++)
			add(array[i]);
	}
	
	public IntArray(int initialCapacity){
		this.StoredInt = new Integer[initialCapacity];
		size = 0;
	}
	
	public void add(int val){
		// A value already present is silently ignored, which is what keeps the elements distinct.
		if(indexOf(val) == -1){
		if(size == StoredInt.length)
			ensureCapacity(size+1);
		StoredInt[size] = val;
		size++;
		}
	}
	
	/**
	 * An index at or past size appends through add(int); a smaller index overwrites that slot in
	 * place.
	 */
	public void add(int val, int index){
		if(index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);
		if(index >= size)
			add(val);
		else
			StoredInt[index] = val;
	}
	public int removeAt(int idx)
	{
		if(idx != -1)
		{
			int element = StoredInt[idx];
		
			// Shifts the tail left by one, so indexes of all later elements drop by one.
			for(int i=idx; i<size-1; i++)
				StoredInt[i] = StoredInt[i+1];
			
			size--;
			return element;
		}
			throw new ArrayIndexOutOfBoundsException(idx);
	}
	
	public void remove(int value){
		int idx = indexOf(value);
		removeAt(idx);
	}
	
	public boolean contains(int intobj){
			if(indexOf(intobj)!= -1)
				return true;
		return false;
	}
	/**
	 * Linear scan over the first size slots, so lookups, contains and add all cost O(size).
	 */
	public int indexOf(int intobj)
	{
		for(int i=0; i<size; i++)
		{
			if(intobj==StoredInt[i].intValue())
			    return i;
		}
		return -1;
	}
	public int get(int index)
	{
		if(index >=0 && index < size())
			return StoredInt[index];
		else
			throw new ArrayIndexOutOfBoundsException("element with index: "+index+" not found "+this.toString());
			
	}
	private void ensureCapacity(int minCapacity)
	{
		//compute new size
		int newSize = StoredInt.length + 1;
		while(minCapacity >= newSize)
		{
			// Grows by about 1.5 until the length exceeds minCapacity; with length 5 and
			// minCapacity 6, newSize starts at 6, and since 6 >= 6 it becomes 3*6/2+1 = 10.
			newSize = 3 * newSize / 2 + 1;
		}
		
		//make new array and cpy all elements over
		Integer[] newStoredInt = new Integer[newSize];
		System.arraycopy(StoredInt, 0, newStoredInt, 0, StoredInt.length);
		StoredInt = newStoredInt;
		
		capacity = newSize;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[ ");
		for(int i=0; i<size; i++)
			sb.append(StoredInt[i]+" ");
		sb.append("]");
			
		return sb.toString();
	}
	
	public int size()
	{
		return size;
	}
	
	public IntArray clone()
	{	
		IntArray clon = new IntArray();
		clon.size = this.size;
		try {
			// super.clone copies size and the array reference; the array is then copied so changes
			// to the clone do not reach this instance.
			clon = (IntArray) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		Integer[] newStoredInt = new Integer[StoredInt.length];
		System.arraycopy(StoredInt, 0, newStoredInt, 0, StoredInt.length);
		clon.StoredInt = newStoredInt;
		return clon;
	}
	
	public int[] getArray()
	{
		int[] arrayInt = new int[size];
		for(int i = 0; i < arrayInt.length; i++)
			arrayInt[i] = StoredInt[i];
		return arrayInt;
	}
	
	public boolean equals(Object o)
	{	
		// The comparison is order-sensitive.
		if(!(o instanceof IntArray))
			return false;
		IntArray arr = (IntArray) o;
		if(arr.size!=size)
			return false;
		else {
			int i = 0;
			// Compares position by position, so the same values in a different order are not
			// equal.
			for(int e : arr)
				if(get(i++)!=e)
					return false;
			return true;
		}		
		
	}
	
	public int hashCode()
	{
		return Arrays.hashCode(getArray());
	}
	
	/**
	 * Returns null only when both arguments are null; otherwise a clone of the first, extended
	 * with the second's values it lacks, in the second's order.
	 */
	public static IntArray union(IntArray arrayInt1, IntArray arrayInt2)
	{
		if(arrayInt1 == null && arrayInt2 ==null)
			return null;
		
		if(arrayInt1 == null)
			return arrayInt2.clone();
		
		if(arrayInt2 == null)
			return arrayInt1.clone();
		
		IntArray res = arrayInt1.clone();
		if(arrayInt2!=null)
			for(int i=0; i<arrayInt2.size; i++)
				res.add(arrayInt2.get(i));
		else
			return res;
		return res;
	}
	public IntArray inverse()
	{
		IntArray inv = new IntArray();
		for(int i = size -1 ; i > -1 ; i--)
			inv.add(get(i));
		return inv;
	}
	public boolean contains(IntArray array)
	{
		for(int i = 0; i < array.size(); i++)
			if(!contains(array.get(i)))
				return false;
		
		return true;
	}
	public IntArray subArray(int fromIndex)
	{
		IntArray array = new IntArray();
		for(int i = fromIndex; i < size; i++)
			array.add(get(i));
		return array;
	}
	public IntArray subIntArray(int beginIndex, int endIndex)
	{
		IntArray subArray = new IntArray();
		for(int i = beginIndex; i <=endIndex && i < size; i++)
			subArray.add(get(i));
		return subArray;
	}
	
	public IntArray minus(IntArray array)
	{
		IntArray minus = new IntArray();
		for(int i : this)
			if(!array.contains(i))
				minus.add(i);
		return minus;
	}
	
	public static IntArray fromString(String string)
	{
		IntArray arrayInt = new IntArray();
		if(string.startsWith("["))
		{
			
			// Keeps only the text between the first "[" and the first "]", then splits it on
			// whitespace; a token that is not an int makes parseInt throw NumberFormatException.
			string = string.substring(string.indexOf("[")+1, string.indexOf("]"));
		}
		StringTokenizer tok = new StringTokenizer(string);
		while(tok.hasMoreTokens())
			arrayInt.add(Integer.parseInt(tok.nextToken()));
		
		return arrayInt;
	}

	/**
	 * Cuts the array into nbSubArray consecutive chunks of size/nbSubArray values, and the
	 * remainder goes into the last chunk; for 7 values and 3 parts, chunks hold indexes 0-1, 2-3,
	 * and 4-6.
	 */
	public static IntArray[] split (IntArray array, int nbSubArray)
	{
		if(array.size() < nbSubArray)
			nbSubArray = array.size();
		IntArray[] res = new IntArray[nbSubArray];
		int resSize = array.size()/nbSubArray;
		for(int j=0; j < res.length ; j++)
		{
			res[j] = new IntArray();			
			for(int i =0 ; i < resSize ; i++)
			{
				if(j*resSize+i<array.size)
					res[j].add(array.get(j*resSize+i));
			}
		}
		int rest = array.size() % nbSubArray;
		if(rest != 0)
		{
			for(int i = array.size- rest ; i< array.size; i++)
				res[res.length-1].add(array.get(i));
			return res;
		}
		
		return res;
	}
	public static IntArray intersection(IntArray array1, IntArray array2)
	{
		IntArray array  = new IntArray();
		for(int i = 0; i < array1.size(); i++)
			if(array2.contains(array1.get(i)))
				array.add(array1.get(i));
		return array;
	}
	
	public Iterator<Integer> iterator()
	{
		return new Iter(this);
	}
	
	public void addAll(IntArray array)
	{
		for(int x : array)
			add(x);
	}
	
	public boolean isEmpty()
	{
		if(size ==0)
			return true;
		return false;
	}
	
	public IntArray getElementsAfter(int element)
	{
		// When element is absent, indexOf gives -1, so the result starts at index 0 and holds the
		// whole array.
		return subIntArray(indexOf(element)+1, size()-1);
	}
	public IntArray getElementsBefor(int element)
	{
		// When element is absent, the end index is -2, so the result is empty; in main, the values
		// before 4 are [ 1 3 2 ].
		return subIntArray(0, indexOf(element)-1);
	}

	/**
	 * Sizes are compared first, so a 3-element array against a 5-element one returns -2; equal
	 * sizes are then compared value by value in order, where indexOf gives each element's position
	 * because values are distinct.
	 */
	public int compare(IntArray array)
	{
		if(this.size != array.size)
			return (this.size - array.size);
		int rank;
		for(int element: array)
		{
			rank = array.indexOf(element);
			if( element > this.get(rank))
				return 1;
			if(element <this.get(rank))
				return -1;
		}
		return 0;
	}
	
	public static void main(String[] args){
		String str = "[ 1 3 2 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29 30 ]";
		IntArray array = fromString(str);
		System.err.println(array);
		System.err.println(array.getElementsBefor(4));
		System.err.println(array.getElementsAfter(4));
	}
	
	public void sort(Comparator<Integer> comparator) {
		Integer[] array = this.toArray();
		Arrays.sort(array, comparator);
		// The stored array is replaced by one of exactly size length, so the next add triggers
		// ensureCapacity.
		this.StoredInt = array;
	}
	
	public static IntArray sort(IntArray array, Comparator<Integer> comparator) {
		Integer[]	tmp = array.toArray();
		Arrays.sort(tmp, comparator);
		IntArray sorted = new IntArray(array.size);
		for(int i=0; i<array.size; i++) sorted.add(tmp[i].intValue());
		return sorted;
	}
	public Integer[] toArray() {
		Integer[] arrayInt = new Integer[size];
		for(int i = 0; i < arrayInt.length; i++)
			arrayInt[i] = StoredInt[i];
		return arrayInt;
	}
	
}

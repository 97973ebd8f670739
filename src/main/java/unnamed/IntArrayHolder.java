/*
 * Wraps an int array reference in an object; the constructor stores the array itself, not a copy.
 */
package unnamed;

public class IntArrayHolder {
	public int[] values = null;

	public IntArrayHolder(int[] array) {
		this.values = array;
	}
}

/*
 * Parses tab-separated text from the data source into a column-major grid of zero-terminated byte
 * cells. The column count comes from the first line. The data is then read again from its start,
 * so that line becomes row 0, and each column array grows by 100 rows as needed. A cell cut off by
 * the end of the data releases the grid and fails the load.
 */
package unnamed;

public class TableReader extends DataSource {
	
	public class Cell {
		public Cell() {
			this.release();
		}

		public void release() {
			this.data = null;
			this.length = 0;
			this.offset = 0;
		}

		public byte[] data;
		public int length;
		public int offset;
	}

	public Cell[][] cells = null;
	private int columnCount = 0;
	private int rowCount = 0;
	private int rowCapacity = 0;

	/**
	 * The payload is not used; parse reads the source itself, and the source is closed whatever
	 * the result.
	 */
	public boolean load(Object payload) {
		boolean success = this.parse();
		super.close();
		return success;
	}

	private boolean parse() {
		this.release();
		if ((this.columnCount = this.countColumns()) == 0)
			return false;
		this.rowCount = 0;
		this.cells = new Cell[this.columnCount][];
		this.seek(0, 0);
		// Parsing requires all of the data to be available from position 0.
		if ((this.available() != this.getLength()))
			return false;
		int remainingBytes = this.getLength();
		int capacity = 0;
		int[] bytesRead = new int[1];
		while (remainingBytes > 0) {
			++this.rowCount;
			for (int columnIndex = 0; columnIndex < this.columnCount; ++columnIndex) {
				// On row 101 with capacity 100, each column array is reallocated to 200 and its
				// first 100 cells are copied; capacity rises only after every column of the row is
				// filled.
				if (this.rowCount > capacity) {
					if (this.cells[columnIndex] == null) {
						this.cells[columnIndex] = new Cell[capacity + 100];
					}
					else {
						Cell[] temp = new Cell[capacity + 100];
						System.arraycopy(this.cells[columnIndex], 0, temp, 0,
								capacity);
						this.cells[columnIndex] = temp;
					}
				}
				this.cells[columnIndex][this.rowCount - 1] = this.readCell(bytesRead);
				// Zero bytes read means the data ended inside a cell, which aborts the whole
				// parse.
				if (bytesRead[0] == 0) {
					this.release();
					return false;
				}
				remainingBytes -= bytesRead[0];
			}
			if (this.rowCount > capacity)
				capacity += 100;
		}
		this.close();
		return true;
	}

	public void release() {
		if (this.cells != null) {
			for (int columnIndex = 0; columnIndex < this.columnCount; ++columnIndex) {
				if (this.cells[columnIndex] != null) {
					for (int i = 0; i < this.cells[columnIndex].length; ++i) {
						if (this.cells[columnIndex][i] != null)
							this.cells[columnIndex][i].release();
						this.cells[columnIndex][i] = null;
					}
					this.cells[columnIndex] = null;
				}
			}
			this.cells = null;
		}
		this.rowCount = (this.columnCount = 0);
	}

	// Counts the tab- and CR-terminated fields of the first line.
	private int countColumns() {
		this.seek(0, 0);
		byte currentByte = 0;
		int count = 0;
		// A zero byte ends the scan, so a first line without CR yields 0 columns and parse fails.
		while ((currentByte = this.readByte()) != 0) {
			if (currentByte != '\t' && currentByte != '\r')
				continue;
			++count;
			if (currentByte == '\r')
				return count;
		}
		return 0;
	}

	private Cell readCell(int[] outBytesRead) {
		int length = 0;
		int quotes = 0;
		byte currentByte;
		while ((currentByte = this.readByte()) != 0) {
			++length;
			if (currentByte == '\"')
				++quotes;
			else {
				int delimLength = 1;
				// A CR counts together with the byte after it as a two-byte delimiter, and the
				// relative seek steps over that byte.
				if (currentByte == '\r') {
					++length;
					delimLength = 2;
					this.seek(2, 1);
				}
				else if (currentByte != '\t')
					continue;
				outBytesRead[0] = length;
				// An empty field returns null but still reports its delimiter bytes, so parsing
				// continues.
				if (length - delimLength == 0)
					return null;
				this.seek(2, -length);
				Cell cell = new Cell();
				cell.data = new byte[length - delimLength + 1];
				cell.offset = 0;
				if (quotes != 0) {
					byte prevByte = 0;
					cell.length = 0;
					for (int i = 0; i < length - delimLength; ++i) {
						currentByte = this.readByte();
						// Quotes are dropped except the second of a pair, so "a""b" becomes a"b.
						if (currentByte == '\"'
								&& (currentByte != '\"' || prevByte != '\"'))
							prevByte = currentByte;
						else {
							cell.data[cell.length++] = currentByte;
							prevByte = 0;
						}
					}
				}
				else {
					cell.length = length - delimLength;
					this.readBytes(cell.data, cell.length);
				}
				// For quoted cells the array may be longer than length + 1, because dropped quotes
				// shrink length.
				cell.data[cell.length] = 0;
				this.seek(2, delimLength);
				return cell;
			}
		}
		outBytesRead[0] = 0;
		return null;
	}

	public Object getCell(int columnIndex, int rowIndex) {
		if (this.cells != null && this.cells[columnIndex] != null
				&& this.cells[columnIndex][rowIndex] != null)
			return ((this.cells[columnIndex][rowIndex].data));
		return null;
	}
}

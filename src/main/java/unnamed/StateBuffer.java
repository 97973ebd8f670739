/*
 * Holds an array of PoolEntry records, an array of FrameEntry records, an int order array parallel
 * to the FrameEntry array, ten scalar counters and a running byteSize. allocate sizes the arrays
 * and fills them with default entries, and reset restores defaults in place. clearEntries drops
 * the arrays, and copyFrom and copyTo deep-copy one buffer into another field by field.
 * batsmanCount and bowlerCount must match the array lengths, because reset and both copies loop by
 * count rather than by length.
 */
package unnamed;

public class StateBuffer {
	public PoolEntry[] battingOrder;
	public FrameEntry[] bowlingOrder;
	public int[] order;
	public int batsmanIndex;
	public int bowlerIndex;
	public int pending;
	public int bias;
	public int batsmanCount;
	public int bowlerCount;
	public int offsetX;
	public int offsetY;
	public int stepCount;
	public int total;
	// Approximate memory footprint, counted as 4 bytes per int field.
	public int byteSize;

	// one batsman of the batting order; the anonymous bodies below supply the methods
	public abstract class PoolEntry {
		public int id;
		public int kind;
		public int state;
		public int timeout;
		public int delay;
		public int count;
		public int limit;
		public int byteSize;

		/**
		 * Overwrites every field from the given entry, byteSize included.
		 */
		public abstract void copyFrom(PoolEntry source);

		public abstract void reset();
	}

	// one bowler of the bowling order
	public abstract class FrameEntry {
		public int id;
		public int flags;
		public int start;
		public int length;
		public int x;
		public int y;
		public int duration;
		public int data;
		public int byteSize;

		public abstract void copyFrom(FrameEntry source);

		public abstract void reset();
	}

	/**
	 * Arrays start null, so reset touches only the scalars, leaving byteSize at 40 (ten ints).
	 */
	public StateBuffer() {
		battingOrder = null;
		bowlingOrder = null;
		order = null;
		reset();
	}

	public void clearEntries() {
		int i;
		// Subtracts each entry's own byteSize and 4 per order slot. The 40 scalar bytes stay
		// counted and the counts are left unchanged, so a cleared buffer with non-zero counts
		// cannot be copied from.
		if (battingOrder != null) {
			i = battingOrder.length;
			while (i-- > 0) {
				if (battingOrder[i] != null) {
					byteSize -= battingOrder[i].byteSize;
					battingOrder[i] = null;
				}
			}
			battingOrder = null;
		}
		if (bowlingOrder != null) {
			i = bowlingOrder.length;
			while (i-- > 0) {
				if (bowlingOrder[i] != null) {
					byteSize -= bowlingOrder[i].byteSize;
					bowlingOrder[i] = null;
				}
			}
			bowlingOrder = null;
		}
		if (order != null) {
			byteSize -= 4 * order.length;
			order = null;
		}
	}

	public void allocate(int batsmen, int bowlers) {
		int i;
		// Only the counts and arrays change; the other scalars keep their values. Example from a
		// fresh buffer, allocate(2, 3): 40 + 2 * 28 + 3 * 32 + 3 * 4 = 204 bytes.
		clearEntries();
		batsmanCount = batsmen;
		bowlerCount = bowlers;
		battingOrder = new PoolEntry[batsmen];
		bowlingOrder = new FrameEntry[bowlers];
		order = new int[bowlers];
		i = batsmen;
		while (i-- > 0) {
			battingOrder[i] = new PoolEntry() {
				// owner captures the enclosing StateBuffer. Inside this body the unqualified
				// reset, byteSize and other field names resolve to the entry's own members, which
				// hide the buffer's.
				public final StateBuffer owner;

				{
					owner = StateBuffer.this;
					reset();
				}

				public void copyFrom(PoolEntry source) {
					id = source.id;
					kind = source.kind;
					state = source.state;
					timeout = source.timeout;
					delay = source.delay;
					count = source.count;
					limit = source.limit;
					byteSize = source.byteSize;
				}

				// Restores id -1, limit 108 and zeros elsewhere, counting seven ints so byteSize
				// ends at 28.
				public void reset() {
					byteSize = 0;
					id = -1;
					byteSize += 4;
					kind = 0;
					byteSize += 4;
					state = 0;
					byteSize += 4;
					timeout = 0;
					byteSize += 4;
					delay = 0;
					byteSize += 4;
					count = 0;
					byteSize += 4;
					limit = 108;
					byteSize += 4;
				}
			};
			byteSize += battingOrder[i].byteSize;
		}
		i = bowlers;
		while (i-- > 0) {
			bowlingOrder[i] = new FrameEntry() {
				public final StateBuffer owner;

				{
					owner = StateBuffer.this;
					reset();
				}

				public void copyFrom(FrameEntry source) {
					id = source.id;
					flags = source.flags;
					start = source.start;
					length = source.length;
					x = source.x;
					y = source.y;
					duration = source.duration;
					data = source.data;
					byteSize = source.byteSize;
				}

				// Counts eight ints, so byteSize ends at 32; id returns to -1.
				public void reset() {
					byteSize = 0;
					id = -1;
					byteSize += 4;
					flags = 0;
					byteSize += 4;
					start = 0;
					byteSize += 4;
					length = 0;
					byteSize += 4;
					x = 0;
					byteSize += 4;
					y = 0;
					byteSize += 4;
					duration = 0;
					byteSize += 4;
					data = 0;
					byteSize += 4;
				}
			};
			byteSize += bowlingOrder[i].byteSize;
			// order starts as the identity mapping 0, 1, 2, and so on, and each slot counts 4
			// bytes.
			order[i] = i;
			byteSize += 4;
		}
	}

	public void copyFrom(StateBuffer source) {
		int i;
		// Clears and resets this buffer first, so source must be a different buffer; passing this
		// would zero the counts before they are read and leave it empty.
		clearEntries();
		reset();
		battingOrder = new PoolEntry[source.batsmanCount];
		bowlingOrder = new FrameEntry[source.bowlerCount];
		order = new int[source.bowlerCount];
		i = source.batsmanCount;
		while (i-- > 0) {
			battingOrder[i] = new PoolEntry() {
				public final StateBuffer owner;

				{
					owner = StateBuffer.this;
					reset();
				}

				public void copyFrom(PoolEntry source) {
					id = source.id;
					kind = source.kind;
					state = source.state;
					timeout = source.timeout;
					delay = source.delay;
					count = source.count;
					limit = source.limit;
					byteSize = source.byteSize;
				}

				public void reset() {
					byteSize = 0;
					id = -1;
					byteSize += 4;
					kind = 0;
					byteSize += 4;
					state = 0;
					byteSize += 4;
					timeout = 0;
					byteSize += 4;
					delay = 0;
					byteSize += 4;
					count = 0;
					byteSize += 4;
					limit = 108;
					byteSize += 4;
				}
			};
			// The values the new entry's reset set, byteSize included, are immediately overwritten
			// with the source entry's.
			battingOrder[i].copyFrom(source.battingOrder[i]);
		}
		i = source.bowlerCount;
		while (i-- > 0) {
			bowlingOrder[i] = new FrameEntry() {
				public final StateBuffer owner;

				{
					owner = StateBuffer.this;
					reset();
				}

				public void copyFrom(FrameEntry source) {
					id = source.id;
					flags = source.flags;
					start = source.start;
					length = source.length;
					x = source.x;
					y = source.y;
					duration = source.duration;
					data = source.data;
					byteSize = source.byteSize;
				}

				public void reset() {
					byteSize = 0;
					id = -1;
					byteSize += 4;
					flags = 0;
					byteSize += 4;
					start = 0;
					byteSize += 4;
					length = 0;
					byteSize += 4;
					x = 0;
					byteSize += 4;
					y = 0;
					byteSize += 4;
					duration = 0;
					byteSize += 4;
					data = 0;
					byteSize += 4;
				}
			};
			bowlingOrder[i].copyFrom(source.bowlingOrder[i]);
			order[i] = source.order[i];
		}
		batsmanIndex = source.batsmanIndex;
		bowlerIndex = source.bowlerIndex;
		pending = source.pending;
		bias = source.bias;
		batsmanCount = source.batsmanCount;
		bowlerCount = source.bowlerCount;
		offsetX = source.offsetX;
		offsetY = source.offsetY;
		stepCount = source.stepCount;
		total = source.total;
		// Taken from source last, replacing the 40 that reset left so both buffers report the same
		// size.
		byteSize = source.byteSize;
	}

	public void copyTo(StateBuffer dest) {
		int i;
		dest.clearEntries();
		// dest is emptied first. The entries built below are created by this buffer, so their
		// owner is this source, not dest.
		dest.reset();
		dest.battingOrder = new PoolEntry[batsmanCount];
		dest.bowlingOrder = new FrameEntry[bowlerCount];
		dest.order = new int[bowlerCount];
		i = batsmanCount;
		while (i-- > 0) {
			dest.battingOrder[i] = new PoolEntry() {
				public final StateBuffer owner;

				{
					owner = StateBuffer.this;
					reset();
				}

				public void copyFrom(PoolEntry source) {
					id = source.id;
					kind = source.kind;
					state = source.state;
					timeout = source.timeout;
					delay = source.delay;
					count = source.count;
					limit = source.limit;
					byteSize = source.byteSize;
				}

				public void reset() {
					byteSize = 0;
					id = -1;
					byteSize += 4;
					kind = 0;
					byteSize += 4;
					state = 0;
					byteSize += 4;
					timeout = 0;
					byteSize += 4;
					delay = 0;
					byteSize += 4;
					count = 0;
					byteSize += 4;
					limit = 108;
					byteSize += 4;
				}
			};
			dest.battingOrder[i].copyFrom(battingOrder[i]);
		}
		i = bowlerCount;
		while (i-- > 0) {
			dest.bowlingOrder[i] = new FrameEntry() {
				public final StateBuffer owner;

				{
					owner = StateBuffer.this;
					reset();
				}

				public void copyFrom(FrameEntry source) {
					id = source.id;
					flags = source.flags;
					start = source.start;
					length = source.length;
					x = source.x;
					y = source.y;
					duration = source.duration;
					data = source.data;
					byteSize = source.byteSize;
				}

				public void reset() {
					byteSize = 0;
					id = -1;
					byteSize += 4;
					flags = 0;
					byteSize += 4;
					start = 0;
					byteSize += 4;
					length = 0;
					byteSize += 4;
					x = 0;
					byteSize += 4;
					y = 0;
					byteSize += 4;
					duration = 0;
					byteSize += 4;
					data = 0;
					byteSize += 4;
				}
			};
			dest.bowlingOrder[i].copyFrom(bowlingOrder[i]);
			dest.order[i] = order[i];
		}
		dest.batsmanIndex = batsmanIndex;
		dest.bowlerIndex = bowlerIndex;
		dest.pending = pending;
		dest.bias = bias;
		dest.batsmanCount = batsmanCount;
		dest.bowlerCount = bowlerCount;
		dest.offsetX = offsetX;
		dest.offsetY = offsetY;
		dest.stepCount = stepCount;
		dest.total = total;
		dest.byteSize = byteSize;
	}

	public void reset() {
		int i;
		// Rebuilds byteSize from scratch: 4 per scalar, then each entry's reset size and 4 per
		// order slot.
		byteSize = 0;
		batsmanIndex = 0;
		byteSize += 4;
		bowlerIndex = 0;
		byteSize += 4;
		pending = 0;
		byteSize += 4;
		bias = 0;
		byteSize += 4;
		batsmanCount = 0;
		byteSize += 4;
		bowlerCount = 0;
		byteSize += 4;
		offsetX = 0;
		byteSize += 4;
		offsetY = 0;
		byteSize += 4;
		stepCount = 0;
		byteSize += 4;
		total = 0;
		byteSize += 4;
		if (battingOrder != null) {
			i = 0;
			// Loops by count, not array length, so the arrays must hold at least batsmanCount and
			// bowlerCount non-null entries.
			while (i < batsmanCount) {
				battingOrder[i].reset();
				byteSize += battingOrder[i].byteSize;
				i += 1;
			}
		}
		if (bowlingOrder != null) {
			i = 0;
			while (i < bowlerCount) {
				bowlingOrder[i].reset();
				byteSize += bowlingOrder[i].byteSize;
				i += 1;
			}
		}
		if (order != null) {
			i = bowlerCount;
			while (i-- > 0) {
				// order returns to the identity 0..bowlerCount-1 regardless of any earlier
				// reordering.
				order[i] = i;
				byteSize += 4;
			}
		}
	}
}

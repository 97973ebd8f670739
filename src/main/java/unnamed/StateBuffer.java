package unnamed;

public class StateBuffer {
	public PoolEntry[] entries;
	public FrameEntry[] frames;
	public int[] order;
	public int head;
	public int tail;
	public int pending;
	public int bias;
	public int entryCount;
	public int frameCount;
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

	public StateBuffer() {
		entries = null;
		frames = null;
		order = null;
		reset();
	}

	public void clearEntries() {
		int i;
		if (entries != null) {
			i = entries.length;
			while (i-- > 0) {
				if (entries[i] != null) {
					byteSize -= entries[i].byteSize;
					entries[i] = null;
				}
			}
			entries = null;
		}
		if (frames != null) {
			i = frames.length;
			while (i-- > 0) {
				if (frames[i] != null) {
					byteSize -= frames[i].byteSize;
					frames[i] = null;
				}
			}
			frames = null;
		}
		if (order != null) {
			byteSize -= 4 * order.length;
			order = null;
		}
	}

	public void allocate(int entries_count, int frames_count) {
		int i;
		clearEntries();
		entryCount = entries_count;
		frameCount = frames_count;
		entries = new PoolEntry[entries_count];
		frames = new FrameEntry[frames_count];
		order = new int[frames_count];
		i = entries_count;
		while (i-- > 0) {
			entries[i] = new PoolEntry() {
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
			byteSize += entries[i].byteSize;
		}
		i = frames_count;
		while (i-- > 0) {
			frames[i] = new FrameEntry() {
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
			byteSize += frames[i].byteSize;
			order[i] = i;
			byteSize += 4;
		}
	}

	public void copyFrom(StateBuffer source) {
		int i;
		clearEntries();
		reset();
		entries = new PoolEntry[source.entryCount];
		frames = new FrameEntry[source.frameCount];
		order = new int[source.frameCount];
		i = source.entryCount;
		while (i-- > 0) {
			entries[i] = new PoolEntry() {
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
			entries[i].copyFrom(source.entries[i]);
		}
		i = source.frameCount;
		while (i-- > 0) {
			frames[i] = new FrameEntry() {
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
			frames[i].copyFrom(source.frames[i]);
			order[i] = source.order[i];
		}
		head = source.head;
		tail = source.tail;
		pending = source.pending;
		bias = source.bias;
		entryCount = source.entryCount;
		frameCount = source.frameCount;
		offsetX = source.offsetX;
		offsetY = source.offsetY;
		stepCount = source.stepCount;
		total = source.total;
		byteSize = source.byteSize;
	}

	public void copyTo(StateBuffer dest) {
		int i;
		dest.clearEntries();
		dest.reset();
		dest.entries = new PoolEntry[entryCount];
		dest.frames = new FrameEntry[frameCount];
		dest.order = new int[frameCount];
		i = entryCount;
		while (i-- > 0) {
			dest.entries[i] = new PoolEntry() {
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
			dest.entries[i].copyFrom(entries[i]);
		}
		i = frameCount;
		while (i-- > 0) {
			dest.frames[i] = new FrameEntry() {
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
			dest.frames[i].copyFrom(frames[i]);
			dest.order[i] = order[i];
		}
		dest.head = head;
		dest.tail = tail;
		dest.pending = pending;
		dest.bias = bias;
		dest.entryCount = entryCount;
		dest.frameCount = frameCount;
		dest.offsetX = offsetX;
		dest.offsetY = offsetY;
		dest.stepCount = stepCount;
		dest.total = total;
		dest.byteSize = byteSize;
	}

	public void reset() {
		int i;
		byteSize = 0;
		head = 0;
		byteSize += 4;
		tail = 0;
		byteSize += 4;
		pending = 0;
		byteSize += 4;
		bias = 0;
		byteSize += 4;
		entryCount = 0;
		byteSize += 4;
		frameCount = 0;
		byteSize += 4;
		offsetX = 0;
		byteSize += 4;
		offsetY = 0;
		byteSize += 4;
		stepCount = 0;
		byteSize += 4;
		total = 0;
		byteSize += 4;
		if (entries != null) {
			i = 0;
			while (i < entryCount) {
				entries[i].reset();
				byteSize += entries[i].byteSize;
				i += 1;
			}
		}
		if (frames != null) {
			i = 0;
			while (i < frameCount) {
				frames[i].reset();
				byteSize += frames[i].byteSize;
				i += 1;
			}
		}
		if (order != null) {
			i = frameCount;
			while (i-- > 0) {
				order[i] = i;
				byteSize += 4;
			}
		}
	}
}

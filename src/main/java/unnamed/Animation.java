/*
 * Loads a sprite animation from a packed resource stream into per-sequence frame tables, then
 * plays and draws it. loadData parses rectangle groups, sequences, frames and their image tracks,
 * and precomputes cumulative frame end times. Each sequence then keeps its own AnimState of
 * current frame, position and elapsed time. Callers start a sequence with startSequence, feed time
 * into advance, which moves the frame and shifts the position by the change in frame offsets, and
 * call drawSequence to blit each track's rectangle from its image. The mirrored and looping fields
 * are shared by all sequences and are rebuilt from one sequence's flag byte by setFlags whenever
 * that sequence is started, advanced or given new flags.
 */
package unnamed;

import java.io.DataInputStream;

public class Animation {
    /**
     * Static, so every Animation sees the context passed to the most recently constructed
     * instance.
     */
    public static GameContext view;
    /**
     * One image per group; a track's imageIndex picks both the image here and the rectangle group
     * in frameRects.
     */
    public IndexedImage[] images;
    /**
     * Speed factors in percent. loadData builds one TimingTable per entry, multiplying each
     * duration by the entry and dividing by ten, so 100 turns a stored duration of 5 into 50.
     * Every playback method reads only table 0.
     */
    public static int[] speedPercents = {
            100
    };
    /**
     * Number of rectangle groups read by loadData; clearImages sets it back to zero.
     */
    public byte groupCount;
    /**
     * Source rectangles indexed [group][rect], where the group is a track's imageIndex.
     */
    public Rect[][] frameRects;
    public int sequenceCount;
    public SequenceData[] sequences;
    public TimingTable[] timingTables;
    public AnimState[] states;
    /**
     * Per-sequence, per-frame extra time added to that frame's end time by advance, startSequence,
     * rewindToFrame and isSequenceDone; all zero after loading and after resetTimings.
     */
    public TimingData[] timingOffsets;
    /**
     * Derived from a flag byte by setFlags and shared by all sequences, so mirrored and looping
     * hold the values of the sequence last started, advanced or flagged.
     */
    public boolean mirrored;
    public boolean looping;
    /**
     * advance does nothing while this is false; both start methods turn it back on.
     */
    public boolean updatesEnabled;
    /**
     * drawSequence draws nothing while this is false; both start methods turn it back on.
     */
    public boolean drawingEnabled;
    // set by copyFrom: the images and sequence data are the source's
    public boolean shared;


    /**
     * Starts with no images and, through reset, no data; images and data must both be loaded
     * before isReady returns true.
     */
    public Animation(GameContext gc) {
        view = gc;
        images = null;
        reset();
    }

    /**
     * Passes the index on to every loaded image, so images must not be null.
     */
    public void setPaletteIndex(int paletteIndex) {
        for (int i = 0; i < images.length; i++)
            images[i].setPaletteIndex(paletteIndex);
    }

    /**
     * Replaces all images with one per id in resource.values. clearImages always leaves images
     * null, so the array is always newly sized to the id count; an empty holder gives a
     * zero-length array.
     */
    public void loadImages(IntArrayHolder resource) {
        int len = resource.values.length;
        clearImages();
        if (images == null) {
            images = new IndexedImage[len];
        }

        for (int i = 0; i < len; i++) {
            images[i] = new IndexedImage();
            images[i].loadById(resource.values[i], null);
        }
        // Clears only the local parameter; the caller's holder is untouched.
        resource = null;
    }


    /**
     * Replaces all images with a single image loaded by id; after clearImages the new slot is
     * always empty, so an image is always created.
     */
    public void loadImage(int imageId) {
        clearImages();
        //Create images
        images = new IndexedImage[1];

        if (images[0] == null)
            images[0] = new IndexedImage();
        images[0].loadById(imageId, null);

    }

    /**
     * Parses the stream in a fixed order: group count and rectangle groups, sequence count, then
     * each sequence's size, frames and tracks; afterwards it builds timing tables and zeroed
     * offsets. DataReader turns failed reads into 0 instead of throwing, so a truncated resource
     * gives zero counts and sizes rather than an error. Existing states, sequences and tables are
     * replaced without being freed.
     */
    public void loadData(int animData) {
        java.io.DataInputStream stream = Resources.openStream(animData);
        DataReader reader = new DataReader();

        groupCount = reader.readByte(stream);

        //Create frame framerects
        frameRects = new Rect[groupCount][];

        //Read data and set rectangles
        for (int i = 0; i < groupCount; i++) {
            // k sizes the group's array, but only k >> 3 rectangles of four shorts each are read,
            // so with k = 24 three rectangles fill slots 0 to 2 and the other slots stay null.
            short k = reader.readShort(stream);
            frameRects[i] = new Rect[k];

            int numbersToRead = k >> 3;
            // One scratch array is reused for every rectangle; Rect receives the values as
            // primitive arguments, so reuse does not tie rectangles together.
            short[] rect = new short[4];
            for (int j = 0; j < numbersToRead; j++) {
                for (int i2 = 0; i2 < 4; i2++) {
                    rect[i2] = reader.readShort(stream);
                }
                frameRects[i][j] = new Rect(rect[0], rect[1], rect[2], rect[3]);
            }
        }

        sequenceCount = reader.readShort(stream);

        states = new AnimState[sequenceCount];

        //  Create per-sequence animation states
        for (int k = 0; k < sequenceCount; k++) {
            states[k] = new AnimState();
        }

        //  Set frame data
        sequences = new SequenceData[sequenceCount];


        // Per sequence: frame count, width and height, then per frame six shorts (track count,
        // width, height, duration, offsetX, offsetY) followed by that frame's tracks.
        for (int k = 0; k < sequenceCount; k++) {
            //Attribute containers
            short frameCount, width, height;

            //Read attributes
            frameCount = reader.readShort(stream);
            width = reader.readShort(stream);
            height = reader.readShort(stream);

            //Set values
            sequences[k] = new SequenceData();
            sequences[k].frameCount = frameCount;
            sequences[k].width = width;
            sequences[k].height = height;

            //Create frame infos
            sequences[k].frameInfos = new FrameInfo[frameCount];

            //Read all frame infos
            for (int frameId = 0; frameId < frameCount; frameId++) {
                short trackCount = 0;
                short frameWidth = 0;
                short frameHeight = 0;
                short duration = 0;
                short offsetX = 0;
                short offsetY = 0;

                //Read attributes
                trackCount = reader.readShort(stream);
                frameWidth = reader.readShort(stream);
                frameHeight = reader.readShort(stream);
                duration = reader.readShort(stream);
                offsetX = reader.readShort(stream);
                offsetY = reader.readShort(stream);

                sequences[k].frameInfos[frameId] = new FrameInfo();
                sequences[k].frameInfos[frameId].trackCount = trackCount;
                sequences[k].frameInfos[frameId].frameWidth = frameWidth;
                sequences[k].frameInfos[frameId].frameHeight = frameHeight;
                sequences[k].frameInfos[frameId].duration = duration;
                sequences[k].frameInfos[frameId].offsetX = offsetX;
                sequences[k].frameInfos[frameId].offsetY = offsetY;

                //Create frame tracks
                sequences[k].frameInfos[frameId].tracks = new FrameTrack[trackCount];
                // Each track is three shorts (offsetX, offsetY, rectIndex), a flag byte and an
                // image index byte.
                byte flags;
                for (int l = 0; l < trackCount; l++) {
                    sequences[k].frameInfos[frameId].tracks[l] = new FrameTrack();

                    //Read offset attributes
                    sequences[k].frameInfos[frameId].tracks[l].offsetX = reader.readShort(stream);
                    sequences[k].frameInfos[frameId].tracks[l].offsetY = reader.readShort(stream);
                    sequences[k].frameInfos[frameId].tracks[l].rectIndex = reader.readShort(stream);
                    flags = reader.readByte(stream);

                    //Check if flipped
                    if ((flags == 2) || (flags == 4)) {
                        sequences[k].frameInfos[frameId].tracks[l].flipped = true;
                    } else {
                        sequences[k].frameInfos[frameId].tracks[l].flipped = false;
                    }

                    //Set image index
                    sequences[k].frameInfos[frameId].tracks[l].imageIndex = reader.readByte(stream);
                }
            }
        }

        //Cumulative frame end times, scaled by each speed factor

        timingTables = new TimingTable[speedPercents.length];
        // endTimes[s][k] is the running sum of scaled durations up to and including frame k, so
        // durations 5, 3, 4 at 100 percent give 50, 80, 120; advance leaves frame k once elapsed
        // time reaches its end time.
        for (int speedIndex = 0; speedIndex < timingTables.length; speedIndex++) {
            timingTables[speedIndex] = new TimingTable();
            timingTables[speedIndex].endTimes = new int[sequenceCount][];

            for (int i = 0; i < sequenceCount; i++) {
                int numberOfFrames = sequences[i].frameCount;
                timingTables[speedIndex].endTimes[i] = new int[numberOfFrames];

                for (int k = 0; k < numberOfFrames; k++) {
                    if (k == 0) {
                        timingTables[speedIndex].endTimes[i][k] = (sequences[i].frameInfos[k].duration * speedPercents[speedIndex]) / 10;
                    } else {
                        timingTables[speedIndex].endTimes[i][k] = timingTables[speedIndex].endTimes[i][k - 1] + ((sequences[i].frameInfos[k].duration * speedPercents[speedIndex]) / 10);
                    }
                }
            }
        }


        //  Per-frame timing offsets, all starting at zero
        timingOffsets = new TimingData[sequenceCount];
        for (int i = 0; i < sequenceCount; i++) {
            //Create new data
            timingOffsets[i] = new TimingData();

            int numOfFrames = sequences[i].frameCount;
            timingOffsets[i].offsets = new int[numOfFrames];

            for (int k = 0; k < numOfFrames; k++) {
                timingOffsets[i].offsets[k] = 0;
            }
        }
        // A failed close is ignored; every value has already been read.
        try {
            stream.close();
        } catch (Exception e) {
        }
        reader = null;
    }

    /**
     * Loads the animation image and data.
     *
     * @param animData The animation data to load.
     * @param imageId  The image to load.
     */
    public void load(int animData, int imageId) {
        // Images first: loadImage goes through clearImages, which zeroes groupCount, so running it
        // after loadData would wipe the group count just read.
        loadImage(imageId);
        loadData(animData);
    }

    /**
     * Needs both images and parsed sequences; either alone is not enough for drawSequence to draw.
     */
    public boolean isReady() {
        if ((images == null) || (sequences == null)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Draw the animation onto the PixelBuffer
     */
    public void drawSequence(int sequenceIndex, int drawMode) {
        if (drawingEnabled) {
            if (!((images == null) || (sequences == null))) {
                int frameX = 0;
                int frameY = 0;
                int destWidth = 0;
                int destHeight = 0;

                int seq = sequenceIndex;
                if (isInvalid(seq, states[seq].currentFrame)) {
                    return;
                }
                int currentFrame = states[seq].currentFrame;

                int offsetX, offsetY, rectIndex;
                int trackCount = sequences[seq].frameInfos[currentFrame].trackCount;
                int framewidth;
                boolean flip = mirrored;

                byte imageIndex;
                for (int i = 0; i < trackCount; i++) {
                    offsetX = sequences[seq].frameInfos[currentFrame].tracks[i].offsetX;
                    offsetY = sequences[seq].frameInfos[currentFrame].tracks[i].offsetY;
                    rectIndex = sequences[seq].frameInfos[currentFrame].tracks[i].rectIndex;
                    imageIndex = sequences[seq].frameInfos[currentFrame].tracks[i].imageIndex;

                    framewidth = sequences[seq].frameInfos[currentFrame].frameWidth;
                    // The source rectangle comes from the group matching the image, so imageIndex
                    // must also be a valid frameRects group.
                    destWidth = frameRects[imageIndex][rectIndex].width;
                    destHeight = frameRects[imageIndex][rectIndex].height;

                    offsetY = sequences[seq].frameInfos[currentFrame].tracks[i].offsetY + states[seq].positionY;

                    // Mirrored frames reflect the track inside the frame width: with positionX
                    // 100, frameWidth 40, track offsetX 5 and rectangle width 10 the track starts
                    // at 100 + 40 - 5 - 10 = 125 instead of 105.
                    if (mirrored) {
                        offsetX = states[seq].positionX + framewidth - offsetX - destWidth;
                    } else {
                        offsetX = sequences[seq].frameInfos[currentFrame].tracks[i].offsetX + states[seq].positionX;
                    }

                    frameX = frameRects[imageIndex][rectIndex].x;
                    frameY = frameRects[imageIndex][rectIndex].y;

                    // Recomputed per track: a track marked flipped inverts the sequence's
                    // mirroring, so a flipped track in a mirrored sequence is drawn unflipped.
                    // drawRegion receives 1 when the result is flipped and 0 otherwise.
                    flip = mirrored;

                    if (sequences[seq].frameInfos[currentFrame].tracks[i].flipped) {
                        flip = !mirrored;
                    }
                    if (!flip) {
                        GameContext.graphics.drawRegion(images[imageIndex], offsetX, offsetY, frameX, frameY, destWidth, destHeight, 0, drawMode);
                    } else {
                        GameContext.graphics.drawRegion(images[imageIndex], offsetX, offsetY, frameX, frameY, destWidth, destHeight, 1, drawMode);
                    }
                }
            }
        }
    }

    /**
     * Draws with mode 1 at the stored position.
     */
    public void draw(int seq) {
        drawSequence(seq, 1);
    }

    // draws the current frame of a sequence with its top-left corner at (x, y)
    public void drawFrame(int seq, int x, int y) {
        // The position stays set afterwards, so later advance calls move on from here.
        setPositionXY(seq, x, y);
        drawSequence(seq, 1);
    }

    /**
     * Recovers a frame's own length from table 0 as its end time minus the previous frame's end;
     * durations 5 and 3 give 30 for frame 1. Ignores timingOffsets and returns 0 for an invalid
     * pair.
     */
    public int getFrameDuration(int seq, int frame) {
        if (isInvalid(seq, frame)) {
            return 0;
        }
        int frameTime = timingTables[0].endTimes[seq][frame];
        if (frame > 0) {
            int prevFrame = frame - 1;
            frameTime -= timingTables[0].endTimes[seq][prevFrame];
        }

        return frameTime;
    }

    /**
     * Null for an unknown sequence; otherwise a rectangle at the origin with the sequence's stored
     * width and height.
     */
    public Rect2 getSequenceBounds(int seq) {
        Rect2 sequenceBounds = null;
        if (isOutOfRange(seq)) {
            return sequenceBounds;
        }

        sequenceBounds = new Rect2();
        sequenceBounds.x = 0;
        sequenceBounds.y = 0;
        sequenceBounds.width = sequences[seq].width;
        sequenceBounds.height = sequences[seq].height;

        return sequenceBounds;
    }

    /**
     * Returns 0 for an unknown sequence, the same value as frame 0; getStartFrame and
     * getPreviousFrame behave alike.
     */
    public int getCurrentFrame(int seq) {
        if (isOutOfRange(seq)) {
            return 0;
        } else {
            return states[seq].currentFrame;
        }
    }

    public int getStartFrame(int seq) {
        if (isOutOfRange(seq)) {
            return 0;
        } else {
            return states[seq].startFrame;
        }
    }

    /**
     * Jumps without changing elapsed time or position, so the next advance compares the old
     * elapsed time with the new frame's end time.
     */
    public void setCurrentFrame(int seq, int newFrame) {
        if (isInvalid(seq, newFrame)) {
            return;
        }
        states[seq].currentFrame = newFrame;
    }

    public int getPreviousFrame(int seq) {
        if (isOutOfRange(seq)) {
            return 0;
        } else {
            return states[seq].previousFrame;
        }
    }

    /**
     * Height of endSeq's current frame minus that of startSeq's, so heights 40 and 52 give 12.
     * Both indexes go straight into sequences and must be in range.
     */
    public int getOffsetY(int startSeq, int endSeq) {
        int delta = 0;
        int frame1 = getCurrentFrame(startSeq);
        int frame2 = getCurrentFrame(endSeq);
        int height1 = sequences[startSeq].frameInfos[frame1].frameHeight;
        int height2 = sequences[endSeq].frameInfos[frame2].frameHeight;
        delta = height2 - height1;

        return delta;
    }

    /**
     * frameCount - 1; 0 for an unknown sequence and -1 for a sequence with no frames.
     */
    public int getLastFrame(int seq) {
        if (isOutOfRange(seq)) {
            return 0;
        } else {
            return sequences[seq].frameCount - 1;
        }
    }

    public int getFrameCount(int seq) {
        if (isOutOfRange(seq)) {
            return 0;
        } else {
            return sequences[seq].frameCount;
        }
    }

    /**
     * Returns the live array, not a copy. A value written at index k moves only frame k's end
     * time, so the next frame's window shrinks by as much: end times 50, 80 with offsets[0] = 20
     * end frame 0 at 70 and frame 1 still at 80.
     */
    public int[] getTimingOffsets(int seq) {
        if (isOutOfRange(seq)) {
            return null;
        } else {
            return timingOffsets[seq].offsets;
        }

    }


    /**
     * Rebuilds mirrored and looping from a flag byte: bit 0x10 blocks mirroring, otherwise bit 2
     * or bit 4 turns it on, and bit 8 turns looping on. Both start false, so bit 1 alone changes
     * nothing here. For example 0x0A gives mirrored and looping, while 0x1A gives only looping.
     */
    public void setFlags(byte flags) {
        mirrored = false;
        looping = false;

        if ((flags & 1) == 1) {
            mirrored = false;
            looping = false;
        }
        if ((flags & 0x10) != 16) {
            if ((flags & 2) == 2) {
                mirrored = true;
            }

            if ((flags & 4) == 4) {
                mirrored = true;
            }
        }

        if ((flags & 8) == 8) {
            looping = true;
        }
    }

    /**
     * Restarts a sequence at frame with position (x, y), flag byte 1 (neither mirrored nor
     * looping), zeroed offsets, and updates and drawing enabled for the whole animation. elapsed
     * is set to the end of the frame before, so the start frame gets its full time: with end times
     * 50, 80, 120 and frame 2, elapsed becomes 80. Frame 1 starts at 50, and only frame 0 starts
     * from zero.
     */
    public void startSequence(int seq, int frame, int x, int y) {
        if (isInvalid(seq, frame)) {
            return;
        }
        states[seq].reset();
        int previousFrame = frame - 1;

        if (previousFrame < 0) {
            previousFrame = 0;
        }

        updatesEnabled = true;
        drawingEnabled = true;
        resetTimings(seq);
        states[seq].positionX = x;
        states[seq].positionY = y;
        states[seq].previousFrame = previousFrame;
        states[seq].currentFrame = frame;
        states[seq].startFrame = frame;
        states[seq].flags = 1;
        setFlags(states[seq].flags);

        if (previousFrame == frame) {
            states[seq].elapsed = 0L;
        } else {
            states[seq].elapsed = timingTables[0].endTimes[seq][previousFrame] + timingOffsets[seq].offsets[previousFrame];
        }
    }

    /**
     * Same as startSequence except that the given flag byte is stored and applied, so mirroring
     * and looping can be chosen at the start.
     */
    public void startSequenceWithFlags(int seq, int frame, int x, int y, byte flags) {
        if (isInvalid(seq, frame)) {
            return;
        }
        states[seq].reset();
        int previousFrame = frame - 1;

        if (previousFrame < 0) {
            previousFrame = 0;
        }

        updatesEnabled = true;
        drawingEnabled = true;
        resetTimings(seq);
        states[seq].positionX = x;
        states[seq].positionY = y;
        states[seq].previousFrame = previousFrame;
        states[seq].currentFrame = frame;
        states[seq].startFrame = frame;
        states[seq].flags = flags;
        setFlags(states[seq].flags);

        if (previousFrame == frame) {
            states[seq].elapsed = 0L;
        } else {
            states[seq].elapsed = timingTables[0].endTimes[seq][previousFrame] + timingOffsets[seq].offsets[previousFrame];
        }
    }

    /**
     * Returns a new Point, at (0, 0) for an unknown sequence; changing it does not move the
     * sequence.
     */
    public Point getPosition(int seq) {
        Point pos = new Point();
        if (isOutOfRange(seq)) {
            return pos;
        }

        pos.x = states[seq].positionX;
        pos.y = states[seq].positionY;

        return pos;
    }

    public void setPosition(int seq, Point pos) {
        if (isOutOfRange(seq)) {
            return;
        }

        states[seq].positionX = pos.x;
        states[seq].positionY = pos.y;
    }

    public void setPositionXY(int seq, int x, int y) {
        if (isOutOfRange(seq)) {
            return;
        }

        states[seq].positionX = x;
        states[seq].positionY = y;
    }

    /**
     * Advance the animation frame.
     *
     * @param tick     The elapsed time to add.
     * @param seqIndex The sequence index to progress.
     * @return Whether the current frame moved on or the sequence looped.
     */
    public boolean advance(long tick, int seqIndex) {
        boolean result = false;

        if ((updatesEnabled) && (!isOutOfRange(seqIndex))) {
            int frame = states[seqIndex].currentFrame;
            int lastFrame = frame;
            int frameCount = sequences[seqIndex].frameCount;

            long elapsed = 0L;
            // Reapplies this sequence's own flags, since mirrored and looping are shared and may
            // hold another sequence's values.
            setFlags(states[seqIndex].flags);
            states[seqIndex].elapsed += tick;
            elapsed = states[seqIndex].elapsed;

            // With end times 50, 80, 120 on frame 0, elapsed 60 stops at frame 1. Elapsed 130
            // passes every end, so frame 2 becomes current and elapsed is pulled back to 80, the
            // end of frame 1, giving frame 2 its full time.
            if (elapsed >= (timingTables[0].endTimes[seqIndex][frame] + timingOffsets[seqIndex].offsets[frame])) {
                for (int i = frame + 1; i < frameCount; i++) {
                    if ((timingTables[0].endTimes[seqIndex][i] + timingOffsets[seqIndex].offsets[i]) >= elapsed) {
                        result = true;
                        frame = i;
                        states[seqIndex].currentFrame = i;
                        break;
                    } else if (i == frameCount - 1) {
                        frame = i;
                        states[seqIndex].currentFrame = i;
                        states[seqIndex].elapsed = (timingTables[0].endTimes[seqIndex][states[seqIndex].currentFrame - 1] + timingOffsets[seqIndex].offsets[states[seqIndex].currentFrame - 1]);
                        elapsed = states[seqIndex].elapsed;
                    }
                }
            }

            // Wraps only once the last frame's own end time is reached, so after the pull-back
            // above at least one more call is needed. The wrap restores startFrame with elapsed at
            // the end of the frame before it, and lastFrame becomes the final frame so the
            // position shift below is measured from there.
            if ((looping) && (states[seqIndex].currentFrame >= sequences[seqIndex].frameCount - 1) && (elapsed >= (timingTables[0].endTimes[seqIndex][states[seqIndex].currentFrame] + timingOffsets[seqIndex].offsets[states[seqIndex].currentFrame]))) {
                result = true;
                frame = states[seqIndex].startFrame;
                states[seqIndex].currentFrame = states[seqIndex].startFrame;
                lastFrame = frameCount - 1;
                if (states[seqIndex].startFrame == 0) {
                    states[seqIndex].elapsed = 0L;
                } else {
                    states[seqIndex].elapsed = (timingTables[0].endTimes[seqIndex][states[seqIndex].startFrame - 1] + timingOffsets[seqIndex].offsets[states[seqIndex].startFrame - 1]);
                }
            }

            // The frame held before this call, or the final frame on a wrap; rewindToFrame reads
            // it.
            states[seqIndex].previousFrame = lastFrame;

            // Position follows the change in frame offsets: from offsetX 4 to 10 moves positionX
            // by +6. Mirrored sequences subtract both the offset change and the width change, so
            // widths 30 to 36 with equal offsets move positionX by -6.
            if (frame != lastFrame) {
                int offsetX = sequences[seqIndex].frameInfos[frame].offsetX - sequences[seqIndex].frameInfos[lastFrame].offsetX;
                int offsetY = sequences[seqIndex].frameInfos[frame].offsetY - sequences[seqIndex].frameInfos[lastFrame].offsetY;

                if (mirrored) {
                    int width = 0;
                    width = sequences[seqIndex].frameInfos[frame].frameWidth - sequences[seqIndex].frameInfos[lastFrame].frameWidth;
                    states[seqIndex].positionX -= offsetX;
                    states[seqIndex].positionX -= width;
                } else {
                    states[seqIndex].positionX += offsetX;
                }
                states[seqIndex].positionY += offsetY;
            }

        }

        return result;
    }

    /**
     * Acts only after an advance that skipped frames (currentFrame more than one past
     * previousFrame) and only for a target in [previousFrame, currentFrame). It undoes the shift
     * made from previousFrame to currentFrame, sets the target with elapsed at its start, then
     * applies the shift from previousFrame to the target. With previous 0, current 3 and target 1,
     * the net move equals frame 1's offsets minus frame 0's.
     */
    public void rewindToFrame(int seqIndex, int frame) {
        if (isInvalid(seqIndex, frame)) {
            return;
        }

        int currentFrame = 0;
        int prevFrame = 0;

        currentFrame = states[seqIndex].currentFrame;
        prevFrame = states[seqIndex].previousFrame;

        if ((currentFrame - prevFrame) > 1) {
            if ((prevFrame <= frame) && (currentFrame > frame)) {
                int offsetX = 0;
                int offsetY = 0;
                int frameWidth = 0;

                offsetX = sequences[seqIndex].frameInfos[currentFrame].offsetX - sequences[seqIndex].frameInfos[prevFrame].offsetX;
                offsetY = sequences[seqIndex].frameInfos[currentFrame].offsetY - sequences[seqIndex].frameInfos[prevFrame].offsetY;
                if (mirrored) {
                    frameWidth = 0;
                    frameWidth = sequences[seqIndex].frameInfos[currentFrame].frameWidth - sequences[seqIndex].frameInfos[prevFrame].frameWidth;
                    states[seqIndex].positionX += offsetX;
                    states[seqIndex].positionX += frameWidth;
                } else {
                    states[seqIndex].positionX -= offsetX;
                }
                states[seqIndex].positionY -= offsetY;
                states[seqIndex].currentFrame = frame;
                if (frame == 0) {
                    states[seqIndex].previousFrame = 0;
                    states[seqIndex].elapsed = 0L;
                } else {
                    states[seqIndex].previousFrame = frame - 1;
                    states[seqIndex].elapsed = (timingTables[0].endTimes[seqIndex][frame - 1] + timingOffsets[seqIndex].offsets[frame - 1]);
                }
                // from the previous frame's place to the new frame
                currentFrame = frame;
                offsetX = sequences[seqIndex].frameInfos[currentFrame].offsetX - sequences[seqIndex].frameInfos[prevFrame].offsetX;

                offsetY = sequences[seqIndex].frameInfos[currentFrame].offsetY - sequences[seqIndex].frameInfos[prevFrame].offsetY;

                if (mirrored) {
                    frameWidth = 0;
                    frameWidth = sequences[seqIndex].frameInfos[currentFrame].frameWidth - sequences[seqIndex].frameInfos[prevFrame].frameWidth;
                    states[seqIndex].positionX -= offsetX;
                    states[seqIndex].positionX -= frameWidth;
                } else {
                    states[seqIndex].positionX += offsetX;
                }
                states[seqIndex].positionY += offsetY;
            }
        }
    }

    /**
     * True only when the current frame is the last and elapsed has reached its end time plus
     * offset. Because advance pulls elapsed back to the previous frame's end when it jumps onto
     * the last frame, this turns true only after further ticks cover the last frame's own time.
     */
    public boolean isSequenceDone(int seqIndex) {
        boolean result = false;
        if (isOutOfRange(seqIndex)) {
            return result;
        } else if (states[seqIndex].currentFrame >= sequences[seqIndex].frameCount - 1) {
            if (states[seqIndex].elapsed >= (timingTables[0].endTimes[seqIndex][states[seqIndex].currentFrame] + timingOffsets[seqIndex].offsets[states[seqIndex].currentFrame])) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Differences frame1 minus frame2 of offsets and sizes, carried in x, y, width and height; all
     * zero when either frame is invalid or both are the same.
     */
    public Rect2 getOffsetBetween(int seq, int frame1, int frame2) {
        int frameA = frame1;
        int frameB = frame2;
        Rect2 offsets = new Rect2();
        if ((isInvalid(seq, frameA)) || (isInvalid(seq, frameB))) {
            return offsets;
        }

        if (frameA != frameB) {
            offsets.x = sequences[seq].frameInfos[frameA].offsetX - sequences[seq].frameInfos[frameB].offsetX;

            offsets.y = sequences[seq].frameInfos[frameA].offsetY - sequences[seq].frameInfos[frameB].offsetY;

            offsets.width = sequences[seq].frameInfos[frameA].frameWidth - sequences[seq].frameInfos[frameB].frameWidth;

            offsets.height = sequences[seq].frameInfos[frameA].frameHeight - sequences[seq].frameInfos[frameB].frameHeight;
        }
        return offsets;
    }

    /**
     * The frame's offset as position and its frame size; all zero for an invalid pair.
     */
    public Rect2 getFrameBounds(int seqIndex, int frameIndex) {
        Rect2 bounds = new Rect2();
        if (isInvalid(seqIndex, frameIndex)) {
            return bounds;
        }

        bounds.x = sequences[seqIndex].frameInfos[frameIndex].offsetX;
        bounds.y = sequences[seqIndex].frameInfos[frameIndex].offsetY;
        bounds.width = sequences[seqIndex].frameInfos[frameIndex].frameWidth;
        bounds.height = sequences[seqIndex].frameInfos[frameIndex].frameHeight;
        return bounds;
    }


    /**
     * Destroys each loaded image, drops the array and zeroes groupCount, leaving frameRects and
     * sequence data in place. Does nothing when no images are loaded.
     */
    public void clearImages() {
        int capacity = 0;

        if (images != null) {
            capacity = images.length;

            for (int i = 0; i < capacity; i++) {
                if (images[i] != null) {
                    images[i].destroy();
                }
            }

            for (int i = 0; i < capacity; i++) {
                images[i] = null;
            }

            groupCount = 0;
            images = null;
        }
    }

    /**
     * A shared instance only drops its references: freeData would null the frameInfos and tracks
     * inside SequenceData objects the source still uses, and clearImages would destroy its images.
     * An owning instance destroys its images and frees all data.
     */
    public void release() {
        if (shared) {
            images = null;
            reset();
            shared = false;
            return;
        }
        clearImages();
        freeData();
    }

    /**
     * Nulls every nested array level before the outer ones, zeroes sequenceCount so every later
     * range check reports out of range, then requests a garbage collection. Loop bounds are
     * sequenceCount and speedPercents.length, the sizes loadData used.
     */
    public void freeData() {
        int seqCapacity = sequenceCount;
        int capacity = 0;
        int index = 0;
        int i = 0;
        if (sequences != null) {
            for (i = 0; i < seqCapacity; i++) {
                if (sequences[i] != null) {
                    capacity = sequences[i].frameCount;
                    for (index = 0; index < capacity; index++) {
                        if ((sequences[i].frameInfos[index] != null)
                                && (sequences[i].frameInfos[index].tracks != null)) {
                            sequences[i].frameInfos[index].tracks = null;
                        }
                    }

                    sequences[i].frameCount = 0;

                    if (sequences[i].frameInfos != null) {
                        sequences[i].frameInfos = null;
                    }

                }
            }

            sequences = null;
        }

        if (states != null) {
            index = states.length;

            for (i = 0; i < index; i++) {
                if (states[i] != null) {
                    states[i] = null;
                }
            }

            states = null;
        }

        if (timingTables != null) {
            for (i = 0; i < speedPercents.length; i++) {
                if (timingTables[i] != null) {

                    for (int k = 0; k < seqCapacity; k++) {
                        if (timingTables[i].endTimes[k] != null) {
                            timingTables[i].endTimes[k] = null;
                        }
                    }
                }
            }

            for (i = 0; i < speedPercents.length; i++) {
                if ((timingTables[i] != null)
                        && (timingTables[i].endTimes != null)) {
                    timingTables[i].endTimes = null;
                }

            }

            for (i = 0; i < speedPercents.length; i++) {
                if (timingTables[i] != null) {
                    timingTables[i] = null;
                }

            }

            timingTables = null;
        }

        if (timingOffsets != null) {
            for (i = 0; i < seqCapacity; i++) {
                if ((timingOffsets[i] != null)
                        && (timingOffsets[i].offsets != null)) {
                    timingOffsets[i].offsets = null;
                }
            }

            timingOffsets = null;
        }

        if (frameRects != null) {
            i = frameRects.length;

            for (int j = 0; j < i; j++) {
                if (frameRects[j] != null) {
                    frameRects[j] = null;
                }
            }

            frameRects = null;
        }


        sequenceCount = 0;


        System.gc();
    }


    /**
     * Forgets data without freeing it and re-enables updates and drawing; images, looping and
     * shared are left as they are.
     */
    public void reset() {
        groupCount = 0;
        sequenceCount = 0;

        frameRects = null;

        sequences = null;
        timingOffsets = null;

        timingTables = null;
        states = null;

        mirrored = false;
        updatesEnabled = true;
        drawingEnabled = true;
    }

    /**
     * True for a sequence outside [0, sequenceCount) or a frame outside [0, frameCount); the
     * sequence is checked first so sequences is indexed only when in range.
     */
    public boolean isInvalid(int seqIndex, int frameIndex) {
        boolean result = false;

        if ((seqIndex < 0) || (seqIndex >= sequenceCount)) {
            result = true;
        } else if ((frameIndex < 0) || (frameIndex >= sequences[seqIndex].frameCount)) {
            result = true;
        }
        return result;
    }

    /**
     * Checks against sequenceCount, which is 0 before loading and after freeData, so every index
     * is out of range then.
     */
    public boolean isOutOfRange(int seqIndex) {
        boolean result = false;

        if ((seqIndex >= 0) && (seqIndex < sequenceCount)) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }


    /**
     * Zeroes the sequence's extra frame times; both start methods call this.
     */
    public void resetTimings(int seqIndex) {
        if (isOutOfRange(seqIndex)) {
            return;
        }

        for (int i = sequences[seqIndex].frameCount - 1; i >= 0; i--) {
            timingOffsets[seqIndex].offsets[i] = 0;
        }
    }

    /**
     * Merges a flag byte into the sequence's stored flags and applies them. Bit 1 sets bit 1 and
     * clears looping bit 8 (the mask is ~8), otherwise bit 8 sets looping. Bit 0x10 clears mirror
     * bits 2 and 4 (the mask is ~6) and sets 0x10, otherwise bits 2 and 4 are added. Nothing here
     * clears 0x10, so mirroring stays off until a start method replaces the flags.
     */
    public void setFrameFlags(int seqIndex, byte flags) {
        if (isOutOfRange(seqIndex)) {
            return;
        }
        if ((flags & 1) == 1) {
            states[seqIndex].flags |= 1;
            states[seqIndex].flags &= 0xFFFFFFF7;
        } else if ((flags & 8) == 8) {
            states[seqIndex].flags |= 8;
        }

        if ((flags & 0x10) == 16) {
            states[seqIndex].flags &= 0xFFFFFFF9;

            states[seqIndex].flags |= 16;
        } else {
            if ((flags & 2) == 2) {
                states[seqIndex].flags |= 2;
            }

            if ((flags & 4) == 4) {
                states[seqIndex].flags |= 4;
            }
        }
        setFlags(states[seqIndex].flags);
    }

    /**
     * @param shouldUpdate Sets whether the Animation's Update mechanism will be true or false.
     *                     Set to true by default.
     */
    public void setUpdatesEnabled(boolean shouldUpdate) {
        updatesEnabled = shouldUpdate;

    }

    public void setDrawingEnabled(boolean shouldUpdate) {
        drawingEnabled = shouldUpdate;

    }

    public boolean getUpdatesEnabled() {
        return updatesEnabled;

    }

    /**
     * Destroys this instance's images, then refers to the other's array itself.
     */
    public void copyImages(Animation other) {
        clearImages();
        images = other.images;
    }

    /**
     * Frees or drops current data first, then shares the other's rectangle groups, images,
     * sequences and timing tables, marking shared so release leaves them alone. Playback state
     * stays per instance: fresh AnimStates and zeroed offsets sized from the shared sequences, so
     * both instances play the same data independently.
     */
    public void copyFrom(Animation other) {
        release();
        // An owning release does not call reset, so this restores the update, drawing and
        // mirroring defaults.
        reset();

        int j = 0;
        int k = 0;

        groupCount = other.groupCount;
        sequenceCount = other.sequenceCount;

        frameRects = other.frameRects;
        images = other.images;
        sequences = other.sequences;
        timingTables = other.timingTables;
        shared = true;

        states = new AnimState[sequenceCount];

        for (int i = 0; i < sequenceCount; i++) {
            states[i] = new AnimState();
        }

        timingOffsets = new TimingData[sequenceCount];
        for (int i = 0; i < sequenceCount; i++) {
            timingOffsets[i] = new TimingData();

            k = sequences[i].frameCount;
            timingOffsets[i].offsets = new int[k];


            for (j = 0; j < k; j++) {
                timingOffsets[i].offsets[j] = 0;
            }
        }
    }

    // per-sequence playback state
    public static class AnimState {
        public int currentFrame;
        /**
         * The frame a looping sequence returns to on a wrap.
         */
        public int startFrame;
        public int previousFrame;
        public int positionX;
        public int positionY;
        /**
         * Applied through setFlags; 1 after reset, meaning neither mirrored nor looping.
         */
        public byte flags;
        /**
         * Time added up by advance and compared with the end times of timing table 0.
         */
        public long elapsed;

        public void reset() {
            currentFrame = 0;
            startFrame = 0;
            previousFrame = 0;
            positionX = 0;
            positionY = 0;
            flags = 1;
            elapsed = 0L;
        }
    }

    /**
     * Sequence size from the stream, reported by getSequenceBounds, and its frames in play order.
     */
    public static class SequenceData {
        public short frameCount;
        public short width;
        public short height;
        public FrameInfo[] frameInfos;
    }

    /**
     * duration is unscaled; offsetX, offsetY and frameWidth shift the sequence position when the
     * frame changes, while tracks place the image pieces.
     */
    public static class FrameInfo {
        public short trackCount;
        public short frameWidth;
        public short frameHeight;
        public short duration;
        public short offsetX;
        public short offsetY;
        public FrameTrack[] tracks;
    }

    // one image piece of a frame
    public static class FrameTrack {
        /**
         * Offsets are relative to the sequence position; offsetX is reflected inside frameWidth
         * when mirrored.
         */
        public short offsetX;
        public short offsetY;
        /**
         * Index into frameRects[imageIndex].
         */
        public short rectIndex;
        public boolean flipped;
        public byte imageIndex;
    }

    // cumulative frame end times of every sequence
    public static class TimingTable {
        /**
         * Indexed [sequence][frame], scaled by one speedPercents entry.
         */
        public int[][] endTimes;
    }

    /**
     * Extra per-frame time for one sequence, handed out by getTimingOffsets.
     */
    public static class TimingData {
        public int[] offsets;
    }
}

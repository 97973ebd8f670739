/*
 * Keeps the game's settings and two saved matches in the host's record slots. Slot 1 holds a
 * settings record, and gameRecordSlot holds the settings plus both match snapshots and a
 * tournament board. Every record starts with the same tag string, and a loader ignores any record
 * whose tag does not match. Reads and writes go through GameCanvas's static buffer and position
 * fields, so each value must be read back in exactly the order it was written: SettingsStore
 * writes its header, SlotState appends after it, and each SlotEntry appends in turn.
 * storeQuickMatch and the tournament methods only copy live game state into memory; saveGameRecord
 * or close must run to persist it.
 */
package unnamed;

import unnamed.GameView.InputState;

/**
 * getInstance creates one instance lazily. Its synchronized methods lock on that instance, so its
 * loads and saves on the shared GameCanvas read and write fields cannot interleave.
 */
public class SettingsStore {
   /**
    * Record slot for the full game record, 0 unless changed; the settings alone always go to slot
    * 1.
    */
   public int gameRecordSlot = 0;
   /**
    * Running count of the bytes a record holds, rebuilt field by field by the constructor, the
    * loaders, the savers and reset. The savers use it to grow the write buffer past its 2616-byte
    * minimum.
    */
   public int byteSize;
   /**
    * Fixed at 13 by the constructor and added first in every size count.
    */
   public int headerSize;
   public String tag;
   /**
    * Starts true and becomes false only when a loader finds a matching tag; loadGameRecord calls
    * reset while it is still true.
    */
   public boolean needsReset;
   public int effectsOptionId;
   public int vibrationOptionId;
   /**
    * Mirrors GameContext.storedFlag. Only the game record stores it, not the settings record.
    */
   public boolean flag;
   public byte level;
   /**
    * Holds the value of SoundPlayer.soundEnabled as read or written; the value is copied across
    * unchanged.
    */
   public boolean muted;
   /**
    * Both match snapshots and the tournament board, serialized after the header of the game
    * record.
    */
   public SlotState state;
   public CricketGame host;
   public static SettingsStore instance;
   /**
    * Set from the game record's header and written back by saveGameRecord; hasSavedGame reports it
    * for mode 0.
    */
   public static boolean quickMatchSaved = false;
   /**
    * Set from the game record's header and written back by saveGameRecord; hasSavedGame reports it
    * for mode 1.
    */
   public static boolean tournamentSaved = false;
   /**
    * Index 0 belongs to savedGameMode 0 and index 1 to savedGameMode 1. SlotEntry.write and
    * SlotEntry.read move both values, so each entry in the record carries a copy of the whole
    * array.
    */
   public static boolean[] flags;

   /**
    * Sums the size of a fresh record: 13 header bytes, two 4-byte option ids, one flag byte and
    * the reset SlotState. byteSize therefore ends as 22 plus the state size.
    */
   public SettingsStore(CricketGame host) {
      this.host = host;
      this.tag = "";
      this.needsReset = true;
      this.byteSize = 0;
      // length prefix of the tag string plus its characters
      this.headerSize = 2 + "ACME STUDIO".length() * 1;
      this.byteSize += this.headerSize;
      this.effectsOptionId = -1;
      this.byteSize += 4;
      this.vibrationOptionId = -1;
      this.byteSize += 4;
      this.flag = false;
      ++this.byteSize;
      // Recreated on each construction, so both per-mode flags start true; getInstance builds only
      // one instance.
      flags = new boolean[2];
      flags[0] = true;
      flags[1] = true;
      // SlotState's constructor resets every entry and the board, so getByteSize on the next line
      // sees their reset sizes.
      this.state = new SlotState();
      this.byteSize += this.state.getByteSize();
   }

   /**
    * Any mode other than 0 or 1 reports false.
    */
   public boolean hasSavedGame(int gameMode) {
      boolean saved = false;
      if(gameMode == 0) {
         saved = quickMatchSaved;
      } else if(gameMode == 1) {
         saved = tournamentSaved;
      }

      return saved;
   }

   /**
    * Synchronized on the class, so two first calls cannot each build an instance; the new store is
    * bound to CricketGame's instance.
    */
   public static synchronized SettingsStore getInstance() {
      if(instance == null) {
         instance = new SettingsStore(CricketGame.getInstance());
      }

      return instance;
   }

   /**
    * Loads slot 1 and pushes its values into GameContext, Prefs and SoundPlayer. A missing record
    * leaves everything unchanged, and a record with a foreign tag changes only tag and byteSize,
    * which drops to 0. Unlike loadGameRecord, it never calls reset and never reads the snapshots.
    */
   public synchronized void loadSettingsRecord() {
      int settingsRecordSlot = 1;
      // Rewinds the shared read position before the new buffer is installed, so readString starts
      // at the tag.
      GameCanvas.readPos = 0;
      GameCanvas.readBuffer = this.host.readSlot(settingsRecordSlot);
      if(GameCanvas.readBuffer != null) {
         this.byteSize = 0;
         this.tag = GameCanvas.readString();
         // The fields follow in the order saveSettings writes them: two ints, a byte, then a
         // boolean.
         if(this.tag.compareTo("ACME STUDIO") == 0) {
            this.byteSize += this.headerSize;
            this.effectsOptionId = GameCanvas.readInt();
            GameContext.effectsOptionId = this.effectsOptionId;
            this.byteSize += 4;
            this.vibrationOptionId = GameCanvas.readInt();
            GameContext.vibrationOptionId = this.vibrationOptionId;
            this.byteSize += 4;
            this.level = GameCanvas.readByte();
            Prefs.level = this.level;
            ++this.byteSize;
            this.muted = GameCanvas.readBoolean();
            SoundPlayer.soundEnabled = this.muted;
            ++this.byteSize;
            this.needsReset = false;
            // No state bytes are read here; the state size is only added to the count.
            this.byteSize += this.state.getByteSize();
         }
      }

   }

   /**
    * Writes slot 1 as the tag, effects id, vibration id, level byte and sound boolean, each first
    * refreshed from the global it mirrors.
    */
   public synchronized void saveSettings() {
      int settingsRecordSlot = 1;
      // minimum size of the record buffer
      int bufferSize = 2616;
      // Counts the header, 4 and 1 bytes plus the state size. With a state size of 3000, byteSize
      // is 13 + 4 + 1 + 3000 = 3018; that exceeds 2616 and so becomes the buffer size.
      this.byteSize = 0;
      this.byteSize += this.headerSize;
      this.byteSize += 4;
      ++this.byteSize;
      this.byteSize += this.state.getByteSize();
      if(this.byteSize > bufferSize) {
         bufferSize = this.byteSize;
      }

      // A fresh zero-filled buffer is made for each save, so any bytes past the last write stay
      // zero.
      GameCanvas.writePos = 0;
      GameCanvas.writeBuffer = new byte[bufferSize];
      GameCanvas.writeString("ACME STUDIO");
      this.effectsOptionId = GameContext.effectsOptionId;
      GameCanvas.writeInt(this.effectsOptionId);
      this.vibrationOptionId = GameContext.vibrationOptionId;
      GameCanvas.writeInt(this.vibrationOptionId);
      this.level = Prefs.level;
      GameCanvas.writeByte(this.level);
      this.muted = SoundPlayer.soundEnabled;
      GameCanvas.writeBoolean(this.muted);
      // The whole write buffer array is passed to the host, including any unused tail.
      this.host.writeSlot(settingsRecordSlot, GameCanvas.writeBuffer);
   }

   /**
    * Loads the game record from gameRecordSlot. On success it restores the settings globals, the
    * two saved-game flags and, through state.read, both snapshots and the board. A missing record
    * or a foreign tag sets needsReset and resets the in-memory state instead.
    */
   public synchronized void loadGameRecord() {
      GameCanvas.readPos = 0;
      GameCanvas.readBuffer = this.host.readSlot(this.gameRecordSlot);
      if(GameCanvas.readBuffer != null) {
         this.byteSize = 0;
         this.tag = GameCanvas.readString();
         if(this.tag.compareTo("ACME STUDIO") == 0) {
            this.byteSize += this.headerSize;
            this.effectsOptionId = GameCanvas.readInt();
            GameContext.effectsOptionId = this.effectsOptionId;
            this.byteSize += 4;
            this.vibrationOptionId = GameCanvas.readInt();
            GameContext.vibrationOptionId = this.vibrationOptionId;
            this.byteSize += 4;
            this.flag = GameCanvas.readBoolean();
            GameContext.storedFlag = this.flag;
            ++this.byteSize;
            this.level = GameCanvas.readByte();
            Prefs.level = this.level;
            ++this.byteSize;
            this.muted = GameCanvas.readBoolean();
            SoundPlayer.soundEnabled = this.muted;
            ++this.byteSize;
            // These two booleans feed hasSavedGame.
            quickMatchSaved = GameCanvas.readBoolean();
            ++this.byteSize;
            tournamentSaved = GameCanvas.readBoolean();
            ++this.byteSize;
            this.needsReset = false;
            // Must come after the header fields, because SlotState.read continues from the shared
            // read position they left.
            this.state.read();
            this.byteSize += this.state.getByteSize();
         } else {
            this.needsReset = true;
         }
      } else {
         this.needsReset = true;
      }

      // reset clears the snapshots and the board, but not quickMatchSaved, tournamentSaved or the
      // option globals.
      if(this.needsReset) {
         this.reset();
      }

   }

   /**
    * Persists to gameRecordSlot: the tag, the option ids, the stored flag, level, sound and the
    * two saved-game flags, then SlotState.write appends both snapshots and the board. The field
    * order must match loadGameRecord exactly, since reads are positional.
    */
   public synchronized void saveGameRecord() {
      // minimum size of the record buffer
      int bufferSize = 2616;
      // 13 header bytes, two 4-byte ids and five one-byte fields give 26 bytes before the state.
      this.byteSize = 0;
      this.byteSize += this.headerSize;
      this.byteSize += 4;
      this.byteSize += 4;
      ++this.byteSize;
      ++this.byteSize;
      ++this.byteSize;
      ++this.byteSize;
      ++this.byteSize;
      this.byteSize += this.state.getByteSize();
      if(this.byteSize > bufferSize) {
         bufferSize = this.byteSize;
      }

      GameCanvas.writePos = 0;
      GameCanvas.writeBuffer = new byte[bufferSize];
      GameCanvas.writeString("ACME STUDIO");
      this.effectsOptionId = GameContext.effectsOptionId;
      GameCanvas.writeInt(this.effectsOptionId);
      this.vibrationOptionId = GameContext.vibrationOptionId;
      GameCanvas.writeInt(this.vibrationOptionId);
      this.flag = GameContext.storedFlag;
      GameCanvas.writeBoolean(this.flag);
      this.level = Prefs.level;
      GameCanvas.writeByte(this.level);
      this.muted = SoundPlayer.soundEnabled;
      GameCanvas.writeBoolean(this.muted);
      GameCanvas.writeBoolean(quickMatchSaved);
      GameCanvas.writeBoolean(tournamentSaved);
      // SlotState.write and the SlotEntry.write calls it makes are not synchronized themselves;
      // here they run under this method's lock.
      this.state.write();
      this.host.writeSlot(this.gameRecordSlot, GameCanvas.writeBuffer);
   }

   // on exit: keep the saved games and the settings of slot 0
   public void close() {
      // Not synchronized itself; saveGameRecord takes the lock.
      this.saveGameRecord();
   }

   /**
    * Clears the snapshots and the board through state.reset and recounts byteSize. The option
    * globals, the saved-game flags and the static per-mode flags are left untouched.
    */
   public void reset() {
      this.byteSize = 0;
      this.byteSize += this.headerSize;
      this.byteSize += 4;
      this.state.reset();
      this.byteSize += this.state.getByteSize();
   }

   /**
    * Copies the live match into snapshot 0 in memory only; saveGameRecord writes it out.
    */
   public void storeQuickMatch(StateBuffer buffer, InputState input) {
      this.state.slots[0].store(buffer, input);
   }

   public void restoreQuickMatch(StateBuffer buffer, InputState input) {
      this.state.slots[0].restore(buffer, input);
   }

   /**
    * Fills snapshot 1 and also copies the caller's board into the stored tournament board.
    */
   public void storeTournamentMatch(StateBuffer buffer, InputState input, Board board) {
      this.state.slots[1].store(buffer, input);
      this.state.tournament.copyFrom(board);
   }

   /**
    * Mirrors storeTournamentMatch: snapshot 1 goes back into the buffer, the input and
    * GameContext, and the saved board is copied into the caller's board.
    */
   public void restoreTournamentMatch(StateBuffer buffer, InputState input, Board board) {
      this.state.slots[1].restore(buffer, input);
      this.state.tournament.copyTo(board);
   }

   // Two saved game snapshots plus the board they were played on.
   public class SlotState {
      /**
       * Only the value 2 is set: slots[0] is used by the quick-match methods and slots[1] by the
       * tournament methods.
       */
      public int slotCount = 2;
      public int byteSize = 0;
      public SettingsStore.SlotEntry[] slots = null;
      public Board tournament = null;

      private SlotState() {
         this.slots = new SettingsStore.SlotEntry[this.slotCount];
         // This countdown loop, used throughout the file, still visits indices in ascending order.
         // With slotCount 2, remaining goes 1, 0 and index goes 0, 1.
         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.slots[index] = new SettingsStore.SlotEntry();
         }

         this.tournament = new Board();
         // Fills byteSize from the freshly built entries and board.
         this.reset();
      }

      public void reset() {
         this.byteSize = 0;
         // Sums each reset entry's size with the board's byteSize as Board.reset leaves it.
         if(this.slots != null) {
            for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
               int index = this.slotCount - 1 - remaining;
               if(this.slots[index] != null) {
                  this.slots[index].reset();
                  this.byteSize += this.slots[index].getByteSize();
               }
            }
         }

         if(this.tournament != null) {
            this.tournament.reset();
            this.byteSize += this.tournament.byteSize;
         }

      }

      /**
       * Recomputes the total from the current entry sizes and the board's byteSize on every call,
       * and caches it in byteSize.
       */
      public int getByteSize() {
         this.byteSize = 0;

         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.byteSize += this.slots[index].getByteSize();
         }

         this.byteSize += this.tournament.byteSize;
         return this.byteSize;
      }

      /**
       * Appends both snapshots in index order, then the board: four header ints, stageTeams,
       * edgeOrder, two ints per edge and eight per node. Array lengths are not written; read
       * recovers them from allocateStage(stage). The arrays here must therefore have the lengths
       * allocateStage gives for that stage, or reading falls out of step.
       */
      public void write() {
         int written = 0;

         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.slots[index].write();
            written += this.slots[index].getByteSize();
         }

         int boardBytes = 0;
         GameCanvas.writeInt(this.tournament.stage);
         written += 4;
         boardBytes += 4;
         GameCanvas.writeInt(this.tournament.edgeCount);
         written += 4;
         boardBytes += 4;
         GameCanvas.writeInt(this.tournament.nodeCount);
         written += 4;
         boardBytes += 4;
         GameCanvas.writeInt(this.tournament.cursor);
         written += 4;
         boardBytes += 4;

         for(int remaining = this.tournament.stageTeams.length - 1; remaining >= 0; --remaining) {
            int index = this.tournament.stageTeams.length - 1 - remaining;
            GameCanvas.writeInt(this.tournament.stageTeams[index]);
            written += 4;
            boardBytes += 4;
         }

         for(int remaining = this.tournament.edgeOrder.length - 1; remaining >= 0; --remaining) {
            int index = this.tournament.edgeOrder.length - 1 - remaining;
            GameCanvas.writeInt(this.tournament.edgeOrder[index]);
            written += 4;
            boardBytes += 4;
         }

         // Edges are written only when edgeCount is positive, and then all edges.length entries
         // are written, not just edgeCount of them. read applies the same test to the edgeCount it
         // reads back.
         if(this.tournament.edges != null && this.tournament.edgeCount > 0) {
            for(int remaining = this.tournament.edges.length - 1; remaining >= 0; --remaining) {
               int index = this.tournament.edges.length - 1 - remaining;
               GameCanvas.writeInt(this.tournament.edges[index].from);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.edges[index].to);
               written += 4;
               boardBytes += 4;
            }
         }

         // Nodes follow the same rule: eight ints for each of nodes.length entries, written only
         // when nodeCount is positive.
         if(this.tournament.nodes != null && this.tournament.nodeCount > 0) {
            for(int remaining = this.tournament.nodes.length - 1; remaining >= 0; --remaining) {
               int index = this.tournament.nodes.length - 1 - remaining;
               GameCanvas.writeInt(this.tournament.nodes[index].team);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.nodes[index].group);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.nodes[index].games);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.nodes[index].wins);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.nodes[index].losses);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.nodes[index].ties);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.nodes[index].points);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.tournament.nodes[index].sortIndex);
               written += 4;
               boardBytes += 4;
            }
         }

      }

      /**
       * Reads what write produced, in the same order. The board is cleared and reset, then stage
       * is read first so that allocateStage can size the arrays before their values are read.
       */
      public void read() {
         this.byteSize = 0;

         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.slots[index].read();
            this.byteSize += this.slots[index].getByteSize();
         }

         int boardBytes = 0;
         this.tournament.clearArrays();
         this.tournament.reset();
         this.tournament.stage = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;
         // Must come before the array loops, because their lengths come from this allocation.
         this.tournament.allocateStage(this.tournament.stage);
         this.tournament.edgeCount = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;
         this.tournament.nodeCount = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;
         this.tournament.cursor = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;

         for(int remaining = this.tournament.stageTeams.length - 1; remaining >= 0; --remaining) {
            int index = this.tournament.stageTeams.length - 1 - remaining;
            this.tournament.stageTeams[index] = GameCanvas.readInt();
            this.byteSize += 4;
            boardBytes += 4;
         }

         for(int remaining = this.tournament.edgeOrder.length - 1; remaining >= 0; --remaining) {
            int index = this.tournament.edgeOrder.length - 1 - remaining;
            this.tournament.edgeOrder[index] = GameCanvas.readInt();
            this.byteSize += 4;
            boardBytes += 4;
         }

         if(this.tournament.edges != null && this.tournament.edgeCount > 0) {
            for(int remaining = this.tournament.edges.length - 1; remaining >= 0; --remaining) {
               int index = this.tournament.edges.length - 1 - remaining;
               this.tournament.edges[index].from = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.edges[index].to = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
            }
         }

         if(this.tournament.nodes != null && this.tournament.nodeCount > 0) {
            for(int remaining = this.tournament.nodes.length - 1; remaining >= 0; --remaining) {
               int index = this.tournament.nodes.length - 1 - remaining;
               this.tournament.nodes[index].team = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.nodes[index].group = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.nodes[index].games = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.nodes[index].wins = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.nodes[index].losses = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.nodes[index].ties = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.nodes[index].points = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.tournament.nodes[index].sortIndex = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
            }
         }

         // The board size is recounted from the bytes actually read. With 8 stageTeams, 4
         // edgeOrder ints and no edges or nodes, that is 16 + 32 + 16 = 64.
         this.tournament.byteSize = boardBytes;
      }
   }

   // Snapshot of the game and input state kept in one save slot.
   public class SlotEntry {
      /**
       * This entry's own play buffer; store and restore copy between it and the caller's buffer.
       */
      public StateBuffer buffer = null;
      /**
       * Indices 0 to 13 are used throughout, so MatchData.TEAMS must be at least 14.
       */
      public int[] teamOrder = null;
      public int homeTeam;
      public int awayTeam;
      public int lastZ;
      public int lastA;
      public int countA;
      public int countB;
      public int countC;
      public int overs;
      public int ballsInOver;
      public int ballRuns;
      public int nextInningsOvers;
      public int totalRuns;
      public int wickets;
      public int battingSide;
      public int bowlingSide;
      public int targetScore;
      public int extraScore;
      public int dismissedSlot;
      public int strikerSlot;
      public int nonStrikerSlot;
      public int turnIndex;
      public int previousBallsInOver;
      public int runsThisOver;
      public int eventFlags;
      public byte outcome;
      public boolean resultPending;
      public boolean ballCounted;
      public boolean strikeUpdated;
      public boolean chasing;
      public boolean noBall;
      public boolean wide;
      public boolean freeHitNext;
      public boolean charged;
      public boolean freeHit;
      /**
       * Bytes this entry was last counted as: buffer.byteSize plus 162 after reset or store, or
       * the serialized length after read.
       */
      public int byteSize = 0;

      /**
       * The array and the buffer must exist before reset, which fills both.
       */
      private SlotEntry() {
         this.teamOrder = new int[MatchData.TEAMS];
         this.buffer = new StateBuffer();
         this.reset();
      }

      public int getByteSize() {
         return this.byteSize;
      }

      /**
       * Puts the entry in its empty state: identity team order, -1 for the team, last and count
       * fields and both sides, and 0 or false elsewhere. byteSize becomes buffer.byteSize + 14*4 +
       * 24*4 + 10, that is buffer.byteSize + 162.
       */
      public void reset() {
         this.byteSize = 0;
         this.buffer.reset();
         this.byteSize += this.buffer.byteSize;

         // Identity order: teamOrder[i] = i for i from 0 to 13.
         for(int remaining = 13; remaining >= 0; --remaining) {
            int index = 13 - remaining;
            this.teamOrder[index] = index;
            this.byteSize += 4;
         }

         this.homeTeam = -1;
         this.byteSize += 4;
         this.awayTeam = -1;
         this.byteSize += 4;
         this.lastZ = -1;
         this.byteSize += 4;
         this.lastA = -1;
         this.byteSize += 4;
         this.countA = -1;
         this.byteSize += 4;
         this.countB = -1;
         this.byteSize += 4;
         this.countC = -1;
         this.byteSize += 4;
         this.overs = 0;
         this.byteSize += 4;
         this.ballsInOver = 0;
         this.byteSize += 4;
         this.ballRuns = 0;
         this.byteSize += 4;
         this.nextInningsOvers = 0;
         this.byteSize += 4;
         this.totalRuns = 0;
         this.byteSize += 4;
         this.wickets = 0;
         this.byteSize += 4;
         this.battingSide = -1;
         this.byteSize += 4;
         this.bowlingSide = -1;
         this.byteSize += 4;
         this.targetScore = 0;
         this.byteSize += 4;
         this.extraScore = 0;
         this.byteSize += 4;
         this.dismissedSlot = 0;
         this.byteSize += 4;
         this.strikerSlot = 0;
         this.byteSize += 4;
         this.nonStrikerSlot = 0;
         this.byteSize += 4;
         this.turnIndex = 0;
         this.byteSize += 4;
         this.previousBallsInOver = 0;
         this.byteSize += 4;
         this.runsThisOver = 0;
         this.byteSize += 4;
         this.eventFlags = 0;
         this.byteSize += 4;
         this.outcome = 0;
         ++this.byteSize;
         this.resultPending = false;
         ++this.byteSize;
         this.ballCounted = false;
         ++this.byteSize;
         this.strikeUpdated = false;
         ++this.byteSize;
         this.chasing = false;
         ++this.byteSize;
         this.noBall = false;
         ++this.byteSize;
         this.wide = false;
         ++this.byteSize;
         this.freeHitNext = false;
         ++this.byteSize;
         this.charged = false;
         ++this.byteSize;
         this.freeHit = false;
         ++this.byteSize;
      }

      /**
       * Snapshots the live match: team data and counters come from GameContext, ball-by-ball state
       * from input, and the buffer by copyFrom. byteSize is recounted the same way as in reset.
       */
      public void store(StateBuffer source, InputState input) {
         this.byteSize = 0;
         this.buffer.copyFrom(source);
         this.byteSize += this.buffer.byteSize;

         for(int remaining = 13; remaining >= 0; --remaining) {
            int index = 13 - remaining;
            this.teamOrder[index] = GameContext.teamOrder[index];
            this.byteSize += 4;
         }

         this.homeTeam = GameContext.homeTeam;
         this.byteSize += 4;
         this.awayTeam = GameContext.awayTeam;
         this.byteSize += 4;
         this.lastZ = GameContext.lastZ;
         this.byteSize += 4;
         this.lastA = GameContext.lastA;
         this.byteSize += 4;
         this.countA = GameContext.countA;
         this.byteSize += 4;
         this.countB = GameContext.countB;
         this.byteSize += 4;
         this.countC = GameContext.countC;
         this.byteSize += 4;
         this.overs = input.overs;
         this.byteSize += 4;
         this.ballsInOver = input.ballsInOver;
         this.byteSize += 4;
         this.ballRuns = input.ballRuns;
         this.byteSize += 4;
         this.nextInningsOvers = GameContext.nextInningsOvers;
         this.byteSize += 4;
         this.totalRuns = input.totalRuns;
         this.byteSize += 4;
         this.wickets = input.wickets;
         this.byteSize += 4;
         this.battingSide = input.battingSide;
         this.byteSize += 4;
         this.bowlingSide = input.bowlingSide;
         this.byteSize += 4;
         this.targetScore = input.targetScore;
         this.byteSize += 4;
         this.extraScore = input.extraScore;
         this.byteSize += 4;
         this.dismissedSlot = input.dismissedSlot;
         this.byteSize += 4;
         this.strikerSlot = input.strikerSlot;
         this.byteSize += 4;
         this.nonStrikerSlot = input.nonStrikerSlot;
         this.byteSize += 4;
         this.turnIndex = input.turnIndex;
         this.byteSize += 4;
         this.previousBallsInOver = input.previousBallsInOver;
         this.byteSize += 4;
         this.runsThisOver = input.runsThisOver;
         this.byteSize += 4;
         this.eventFlags = input.flags;
         this.byteSize += 4;
         this.outcome = input.outcome;
         ++this.byteSize;
         this.resultPending = input.resultPending;
         ++this.byteSize;
         this.ballCounted = input.ballCounted;
         ++this.byteSize;
         this.strikeUpdated = input.strikeUpdated;
         ++this.byteSize;
         // chasing mirrors input.secondInnings.
         this.chasing = input.secondInnings;
         ++this.byteSize;
         this.noBall = input.noBall;
         ++this.byteSize;
         this.wide = input.wide;
         ++this.byteSize;
         this.freeHitNext = input.freeHitNext;
         ++this.byteSize;
         this.charged = input.charged;
         ++this.byteSize;
         this.freeHit = input.freeHit;
         ++this.byteSize;
      }

      /**
       * Writes the snapshot back into target, GameContext and input; byteSize is left as it was.
       */
      public void restore(StateBuffer target, InputState input) {
         this.buffer.copyTo(target);

         for(int remaining = 13; remaining >= 0; --remaining) {
            int index = 13 - remaining;
            // GameContext.teamOrder must hold at least 14 entries.
            GameContext.teamOrder[index] = this.teamOrder[index];
         }

         GameContext.homeTeam = this.homeTeam;
         GameContext.awayTeam = this.awayTeam;
         GameContext.lastZ = this.lastZ;
         GameContext.lastA = this.lastA;
         GameContext.countA = this.countA;
         GameContext.countB = this.countB;
         GameContext.countC = this.countC;
         GameContext.nextInningsOvers = this.nextInningsOvers;
         input.overs = this.overs;
         input.ballsInOver = this.ballsInOver;
         input.ballRuns = this.ballRuns;
         // nextInningsOvers also becomes input.overLimit, besides GameContext.nextInningsOvers
         // above.
         input.overLimit = this.nextInningsOvers;
         input.totalRuns = this.totalRuns;
         input.wickets = this.wickets;
         input.battingSide = this.battingSide;
         input.bowlingSide = this.bowlingSide;
         input.targetScore = this.targetScore;
         input.extraScore = this.extraScore;
         input.dismissedSlot = this.dismissedSlot;
         input.strikerSlot = this.strikerSlot;
         input.nonStrikerSlot = this.nonStrikerSlot;
         input.turnIndex = this.turnIndex;
         input.previousBallsInOver = this.previousBallsInOver;
         input.runsThisOver = this.runsThisOver;
         input.flags = this.eventFlags;
         input.outcome = this.outcome;
         input.resultPending = this.resultPending;
         input.ballCounted = this.ballCounted;
         input.strikeUpdated = this.strikeUpdated;
         input.secondInnings = this.chasing;
         input.noBall = this.noBall;
         input.wide = this.wide;
         input.freeHitNext = this.freeHitNext;
         input.charged = this.charged;
         input.freeHit = this.freeHit;
      }

      /**
       * Appends this entry to the shared write buffer in this order: the two counts, the two
       * per-mode flags, Flags.stateFlag, the batting and bowling entries, the order array, seven
       * buffer ints, the team order, 24 ints, one byte and nine booleans. read must consume the
       * same sequence.
       */
      public void write() {
         int written = 0;
         GameCanvas.writeInt(this.buffer.batsmanCount);
         written += 4;
         GameCanvas.writeInt(this.buffer.bowlerCount);
         written += 4;
         // Before writing, the current Flags.soundFlag is saved into the entry of the active mode;
         // the other mode keeps its earlier value.
         if(GameContext.savedGameMode == 0) {
            SettingsStore.flags[0] = Flags.soundFlag;
         } else if(GameContext.savedGameMode == 1) {
            SettingsStore.flags[1] = Flags.soundFlag;
         }

         // Every SlotEntry writes both array entries, so the record holds the shared array once
         // per slot.
         for(int i = 0; i < SettingsStore.flags.length; ++i) {
            GameCanvas.writeBoolean(SettingsStore.flags[i]);
            ++written;
         }

         GameCanvas.writeInt(Flags.stateFlag);
         written += 4;
         int entryIndex;
         // When battingOrder is null nothing is written for it, so batsmanCount must then be 0 for
         // read, which always reads batsmanCount entries, to stay aligned.
         if(this.buffer.battingOrder != null) {
            for(int remaining = this.buffer.batsmanCount - 1; remaining >= 0; --remaining) {
               entryIndex = this.buffer.batsmanCount - 1 - remaining;
               GameCanvas.writeInt(this.buffer.battingOrder[entryIndex].id);
               written += 4;
               GameCanvas.writeInt(this.buffer.battingOrder[entryIndex].kind);
               written += 4;
               GameCanvas.writeInt(this.buffer.battingOrder[entryIndex].state);
               written += 4;
               GameCanvas.writeInt(this.buffer.battingOrder[entryIndex].timeout);
               written += 4;
               GameCanvas.writeInt(this.buffer.battingOrder[entryIndex].delay);
               written += 4;
               GameCanvas.writeInt(this.buffer.battingOrder[entryIndex].count);
               written += 4;
            }
         }

         if(this.buffer.bowlingOrder != null) {
            for(int remaining = this.buffer.bowlerCount - 1; remaining >= 0; --remaining) {
               entryIndex = this.buffer.bowlerCount - 1 - remaining;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].id);
               written += 4;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].flags);
               written += 4;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].start);
               written += 4;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].length);
               written += 4;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].x);
               written += 4;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].y);
               written += 4;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].duration);
               written += 4;
               GameCanvas.writeInt(this.buffer.bowlingOrder[entryIndex].data);
               written += 4;
            }
         }

         // order is written with bowlerCount entries and no null check.
         for(int remaining = this.buffer.bowlerCount - 1; remaining >= 0; --remaining) {
            int index = this.buffer.bowlerCount - 1 - remaining;
            GameCanvas.writeInt(this.buffer.order[index]);
            written += 4;
         }

         GameCanvas.writeInt(this.buffer.batsmanIndex);
         written += 4;
         GameCanvas.writeInt(this.buffer.bowlerIndex);
         written += 4;
         GameCanvas.writeInt(this.buffer.pending);
         written += 4;
         GameCanvas.writeInt(this.buffer.bias);
         written += 4;
         GameCanvas.writeInt(this.buffer.offsetX);
         written += 4;
         GameCanvas.writeInt(this.buffer.offsetY);
         written += 4;
         GameCanvas.writeInt(this.buffer.stepCount);
         written += 4;

         // the team order is stored from the last team down to the first
         for(int position = 13; position >= 0; --position) {
            GameCanvas.writeInt(this.teamOrder[position]);
            written += 4;
         }

         GameCanvas.writeInt(this.homeTeam);
         written += 4;
         GameCanvas.writeInt(this.awayTeam);
         written += 4;
         GameCanvas.writeInt(this.lastZ);
         written += 4;
         GameCanvas.writeInt(this.lastA);
         written += 4;
         GameCanvas.writeInt(this.countA);
         written += 4;
         GameCanvas.writeInt(this.countB);
         written += 4;
         GameCanvas.writeInt(this.countC);
         written += 4;
         GameCanvas.writeInt(this.overs);
         written += 4;
         GameCanvas.writeInt(this.ballsInOver);
         written += 4;
         GameCanvas.writeInt(this.ballRuns);
         written += 4;
         GameCanvas.writeInt(this.nextInningsOvers);
         written += 4;
         GameCanvas.writeInt(this.totalRuns);
         written += 4;
         GameCanvas.writeInt(this.wickets);
         written += 4;
         GameCanvas.writeInt(this.battingSide);
         written += 4;
         GameCanvas.writeInt(this.bowlingSide);
         written += 4;
         GameCanvas.writeInt(this.targetScore);
         written += 4;
         GameCanvas.writeInt(this.extraScore);
         written += 4;
         GameCanvas.writeInt(this.dismissedSlot);
         written += 4;
         GameCanvas.writeInt(this.strikerSlot);
         written += 4;
         GameCanvas.writeInt(this.nonStrikerSlot);
         written += 4;
         GameCanvas.writeInt(this.turnIndex);
         written += 4;
         GameCanvas.writeInt(this.previousBallsInOver);
         written += 4;
         GameCanvas.writeInt(this.runsThisOver);
         written += 4;
         GameCanvas.writeInt(this.eventFlags);
         written += 4;
         // outcome takes one byte, and each boolean is counted as one byte.
         GameCanvas.writeByte(this.outcome);
         ++written;
         GameCanvas.writeBoolean(this.resultPending);
         ++written;
         GameCanvas.writeBoolean(this.ballCounted);
         ++written;
         GameCanvas.writeBoolean(this.strikeUpdated);
         ++written;
         GameCanvas.writeBoolean(this.chasing);
         ++written;
         GameCanvas.writeBoolean(this.noBall);
         ++written;
         GameCanvas.writeBoolean(this.wide);
         ++written;
         GameCanvas.writeBoolean(this.freeHitNext);
         ++written;
         GameCanvas.writeBoolean(this.charged);
         ++written;
         GameCanvas.writeBoolean(this.freeHit);
         ++written;
      }

      /**
       * Consumes one entry from the shared read buffer in write's order. The buffer is cleared and
       * reset, the counts are read, and allocate sizes battingOrder, bowlingOrder and order before
       * they are filled. byteSize ends as 14 + 24 per batsman + 36 per bowler + 190; for 2 batsmen
       * and 3 bowlers that is 14 + 48 + 108 + 190 = 360.
       */
      public void read() {
         this.byteSize = 0;
         this.buffer.clearEntries();
         this.buffer.reset();
         this.buffer.batsmanCount = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.bowlerCount = GameCanvas.readInt();
         this.byteSize += 4;

         // The static array is overwritten on each read, so after both slots are read it holds
         // what the second slot wrote.
         for(int i = 0; i < SettingsStore.flags.length; ++i) {
            SettingsStore.flags[i] = GameCanvas.readBoolean();
            ++this.byteSize;
         }

         // Any savedGameMode other than 0 or 1 turns Flags.soundFlag on.
         if(GameContext.savedGameMode == 0) {
            Flags.soundFlag = SettingsStore.flags[0];
         } else if(GameContext.savedGameMode == 1) {
            Flags.soundFlag = SettingsStore.flags[1];
         } else {
            Flags.soundFlag = true;
         }

         Flags.stateFlag = GameCanvas.readInt();
         this.byteSize += 4;
         // Must run after the counts are read and before the loops below that index the new
         // arrays.
         this.buffer.allocate(this.buffer.batsmanCount, this.buffer.bowlerCount);

         int entryIndex;
         for(int remaining = this.buffer.batsmanCount - 1; remaining >= 0; --remaining) {
            entryIndex = this.buffer.batsmanCount - 1 - remaining;
            this.buffer.battingOrder[entryIndex].id = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.battingOrder[entryIndex].kind = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.battingOrder[entryIndex].state = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.battingOrder[entryIndex].timeout = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.battingOrder[entryIndex].delay = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.battingOrder[entryIndex].count = GameCanvas.readInt();
            this.byteSize += 4;
         }

         for(int remaining = this.buffer.bowlerCount - 1; remaining >= 0; --remaining) {
            entryIndex = this.buffer.bowlerCount - 1 - remaining;
            this.buffer.bowlingOrder[entryIndex].id = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.bowlingOrder[entryIndex].flags = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.bowlingOrder[entryIndex].start = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.bowlingOrder[entryIndex].length = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.bowlingOrder[entryIndex].x = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.bowlingOrder[entryIndex].y = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.bowlingOrder[entryIndex].duration = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.bowlingOrder[entryIndex].data = GameCanvas.readInt();
            this.byteSize += 4;
         }

         for(int remaining = this.buffer.bowlerCount - 1; remaining >= 0; --remaining) {
            int index = this.buffer.bowlerCount - 1 - remaining;
            this.buffer.order[index] = GameCanvas.readInt();
            this.byteSize += 4;
         }

         this.buffer.batsmanIndex = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.bowlerIndex = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.pending = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.bias = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.offsetX = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.offsetY = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.stepCount = GameCanvas.readInt();
         this.byteSize += 4;

         // the team order is stored from the last team down to the first
         for(int position = 13; position >= 0; --position) {
            this.teamOrder[position] = GameCanvas.readInt();
            this.byteSize += 4;
         }

         this.homeTeam = GameCanvas.readInt();
         this.byteSize += 4;
         this.awayTeam = GameCanvas.readInt();
         this.byteSize += 4;
         this.lastZ = GameCanvas.readInt();
         this.byteSize += 4;
         this.lastA = GameCanvas.readInt();
         this.byteSize += 4;
         this.countA = GameCanvas.readInt();
         // countA alone is pushed into GameContext during read; the other fields reach the globals
         // only through restore.
         GameContext.countA = this.countA;
         this.byteSize += 4;
         this.countB = GameCanvas.readInt();
         this.byteSize += 4;
         this.countC = GameCanvas.readInt();
         this.byteSize += 4;
         this.overs = GameCanvas.readInt();
         this.byteSize += 4;
         this.ballsInOver = GameCanvas.readInt();
         this.byteSize += 4;
         this.ballRuns = GameCanvas.readInt();
         this.byteSize += 4;
         this.nextInningsOvers = GameCanvas.readInt();
         this.byteSize += 4;
         this.totalRuns = GameCanvas.readInt();
         this.byteSize += 4;
         this.wickets = GameCanvas.readInt();
         this.byteSize += 4;
         this.battingSide = GameCanvas.readInt();
         this.byteSize += 4;
         this.bowlingSide = GameCanvas.readInt();
         this.byteSize += 4;
         this.targetScore = GameCanvas.readInt();
         this.byteSize += 4;
         this.extraScore = GameCanvas.readInt();
         this.byteSize += 4;
         this.dismissedSlot = GameCanvas.readInt();
         this.byteSize += 4;
         this.strikerSlot = GameCanvas.readInt();
         this.byteSize += 4;
         this.nonStrikerSlot = GameCanvas.readInt();
         this.byteSize += 4;
         this.turnIndex = GameCanvas.readInt();
         this.byteSize += 4;
         this.previousBallsInOver = GameCanvas.readInt();
         this.byteSize += 4;
         this.runsThisOver = GameCanvas.readInt();
         this.byteSize += 4;
         this.eventFlags = GameCanvas.readInt();
         this.byteSize += 4;
         this.outcome = GameCanvas.readByte();
         ++this.byteSize;
         this.resultPending = GameCanvas.readBoolean();
         ++this.byteSize;
         this.ballCounted = GameCanvas.readBoolean();
         ++this.byteSize;
         this.strikeUpdated = GameCanvas.readBoolean();
         ++this.byteSize;
         this.chasing = GameCanvas.readBoolean();
         ++this.byteSize;
         this.noBall = GameCanvas.readBoolean();
         ++this.byteSize;
         this.wide = GameCanvas.readBoolean();
         ++this.byteSize;
         this.freeHitNext = GameCanvas.readBoolean();
         ++this.byteSize;
         this.charged = GameCanvas.readBoolean();
         ++this.byteSize;
         this.freeHit = GameCanvas.readBoolean();
         ++this.byteSize;
      }
   }
}

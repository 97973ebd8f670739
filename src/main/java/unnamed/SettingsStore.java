package unnamed;

import unnamed.GameView.InputState;

public class SettingsStore {
   public int slot = 0;
   public int byteSize;
   public int headerSize;
   public String tag;
   public boolean needsReset;
   public int valueA;
   public int valueB;
   public boolean flag;
   public byte level;
   public boolean muted;
   public SlotState state;
   public CricketGame host;
   public static SettingsStore instance;
   public static boolean soundOn = false;
   public static boolean musicOn = false;
   public static boolean[] flags;

   public SettingsStore(CricketGame host) {
      this.host = host;
      this.tag = "";
      this.needsReset = true;
      this.byteSize = 0;
      // length prefix of the tag string plus its characters
      this.headerSize = 2 + "ACME STUDIO".length() * 1;
      this.byteSize += this.headerSize;
      this.valueA = -1;
      this.byteSize += 4;
      this.valueB = -1;
      this.byteSize += 4;
      this.flag = false;
      ++this.byteSize;
      flags = new boolean[2];
      flags[0] = true;
      flags[1] = true;
      this.state = new SlotState();
      this.byteSize += this.state.getByteSize();
   }

   public boolean hasSavedGame(int index) {
      boolean enabled = false;
      if(index == 0) {
         enabled = soundOn;
      } else if(index == 1) {
         enabled = musicOn;
      }

      return enabled;
   }

   public static synchronized SettingsStore getInstance() {
      if(instance == null) {
         instance = new SettingsStore(CricketGame.getInstance());
      }

      return instance;
   }

   public synchronized void loadPrimary() {
      int primarySlot = 1;
      GameCanvas.readPos = 0;
      GameCanvas.readBuffer = this.host.openSlot(primarySlot);
      if(GameCanvas.readBuffer != null) {
         this.byteSize = 0;
         this.tag = GameCanvas.readString();
         if(this.tag.compareTo("ACME STUDIO") == 0) {
            this.byteSize += this.headerSize;
            this.valueA = GameCanvas.readInt();
            GameContext.savedValueA = this.valueA;
            this.byteSize += 4;
            this.valueB = GameCanvas.readInt();
            GameContext.savedValueB = this.valueB;
            this.byteSize += 4;
            this.level = GameCanvas.readByte();
            Prefs.level = this.level;
            ++this.byteSize;
            this.muted = GameCanvas.readBoolean();
            SoundPlayer.soundEnabled = this.muted;
            ++this.byteSize;
            this.needsReset = false;
            this.byteSize += this.state.getByteSize();
         }
      }

   }

   public synchronized void saveSettings() {
      int primarySlot = 1;
      // minimum size of the record buffer
      int bufferSize = 2616;
      this.byteSize = 0;
      this.byteSize += this.headerSize;
      this.byteSize += 4;
      ++this.byteSize;
      this.byteSize += this.state.getByteSize();
      if(this.byteSize > bufferSize) {
         bufferSize = this.byteSize;
      }

      GameCanvas.writePos = 0;
      GameCanvas.writeBuffer = new byte[bufferSize];
      GameCanvas.writeString("ACME STUDIO");
      this.valueA = GameContext.savedValueA;
      GameCanvas.writeInt(this.valueA);
      this.valueB = GameContext.savedValueB;
      GameCanvas.writeInt(this.valueB);
      this.level = Prefs.level;
      GameCanvas.writeByte(this.level);
      this.muted = SoundPlayer.soundEnabled;
      GameCanvas.writeBoolean(this.muted);
      this.host.writeSlot(primarySlot, GameCanvas.writeBuffer);
   }

   public synchronized void loadSettings() {
      GameCanvas.readPos = 0;
      GameCanvas.readBuffer = this.host.openSlot(this.slot);
      if(GameCanvas.readBuffer != null) {
         this.byteSize = 0;
         this.tag = GameCanvas.readString();
         if(this.tag.compareTo("ACME STUDIO") == 0) {
            this.byteSize += this.headerSize;
            this.valueA = GameCanvas.readInt();
            GameContext.savedValueA = this.valueA;
            this.byteSize += 4;
            this.valueB = GameCanvas.readInt();
            GameContext.savedValueB = this.valueB;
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
            soundOn = GameCanvas.readBoolean();
            ++this.byteSize;
            musicOn = GameCanvas.readBoolean();
            ++this.byteSize;
            this.needsReset = false;
            this.state.read();
            this.byteSize += this.state.getByteSize();
         } else {
            this.needsReset = true;
         }
      } else {
         this.needsReset = true;
      }

      if(this.needsReset) {
         this.reset();
      }

   }

   public synchronized void saveSlot() {
      // minimum size of the record buffer
      int bufferSize = 2616;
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
      this.valueA = GameContext.savedValueA;
      GameCanvas.writeInt(this.valueA);
      this.valueB = GameContext.savedValueB;
      GameCanvas.writeInt(this.valueB);
      this.flag = GameContext.storedFlag;
      GameCanvas.writeBoolean(this.flag);
      this.level = Prefs.level;
      GameCanvas.writeByte(this.level);
      this.muted = SoundPlayer.soundEnabled;
      GameCanvas.writeBoolean(this.muted);
      GameCanvas.writeBoolean(soundOn);
      GameCanvas.writeBoolean(musicOn);
      this.state.write();
      this.host.writeSlot(this.slot, GameCanvas.writeBuffer);
   }

   // on exit: keep the saved games and the settings of slot 0
   public void close() {
      this.saveSlot();
   }

   public void reset() {
      this.byteSize = 0;
      this.byteSize += this.headerSize;
      this.byteSize += 4;
      this.state.reset();
      this.byteSize += this.state.getByteSize();
   }

   public void storePrimaryState(StateBuffer buffer, InputState input) {
      this.state.slots[0].load(buffer, input);
   }

   public void restorePrimaryState(StateBuffer buffer, InputState input) {
      this.state.slots[0].save(buffer, input);
   }

   public void storeSecondaryState(StateBuffer buffer, InputState input, Board board) {
      this.state.slots[1].load(buffer, input);
      this.state.board.copyFrom(board);
   }

   public void restoreSecondaryState(StateBuffer buffer, InputState input, Board board) {
      this.state.slots[1].save(buffer, input);
      this.state.board.copyTo(board);
   }

   // Two saved game snapshots plus the board they were played on.
   public class SlotState {
      public int slotCount = 2;
      public int byteSize = 0;
      public SettingsStore.SlotEntry[] slots = null;
      public Board board = null;

      private SlotState() {
         this.slots = new SettingsStore.SlotEntry[this.slotCount];
         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.slots[index] = new SettingsStore.SlotEntry();
         }

         this.board = new Board();
         this.reset();
      }

      public void reset() {
         this.byteSize = 0;
         if(this.slots != null) {
            for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
               int index = this.slotCount - 1 - remaining;
               if(this.slots[index] != null) {
                  this.slots[index].reset();
                  this.byteSize += this.slots[index].getByteSize();
               }
            }
         }

         if(this.board != null) {
            this.board.reset();
            this.byteSize += this.board.byteSize;
         }

      }

      public int getByteSize() {
         this.byteSize = 0;

         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.byteSize += this.slots[index].getByteSize();
         }

         this.byteSize += this.board.byteSize;
         return this.byteSize;
      }

      public void write() {
         int written = 0;

         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.slots[index].write();
            written += this.slots[index].getByteSize();
         }

         int boardBytes = 0;
         GameCanvas.writeInt(this.board.level);
         written += 4;
         boardBytes += 4;
         GameCanvas.writeInt(this.board.edgeCount);
         written += 4;
         boardBytes += 4;
         GameCanvas.writeInt(this.board.nodeCount);
         written += 4;
         boardBytes += 4;
         GameCanvas.writeInt(this.board.cursor);
         written += 4;
         boardBytes += 4;

         for(int remaining = this.board.labels.length - 1; remaining >= 0; --remaining) {
            int index = this.board.labels.length - 1 - remaining;
            GameCanvas.writeInt(this.board.labels[index]);
            written += 4;
            boardBytes += 4;
         }

         for(int remaining = this.board.edgeOrder.length - 1; remaining >= 0; --remaining) {
            int index = this.board.edgeOrder.length - 1 - remaining;
            GameCanvas.writeInt(this.board.edgeOrder[index]);
            written += 4;
            boardBytes += 4;
         }

         if(this.board.edges != null && this.board.edgeCount > 0) {
            for(int remaining = this.board.edges.length - 1; remaining >= 0; --remaining) {
               int index = this.board.edges.length - 1 - remaining;
               GameCanvas.writeInt(this.board.edges[index].from);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.edges[index].to);
               written += 4;
               boardBytes += 4;
            }
         }

         if(this.board.nodes != null && this.board.nodeCount > 0) {
            for(int remaining = this.board.nodes.length - 1; remaining >= 0; --remaining) {
               int index = this.board.nodes.length - 1 - remaining;
               GameCanvas.writeInt(this.board.nodes[index].label);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.nodes[index].zone);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.nodes[index].games);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.nodes[index].countTwo);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.nodes[index].countZero);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.nodes[index].countOne);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.nodes[index].points);
               written += 4;
               boardBytes += 4;
               GameCanvas.writeInt(this.board.nodes[index].sortIndex);
               written += 4;
               boardBytes += 4;
            }
         }

      }

      public void read() {
         this.byteSize = 0;

         for(int remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            int index = this.slotCount - 1 - remaining;
            this.slots[index].read();
            this.byteSize += this.slots[index].getByteSize();
         }

         int boardBytes = 0;
         this.board.clearArrays();
         this.board.reset();
         this.board.level = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;
         this.board.loadLevel(this.board.level);
         this.board.edgeCount = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;
         this.board.nodeCount = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;
         this.board.cursor = GameCanvas.readInt();
         this.byteSize += 4;
         boardBytes += 4;

         for(int remaining = this.board.labels.length - 1; remaining >= 0; --remaining) {
            int index = this.board.labels.length - 1 - remaining;
            this.board.labels[index] = GameCanvas.readInt();
            this.byteSize += 4;
            boardBytes += 4;
         }

         for(int remaining = this.board.edgeOrder.length - 1; remaining >= 0; --remaining) {
            int index = this.board.edgeOrder.length - 1 - remaining;
            this.board.edgeOrder[index] = GameCanvas.readInt();
            this.byteSize += 4;
            boardBytes += 4;
         }

         if(this.board.edges != null && this.board.edgeCount > 0) {
            for(int remaining = this.board.edges.length - 1; remaining >= 0; --remaining) {
               int index = this.board.edges.length - 1 - remaining;
               this.board.edges[index].from = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.edges[index].to = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
            }
         }

         if(this.board.nodes != null && this.board.nodeCount > 0) {
            for(int remaining = this.board.nodes.length - 1; remaining >= 0; --remaining) {
               int index = this.board.nodes.length - 1 - remaining;
               this.board.nodes[index].label = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.nodes[index].zone = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.nodes[index].games = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.nodes[index].countTwo = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.nodes[index].countZero = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.nodes[index].countOne = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.nodes[index].points = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
               this.board.nodes[index].sortIndex = GameCanvas.readInt();
               this.byteSize += 4;
               boardBytes += 4;
            }
         }

         this.board.byteSize = boardBytes;
      }
   }

   // Snapshot of the game and input state kept in one save slot.
   public class SlotEntry {
      public StateBuffer buffer = null;
      public int[] registers = null;
      public int lastX;
      public int lastY;
      public int lastZ;
      public int lastA;
      public int countA;
      public int countB;
      public int countC;
      public int offsetX;
      public int offsetY;
      public int offsetZ;
      public int scoreA;
      public int stepA;
      public int stepB;
      public int timerA;
      public int timerB;
      public int aimA;
      public int aimB;
      public int aimC;
      public int moveA;
      public int moveB;
      public int moveC;
      public int dropA;
      public int dropB;
      public int dropC;
      public byte mode;
      public boolean flagA;
      public boolean flagB;
      public boolean flagC;
      public boolean flagD;
      public boolean flagE;
      public boolean flagF;
      public boolean flagG;
      public boolean flagH;
      public boolean flagI;
      public int byteSize = 0;

      private SlotEntry() {
         this.registers = new int[MatchData.TEAMS];
         this.buffer = new StateBuffer();
         this.reset();
      }

      public int getByteSize() {
         return this.byteSize;
      }

      public void reset() {
         this.byteSize = 0;
         this.buffer.reset();
         this.byteSize += this.buffer.byteSize;

         for(int remaining = 13; remaining >= 0; --remaining) {
            int index = 13 - remaining;
            this.registers[index] = index;
            this.byteSize += 4;
         }

         this.lastX = -1;
         this.byteSize += 4;
         this.lastY = -1;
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
         this.offsetX = 0;
         this.byteSize += 4;
         this.offsetY = 0;
         this.byteSize += 4;
         this.offsetZ = 0;
         this.byteSize += 4;
         this.scoreA = 0;
         this.byteSize += 4;
         this.stepA = 0;
         this.byteSize += 4;
         this.stepB = 0;
         this.byteSize += 4;
         this.timerA = -1;
         this.byteSize += 4;
         this.timerB = -1;
         this.byteSize += 4;
         this.aimA = 0;
         this.byteSize += 4;
         this.aimB = 0;
         this.byteSize += 4;
         this.aimC = 0;
         this.byteSize += 4;
         this.moveA = 0;
         this.byteSize += 4;
         this.moveB = 0;
         this.byteSize += 4;
         this.moveC = 0;
         this.byteSize += 4;
         this.dropA = 0;
         this.byteSize += 4;
         this.dropB = 0;
         this.byteSize += 4;
         this.dropC = 0;
         this.byteSize += 4;
         this.mode = 0;
         ++this.byteSize;
         this.flagA = false;
         ++this.byteSize;
         this.flagB = false;
         ++this.byteSize;
         this.flagC = false;
         ++this.byteSize;
         this.flagD = false;
         ++this.byteSize;
         this.flagE = false;
         ++this.byteSize;
         this.flagF = false;
         ++this.byteSize;
         this.flagG = false;
         ++this.byteSize;
         this.flagH = false;
         ++this.byteSize;
         this.flagI = false;
         ++this.byteSize;
      }

      public void load(StateBuffer source, InputState input) {
         this.byteSize = 0;
         this.buffer.copyFrom(source);
         this.byteSize += this.buffer.byteSize;

         for(int remaining = 13; remaining >= 0; --remaining) {
            int index = 13 - remaining;
            this.registers[index] = GameContext.teamOrder[index];
            this.byteSize += 4;
         }

         this.lastX = GameContext.homeTeam;
         this.byteSize += 4;
         this.lastY = GameContext.awayTeam;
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
         this.offsetX = input.overs;
         this.byteSize += 4;
         this.offsetY = input.ballsInOver;
         this.byteSize += 4;
         this.offsetZ = input.ballRuns;
         this.byteSize += 4;
         this.scoreA = GameContext.defaultRoundLimit;
         this.byteSize += 4;
         this.stepA = input.totalRuns;
         this.byteSize += 4;
         this.stepB = input.wickets;
         this.byteSize += 4;
         this.timerA = input.battingSide;
         this.byteSize += 4;
         this.timerB = input.bowlingSide;
         this.byteSize += 4;
         this.aimA = input.targetScore;
         this.byteSize += 4;
         this.aimB = input.extraScore;
         this.byteSize += 4;
         this.aimC = input.dismissedSlot;
         this.byteSize += 4;
         this.moveA = input.strikerSlot;
         this.byteSize += 4;
         this.moveB = input.nonStrikerSlot;
         this.byteSize += 4;
         this.moveC = input.turnIndex;
         this.byteSize += 4;
         this.dropA = input.previousBallsInOver;
         this.byteSize += 4;
         this.dropB = input.runsThisOver;
         this.byteSize += 4;
         this.dropC = input.flags;
         this.byteSize += 4;
         this.mode = input.outcome;
         ++this.byteSize;
         this.flagA = input.resultPending;
         ++this.byteSize;
         this.flagB = input.ballCounted;
         ++this.byteSize;
         this.flagC = input.strikeUpdated;
         ++this.byteSize;
         this.flagD = input.secondInnings;
         ++this.byteSize;
         this.flagE = input.noBall;
         ++this.byteSize;
         this.flagF = input.wide;
         ++this.byteSize;
         this.flagG = input.freeHitNext;
         ++this.byteSize;
         this.flagH = input.charged;
         ++this.byteSize;
         this.flagI = input.freeHit;
         ++this.byteSize;
      }

      public void save(StateBuffer target, InputState input) {
         this.buffer.copyTo(target);

         for(int remaining = 13; remaining >= 0; --remaining) {
            int index = 13 - remaining;
            GameContext.teamOrder[index] = this.registers[index];
         }

         GameContext.homeTeam = this.lastX;
         GameContext.awayTeam = this.lastY;
         GameContext.lastZ = this.lastZ;
         GameContext.lastA = this.lastA;
         GameContext.countA = this.countA;
         GameContext.countB = this.countB;
         GameContext.countC = this.countC;
         GameContext.defaultRoundLimit = this.scoreA;
         input.overs = this.offsetX;
         input.ballsInOver = this.offsetY;
         input.ballRuns = this.offsetZ;
         input.overLimit = this.scoreA;
         input.totalRuns = this.stepA;
         input.wickets = this.stepB;
         input.battingSide = this.timerA;
         input.bowlingSide = this.timerB;
         input.targetScore = this.aimA;
         input.extraScore = this.aimB;
         input.dismissedSlot = this.aimC;
         input.strikerSlot = this.moveA;
         input.nonStrikerSlot = this.moveB;
         input.turnIndex = this.moveC;
         input.previousBallsInOver = this.dropA;
         input.runsThisOver = this.dropB;
         input.flags = this.dropC;
         input.outcome = this.mode;
         input.resultPending = this.flagA;
         input.ballCounted = this.flagB;
         input.strikeUpdated = this.flagC;
         input.secondInnings = this.flagD;
         input.noBall = this.flagE;
         input.wide = this.flagF;
         input.freeHitNext = this.flagG;
         input.charged = this.flagH;
         input.freeHit = this.flagI;
      }

      public void write() {
         int written = 0;
         GameCanvas.writeInt(this.buffer.entryCount);
         written += 4;
         GameCanvas.writeInt(this.buffer.frameCount);
         written += 4;
         if(GameContext.soundIndex == 0) {
            SettingsStore.flags[0] = Flags.soundFlag;
         } else if(GameContext.soundIndex == 1) {
            SettingsStore.flags[1] = Flags.soundFlag;
         }

         for(int i = 0; i < SettingsStore.flags.length; ++i) {
            GameCanvas.writeBoolean(SettingsStore.flags[i]);
            ++written;
         }

         GameCanvas.writeInt(Flags.stateFlag);
         written += 4;
         int entryIndex;
         if(this.buffer.entries != null) {
            for(int remaining = this.buffer.entryCount - 1; remaining >= 0; --remaining) {
               entryIndex = this.buffer.entryCount - 1 - remaining;
               GameCanvas.writeInt(this.buffer.entries[entryIndex].id);
               written += 4;
               GameCanvas.writeInt(this.buffer.entries[entryIndex].kind);
               written += 4;
               GameCanvas.writeInt(this.buffer.entries[entryIndex].state);
               written += 4;
               GameCanvas.writeInt(this.buffer.entries[entryIndex].timeout);
               written += 4;
               GameCanvas.writeInt(this.buffer.entries[entryIndex].delay);
               written += 4;
               GameCanvas.writeInt(this.buffer.entries[entryIndex].count);
               written += 4;
            }
         }

         if(this.buffer.frames != null) {
            for(int remaining = this.buffer.frameCount - 1; remaining >= 0; --remaining) {
               entryIndex = this.buffer.frameCount - 1 - remaining;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].id);
               written += 4;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].flags);
               written += 4;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].start);
               written += 4;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].length);
               written += 4;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].x);
               written += 4;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].y);
               written += 4;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].duration);
               written += 4;
               GameCanvas.writeInt(this.buffer.frames[entryIndex].data);
               written += 4;
            }
         }

         for(int remaining = this.buffer.frameCount - 1; remaining >= 0; --remaining) {
            int index = this.buffer.frameCount - 1 - remaining;
            GameCanvas.writeInt(this.buffer.order[index]);
            written += 4;
         }

         GameCanvas.writeInt(this.buffer.head);
         written += 4;
         GameCanvas.writeInt(this.buffer.tail);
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
         for(int register = 13; register >= 0; --register) {
            GameCanvas.writeInt(this.registers[register]);
            written += 4;
         }

         GameCanvas.writeInt(this.lastX);
         written += 4;
         GameCanvas.writeInt(this.lastY);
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
         GameCanvas.writeInt(this.offsetX);
         written += 4;
         GameCanvas.writeInt(this.offsetY);
         written += 4;
         GameCanvas.writeInt(this.offsetZ);
         written += 4;
         GameCanvas.writeInt(this.scoreA);
         written += 4;
         GameCanvas.writeInt(this.stepA);
         written += 4;
         GameCanvas.writeInt(this.stepB);
         written += 4;
         GameCanvas.writeInt(this.timerA);
         written += 4;
         GameCanvas.writeInt(this.timerB);
         written += 4;
         GameCanvas.writeInt(this.aimA);
         written += 4;
         GameCanvas.writeInt(this.aimB);
         written += 4;
         GameCanvas.writeInt(this.aimC);
         written += 4;
         GameCanvas.writeInt(this.moveA);
         written += 4;
         GameCanvas.writeInt(this.moveB);
         written += 4;
         GameCanvas.writeInt(this.moveC);
         written += 4;
         GameCanvas.writeInt(this.dropA);
         written += 4;
         GameCanvas.writeInt(this.dropB);
         written += 4;
         GameCanvas.writeInt(this.dropC);
         written += 4;
         GameCanvas.writeByte(this.mode);
         ++written;
         GameCanvas.writeBoolean(this.flagA);
         ++written;
         GameCanvas.writeBoolean(this.flagB);
         ++written;
         GameCanvas.writeBoolean(this.flagC);
         ++written;
         GameCanvas.writeBoolean(this.flagD);
         ++written;
         GameCanvas.writeBoolean(this.flagE);
         ++written;
         GameCanvas.writeBoolean(this.flagF);
         ++written;
         GameCanvas.writeBoolean(this.flagG);
         ++written;
         GameCanvas.writeBoolean(this.flagH);
         ++written;
         GameCanvas.writeBoolean(this.flagI);
         ++written;
      }

      public void read() {
         this.byteSize = 0;
         this.buffer.clearEntries();
         this.buffer.reset();
         this.buffer.entryCount = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.frameCount = GameCanvas.readInt();
         this.byteSize += 4;

         for(int i = 0; i < SettingsStore.flags.length; ++i) {
            SettingsStore.flags[i] = GameCanvas.readBoolean();
            ++this.byteSize;
         }

         if(GameContext.soundIndex == 0) {
            Flags.soundFlag = SettingsStore.flags[0];
         } else if(GameContext.soundIndex == 1) {
            Flags.soundFlag = SettingsStore.flags[1];
         } else {
            Flags.soundFlag = true;
         }

         Flags.stateFlag = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.allocate(this.buffer.entryCount, this.buffer.frameCount);

         int entryIndex;
         for(int remaining = this.buffer.entryCount - 1; remaining >= 0; --remaining) {
            entryIndex = this.buffer.entryCount - 1 - remaining;
            this.buffer.entries[entryIndex].id = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.entries[entryIndex].kind = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.entries[entryIndex].state = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.entries[entryIndex].timeout = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.entries[entryIndex].delay = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.entries[entryIndex].count = GameCanvas.readInt();
            this.byteSize += 4;
         }

         for(int remaining = this.buffer.frameCount - 1; remaining >= 0; --remaining) {
            entryIndex = this.buffer.frameCount - 1 - remaining;
            this.buffer.frames[entryIndex].id = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.frames[entryIndex].flags = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.frames[entryIndex].start = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.frames[entryIndex].length = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.frames[entryIndex].x = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.frames[entryIndex].y = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.frames[entryIndex].duration = GameCanvas.readInt();
            this.byteSize += 4;
            this.buffer.frames[entryIndex].data = GameCanvas.readInt();
            this.byteSize += 4;
         }

         for(int remaining = this.buffer.frameCount - 1; remaining >= 0; --remaining) {
            int index = this.buffer.frameCount - 1 - remaining;
            this.buffer.order[index] = GameCanvas.readInt();
            this.byteSize += 4;
         }

         this.buffer.head = GameCanvas.readInt();
         this.byteSize += 4;
         this.buffer.tail = GameCanvas.readInt();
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
         for(int register = 13; register >= 0; --register) {
            this.registers[register] = GameCanvas.readInt();
            this.byteSize += 4;
         }

         this.lastX = GameCanvas.readInt();
         this.byteSize += 4;
         this.lastY = GameCanvas.readInt();
         this.byteSize += 4;
         this.lastZ = GameCanvas.readInt();
         this.byteSize += 4;
         this.lastA = GameCanvas.readInt();
         this.byteSize += 4;
         this.countA = GameCanvas.readInt();
         GameContext.countA = this.countA;
         this.byteSize += 4;
         this.countB = GameCanvas.readInt();
         this.byteSize += 4;
         this.countC = GameCanvas.readInt();
         this.byteSize += 4;
         this.offsetX = GameCanvas.readInt();
         this.byteSize += 4;
         this.offsetY = GameCanvas.readInt();
         this.byteSize += 4;
         this.offsetZ = GameCanvas.readInt();
         this.byteSize += 4;
         this.scoreA = GameCanvas.readInt();
         this.byteSize += 4;
         this.stepA = GameCanvas.readInt();
         this.byteSize += 4;
         this.stepB = GameCanvas.readInt();
         this.byteSize += 4;
         this.timerA = GameCanvas.readInt();
         this.byteSize += 4;
         this.timerB = GameCanvas.readInt();
         this.byteSize += 4;
         this.aimA = GameCanvas.readInt();
         this.byteSize += 4;
         this.aimB = GameCanvas.readInt();
         this.byteSize += 4;
         this.aimC = GameCanvas.readInt();
         this.byteSize += 4;
         this.moveA = GameCanvas.readInt();
         this.byteSize += 4;
         this.moveB = GameCanvas.readInt();
         this.byteSize += 4;
         this.moveC = GameCanvas.readInt();
         this.byteSize += 4;
         this.dropA = GameCanvas.readInt();
         this.byteSize += 4;
         this.dropB = GameCanvas.readInt();
         this.byteSize += 4;
         this.dropC = GameCanvas.readInt();
         this.byteSize += 4;
         this.mode = GameCanvas.readByte();
         ++this.byteSize;
         this.flagA = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagB = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagC = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagD = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagE = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagF = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagG = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagH = GameCanvas.readBoolean();
         ++this.byteSize;
         this.flagI = GameCanvas.readBoolean();
         ++this.byteSize;
      }
   }
}

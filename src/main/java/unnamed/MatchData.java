package unnamed;

// Player tables of the 14 teams, built from the team ratings the menus show
// (CricketScreen.statRatings: [0] batting, [1] bowling, [2] fielding).
// Every table is indexed [team][player], players 0..10 in batting order.
public class MatchData {
	public static final int TEAMS = 14;
	public static final int PLAYERS = 11;

	public static int rating(int team, int stat) {
		return CricketScreen.statRatings[team][stat];
	}

	// speed level 0..2 from a score out of 100
	public static int level(int score) {
		// Boundaries: 29 gives 0, 30 gives 1, 59 gives 1, 60 gives 2.
		if (score >= 60) return 2;
		if (score >= 30) return 1;
		return 0;
	}

	// batting and bowling skill of each player
	public static class Catalog {
		public Group[] groups;

		public Catalog() {
			groups = new Group[TEAMS];
			for (int t = 0; t < TEAMS; t++) {
				groups[t] = new Group(t);
			}
		}
	}

	public static class Group {
		public Item[] items;

		public Group(int team) {
			items = new Item[PLAYERS];
			for (int i = 0; i < PLAYERS; i++) {
				items[i] = new Item(team, i);
			}
		}
	}

	public static class Item {
		// batting speed level
		public int battingLevel;
		// bowling speed level
		public int bowlingLevel;
		// 16: bats right-handed, 64: bowls round the wicket
		public int flags;

		public Item(int team, int player) {
			// Batting falls 6 per place down the order. Rating 7 gives 70 and level 2 for the
			// opener, and 10 and level 0 for player 10.
			battingLevel = level(rating(team, 0) * 10 - player * 6);
			// Bowling runs the other way: player 10 gets the full rating times 10, and player 0
			// loses 80.
			bowlingLevel = level(rating(team, 1) * 10 - (PLAYERS - 1 - player) * 8);
			flags = 0;
			// Right-handed unless team + player is a multiple of 4.
			if ((team + player) % 4 != 0) flags |= 16;
			if ((team * 3 + player) % 5 == 0) flags |= 64;
		}

		public boolean hasFlag(int flag) {
			return (flags & flag) == flag;
		}
	}

	// bowling style of each player: 0 fast, 1 spin, 2 medium pace
	public static class LevelData {
		public Level[] levels;

		public LevelData() {
			levels = new Level[TEAMS];
			for (int t = 0; t < TEAMS; t++) {
				levels[t] = new Level(t);
			}
		}
	}

	public static class Level {
		public Option[] options;

		public Level(int team) {
			options = new Option[PLAYERS];
			for (int i = 0; i < PLAYERS; i++) {
				options[i] = new Option();
				// Players 9 and 10 always spin. Players 7 and 8 bowl medium pace when team + i is
				// even. All others bowl fast.
				if (i >= 9) options[i].bowlingStyle = 1;
				else if (i >= 7 && (team + i) % 2 == 0) options[i].bowlingStyle = 2;
				else options[i].bowlingStyle = 0;
			}
		}
	}

	public static class Option {
		public int bowlingStyle;
	}

	// name of each player: an index into GameContext.strings
	public static class TextTable {
		public Section[] sections;

		public TextTable() {
			sections = new Section[TEAMS];
			for (int t = 0; t < TEAMS; t++) {
				sections[t] = new Section(t);
			}
		}
	}

	public static class Section {
		public Entry[] entries;

		public Section(int team) {
			entries = new Entry[PLAYERS];
			for (int i = 0; i < PLAYERS; i++) {
				entries[i] = new Entry();
				// Every player of team t shows the same string, 152 + t.
				entries[i].textId = 152 + team;
			}
		}
	}

	public static class Entry {
		public int textId;
	}

	// the two sides of the running match: [0] the player's team, [1] the opponent
	public static class League {
		public Team[] teams;

		public League() {
			teams = new Team[2];
			// Teams 0 and 1 until the menus call setTeam.
			setTeam(0, 0);
			setTeam(1, 1);
		}

		public void setTeam(int side, int team) {
			teams[side] = new Team(team);
		}
	}

	public static class Team {
		public Player[] players;

		public Team(int team) {
			players = new Player[PLAYERS];
			for (int i = 0; i < PLAYERS; i++) {
				players[i] = new Player();
				// Fielding drops 10 per step and repeats every 4 players: i % 4 runs 0..3.
				players[i].speedLevel = level(rating(team, 2) * 10 - (i % 4) * 10);
			}
		}
	}

	public static class Player {
		public int speedLevel;
	}

	// challenge mode: counts the attempts at the current level
	public static class Notifier {
		public int attempts;
		public boolean started;

		public void notifyStart() {
			attempts++;
			started = true;
		}
	}
}

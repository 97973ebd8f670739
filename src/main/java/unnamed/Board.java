/*
 * Keeps a standings table (nodes) and a fixture list (edges) for one stage of a tournament: a
 * round-robin stage for teams 0 to 13 in two groups of seven, then stages of 8, 4 and 2 teams.
 * setStage builds each stage by taking qualifiers from the sorted table of the stage before into
 * stageTeams, then rebuilding nodes, edges and the play order edgeOrder from them. nextOpponent
 * moves a cursor along edgeOrder, plays every fixture without GameContext.homeTeam with a random
 * result, and returns the home team's next opponent; that fixture is left to be recorded through
 * recordMatch. recordMatch gives 2 points for a win and 1 for a draw, and re-sorts the table by
 * points within its groups. allocateStage, copyFrom and copyTo give one board the shape and
 * contents of another, and byteSize tallies 4 for each int or boolean field written.
 */
package unnamed;

/**********************************

	Common:
	+ contains the nodes (teams)
	+ contains the edges (game entries)
	+ control stage / board / game mode

***********************************/

public class Board
{
	/**
	 * edgeCount and nodeCount are the sizes of the current stage's fixture list and table.
	 * stageTeams holds the team ids chosen for the current stage, with -1 in unused slots.
	 * edgeOrder maps each play position to an index in edges, and cursor is the play position last
	 * handed out or simulated, -1 before the first. byteSize counts 4 for each int or boolean
	 * field that reset or copyFrom writes.
	 */
	public int edgeCount, nodeCount, stageTeams[], edgeOrder[], cursor, stage, byteSize;
	public Edge edges[];
	/**
	 * sortNodes reorders nodes in place, so an index is a table position, not a team id;
	 * recordMatch finds teams by scanning.
	 */
	public Node nodes[];
	/**
	 * nextOpponent sets this once no fixture with the home team remains; clearArrays clears it.
	 */
	public boolean finished;
	
	// a fixture between two teams; the anonymous bodies below supply the methods
	public static abstract class Edge
	{
		/**
		 * from and to are team ids, -1 when unset; after reset byteSize is 8, 4 for each endpoint.
		 */
		public int byteSize, from, to;
		public abstract void reset();
		public abstract void copyFrom(Edge other);
		public abstract void setEndpoints(int from, int to);
	}
	// a team and its table entry
	public static abstract class Node
	{
		/**
		 * After reset team and group are -1, the counters are 0 and byteSize is 32. points grows
		 * by 2 per win and 1 per draw, and sortIndex holds what sortNodes last wrote.
		 */
		public int byteSize, team, group, games, wins, losses, ties, points, sortIndex;
		public abstract void reset();
		public abstract void copyFrom(Node other);
		public abstract void setTeam(int team);
	}
	
	/**
	 * Both arrays get 42 slots, the number of stage 0 fixtures, and are never reallocated, so no
	 * stage may need more teams or fixtures than that. The cursor of 0 set here is replaced by -1
	 * in reset.
	 */
	public Board()
	{
		cursor = 0;
		edges = null;
		nodes = null;
		stageTeams = new int[42];
		edgeOrder = new int[42];

		this.reset();
	}
	/**
	 * Puts the board back to no stage: edges and nodes are dropped, the counts are 0, the cursor
	 * is -1 and every stageTeams and edgeOrder slot is -1. byteSize ends at 5 scalars plus 42 plus
	 * 42 slots, 89 × 4 = 356.
	 */
	public void reset()
	{
		this.clearArrays();
		this.byteSize = 0;

		// Each field written adds 4, the boolean included.
		byteSize += 4; this.stage = -1;			// i
		byteSize += 4; this.edgeCount = 0;		// i
		byteSize += 4; this.nodeCount = 0;		// i
		byteSize += 4; this.cursor = -1;			// i
		byteSize += 4; this.finished = false;			// b
		
		for (int i = this.stageTeams.length - 1; i >= 0; --i)
		{
			byteSize += 4; this.stageTeams[i] = -1;
		}
		for (int i = this.edgeOrder.length - 1; i >= 0; --i)
		{
			byteSize += 4; this.edgeOrder[i] = -1;
		}
	}
	/**
	 * Makes this board a copy of other. allocateStage first builds blank edges and nodes of the
	 * sizes other's stage uses, then each edge and node copies the fields of the one at the same
	 * index. other.edgeCount and other.nodeCount must not exceed those sizes, or the loops index
	 * past the arrays. byteSize is rebuilt from zero: 16 for four scalars, each edge's and node's
	 * own byteSize, 4 per stageTeams and edgeOrder slot, and 4 for the cursor.
	 */
	public void copyFrom(Board other)
	{
		this.allocateStage(other.stage);
		byteSize = 0;

		byteSize += 4; this.stage = other.stage;								// i
		byteSize += 4; this.edgeCount = other.edgeCount;						// i
		byteSize += 4; this.nodeCount = other.nodeCount;						// i
		byteSize += 4; this.finished = other.finished;						// b

		int idx = 0;
		// i counts down but idx = edgeCount - 1 - i counts up, so entries are copied from index 0
		// upward; with 4 edges, i = 3, 2, 1, 0 gives idx 0, 1, 2, 3.
		for (int i = other.edgeCount - 1; i >= 0; --i)
		{
			idx = other.edgeCount - 1 - i;
			this.edges[idx].copyFrom(other.edges[idx]);
			byteSize += this.edges[idx].byteSize;
		}

		idx = 0;
		for (int i = other.nodeCount - 1; i >= 0; --i)
		{
			idx = other.nodeCount - 1 - i;
			this.nodes[idx].copyFrom(other.nodes[idx]);
			byteSize += this.nodes[idx].byteSize;
		}

		idx = 0;
		for (int i = other.stageTeams.length - 1; i >= 0; --i)
		{
			idx = other.stageTeams.length - 1 - i;
			this.stageTeams[idx] = other.stageTeams[idx];
			byteSize += 4;
		}

		idx = 0;
		for (int i = other.edgeOrder.length - 1; i >= 0; --i)
		{
			idx = other.edgeOrder.length - 1 - i;
			this.edgeOrder[idx] = other.edgeOrder[idx];
			byteSize += 4;
		}

		// The cursor is copied last because allocateStage's reset had set it to -1.
		byteSize += 4; this.cursor = other.cursor; // i
	}
	
	/**
	 * Copies in the other direction through target.allocateStage but does not recount;
	 * target.byteSize simply takes this board's figure.
	 */
	public void copyTo(Board target)
	{
		target.allocateStage(this.stage);
		target.stage = this.stage;
		target.edgeCount = this.edgeCount;
		target.nodeCount = this.nodeCount;

		int idx = 0;
		for (int i = this.edgeCount - 1; i >= 0; --i)
		{
			idx = this.edgeCount - 1 - i;
			target.edges[idx].copyFrom(this.edges[idx]);
		}

		idx = 0;
		for (int i = this.nodeCount - 1; i >= 0; --i)
		{
			idx = this.nodeCount - 1 - i;
			target.nodes[idx].copyFrom(this.nodes[idx]);
		}

		idx = 0;
		for (int i = this.stageTeams.length - 1; i >= 0; --i)
		{
			idx = this.stageTeams.length - 1 - i;
			target.stageTeams[idx] = this.stageTeams[idx];
		}

		idx = 0;
		for (int i = this.edgeOrder.length - 1; i >= 0; --i)
		{
			idx = this.edgeOrder.length - 1 - i;
			target.edgeOrder[idx] = this.edgeOrder[idx];
		}

		target.cursor = this.cursor;
		target.finished = this.finished;
		target.byteSize = byteSize;
	}
	
	/**
	 * Drops edges and nodes, refills edgeOrder with -1, rewinds the cursor to -1 and clears
	 * finished. stageTeams, stage and the two counts are left alone, and setStage depends on
	 * stageTeams surviving this call.
	 */
	public void clearArrays()
	{
		cursor = -1;
		finished = false;
		if (edges != null)
		{
			for (int i = edges.length - 1; i >= 0; --i)
			{
				if (edges[i] != null)
				{
					edges[i] = null;
				}
			}
			edges = null;
		}
		if (nodes != null)
		{
			for (int i = nodes.length - 1; i >= 0; --i)
			{
				if (nodes[i] != null)
				{
					nodes[i] = null;
				}
			}
			nodes = null;
		}
		// edgeOrder stays allocated; only its entries go back to -1, so no play position from the
		// previous stage lingers.
		if (edgeOrder != null)
		{
			for (int i = edgeOrder.length - 1; i >= 0; --i)
			{
				edgeOrder[i] = -1;
			}
		}
	}
	/**
	 * Sorts nodes by points, descending, separately inside each of groupCount consecutive blocks
	 * of nodeCount / groupCount entries. With 14 nodes and groupCount 2, the first block ends at
	 * 6, so 0 to 6 are sorted, then 7 to 13, and the loop stops after the second block; with 8
	 * nodes and groupCount 1, the single block is 0 to 7. groupCount must be above zero and nodes
	 * must be allocated.
	 */
	public void sortNodes(int groupCount)
	{
		int groupStart, groupEnd, groupNumber, nodeLen;
		groupStart = 0;
		groupEnd = nodeCount / groupCount - 1; // last index of the first group
		if (groupEnd == 0)
		{
			groupEnd = 1;// 1 for a 2-node sort
		}
		groupNumber = 1;
		nodeLen = nodes.length;
		// Only the first block is checked against the array length; if groupEnd lies past the end,
		// nothing is sorted.
		if (groupStart >= 0 && groupEnd < nodeLen)
		{
			// With 2 nodes and groupCount 2, the block size is 1, so groupEnd was raised to 1 and
			// both nodes sort as one block; afterwards groupStart and groupEnd both become 2, and
			// the groupStart != groupEnd test ends the loop.
			while (groupNumber < groupCount + 1 && groupStart != groupEnd)
			{
				for (int i = groupEnd; i >= groupStart; --i)
				{
					// Clearing the block first means that after the sort a node's sortIndex is 0
					// unless it moved up, in which case it holds the position it left on its last
					// upward swap.
					nodes[i].sortIndex = 0;
				}
				// bubblesort of the group groupStart..groupEnd
				for (int pass = groupStart; pass < groupEnd; ++pass)
				{
					for (int i = groupEnd; i > pass; --i)
					{
						// Strict > leaves teams with equal points in their current order, so ties
						// keep the order they had before the sort.
						boolean movesUp = (nodes[i].points > nodes[i - 1].points);
						movesUp = movesUp || ((nodes[i].team == GameContext.homeTeam && !GameContext.noPlayerBias) && (nodes[i].points == nodes[i - 1].points)); // prefer the player's team on equal points
						// Only the lower node of a pair can move up, so the home team rises past
						// every equal-points team above it unless GameContext.noPlayerBias is set.
						if (movesUp)
						{
							// swap
							nodes[i].sortIndex = (i - 1) + 1;
							// Before the swap, nodes[i] got sortIndex i, the position it is
							// leaving.
							Node temp = nodes[i];
							nodes[i] = nodes[i - 1];
							nodes[i - 1] = temp;
						}
					}
				}
				// move on to the next group
				groupNumber++;
				// The next block starts right after the current one and has the same size.
				groupStart = groupEnd + 1;
				groupEnd += nodeCount / groupCount;
			}
		}
	}

	/**
	 * Applies one result to the table. gameResult 0 is a win for secondTeam, 1 is a draw, 2 is a
	 * win for firstTeam, and -1 asks for a random result. Any other value counts the game for both
	 * teams without changing wins, losses, ties or points. Team ids of -1, or two equal ids, are
	 * ignored.
	 */
	public void recordMatch(int firstTeam, int secondTeam, int gameResult)
	{
		if (firstTeam != -1 && secondTeam != -1 && firstTeam != secondTeam)
		{
			int firstIndex, secondIndex;
			firstIndex = -1;
			secondIndex = -1;
			// Scans the current table for both ids; if either team is missing, no counters change.
			for (int j = nodeCount - 1; j >= 0; --j)
			{
				if (nodes[j].team == firstTeam)
				{
					firstIndex = j;
				}
				else if (nodes[j].team == secondTeam)
				{
					secondIndex = j;
				}
			}
			if (firstIndex != -1 && secondIndex != -1)
			{
				nodes[firstIndex].games += 1;
				nodes[secondIndex].games += 1;

				// random game result for 3 options
				int result;
				if (gameResult == -1)
				{
					// The modulo 3 maps a non-negative draw from GameContext.random onto the same
					// three outcomes as an explicit result.
					result = GameContext.random(0x4f) % 0x03;
				}
				else
				{
					result = gameResult;
				}
				switch (result)
				{
					case 0x00: // second team wins
						nodes[firstIndex].points += 0x00;
						nodes[firstIndex].losses += 1;
						nodes[secondIndex].points += 0x02;
						nodes[secondIndex].wins += 1;
						break;
					case 0x01: // draw
						nodes[firstIndex].points += 1;
						nodes[firstIndex].ties += 1;
						nodes[secondIndex].points += 1;
						nodes[secondIndex].ties += 1;
						break;
					case 0x02: // first team wins
						nodes[firstIndex].points += 0x02;
						nodes[firstIndex].wins += 1;
						nodes[secondIndex].points += 0x00;
						nodes[secondIndex].losses += 1;
						break;
				}
			}
			// resort only if we've really recorded an event
			// if game is random then do it at the end only
			if (gameResult != -1 || cursor >= edgeCount - 1)
			{
				// Here the table is always re-sorted in two blocks, whatever the stage. With a
				// random result the sort runs only once the cursor reaches the last fixture, such
				// as cursor 41 of 42. This test sits outside the found-teams check, so it runs
				// even when nothing was recorded.
				this.sortNodes(0x02);
			}
		}
	}
	/**
	 * Returns a detached copy of the fixture at the cursor's play position, so changing it does
	 * not touch the board. Past the last fixture, the copy keeps from and to at -1. Only the upper
	 * bound is checked, so the cursor must already be 0 or more.
	 */
	public Edge currentEdge()
	{
		// The initializer block calls reset, so a new edge starts with -1 endpoints and byteSize
		// 8; the same body is used wherever edges are built.
		Edge edge = new Edge()
		{
			{
				reset();
			}
			
			public void reset()
			{
				byteSize = 0;
				byteSize += 4;
				this.from = -1;

				byteSize += 4;
				this.to = -1;
			}
			public void copyFrom(Edge other)
			{
				this.from = other.from;
				this.to = other.to;
				this.byteSize = other.byteSize; 
			}
			public void setEndpoints(int from, int to)
			{
				this.from = from;
				this.to = to;
			}
		};

		if (cursor < edgeCount)
		{
			edge.copyFrom(edges[edgeOrder[cursor]]);
		}
		return edge;
	}
	public int getEdgeCount()
	{
		return this.edgeCount;
	}
	/**
	 * Returns fresh copies of the fixtures in storage order, not play order, or null when there
	 * are none.
	 */
	public Edge[] copyEdges()
	{
		Edge copies[] = null;
		if (this.edgeCount > 0)
		{
			copies = new Edge[this.edgeCount];
			for (int i = this.edgeCount - 1; i >= 0; --i)
			{
				copies[i] = new Edge()
				{
					{
						reset();
					}
					
					public void reset()
					{
						byteSize = 0;
						byteSize += 4;
						from = -1;
		
						byteSize += 4;
						to = -1;
					}
					public void copyFrom(Edge other)
					{
						this.from = other.from;
						this.to = other.to;
						this.byteSize = other.byteSize; 
					}
					public void setEndpoints(int from, int to)
					{
						this.from = from;
						this.to = to;
					}
				};
				copies[i].copyFrom(this.edges[i]);
			}
		}
		return copies;
	}
	public int getStage()
	{
		return this.stage;
	}
	public int getNodeCount()
	{
		return this.nodeCount;
	}
	/**
	 * Returns fresh copies of the table rows in their current sorted order, or null when the table
	 * is empty.
	 */
	public Node[] copyNodes()
	{
		Node copies[] = null;
		if (this.nodeCount > 0)
		{
			copies = new Node[this.nodeCount];
			for (int i = this.nodeCount - 1; i >= 0; --i)
			{
				copies[i] = new Node()
				{
					{
						reset();
					}
					
					public void reset()
					{
						byteSize = 0;
						byteSize += 4; this.team = -1;
						byteSize += 4; this.group = -1;
						byteSize += 4; this.games = 0;
						byteSize += 4; this.wins = 0;
						byteSize += 4; this.losses = 0;
						byteSize += 4; this.ties = 0;
						byteSize += 4; this.points = 0;
						byteSize += 4; this.sortIndex = 0;
					}
					public void copyFrom(Node other)
					{
						this.team = other.team;
						this.group = other.group;
						this.games = other.games;
						this.wins = other.wins;
						this.losses = other.losses;
						this.ties = other.ties;
						this.points = other.points;
						this.sortIndex = other.sortIndex;
						this.byteSize = other.byteSize; 
					}
					public void setTeam(int team)
					{
						this.team = team;
					}
				};
				copies[i].copyFrom(this.nodes[i]);
			}
		}
		return copies;
	}
	public boolean isFinished()
	{
		return this.finished;
	}
	/**
	 * Advances to the home team's next fixture and returns the other team in it, or -1. Every
	 * fixture passed on the way is played out with a random result through recordMatch; the home
	 * team's own fixture is not recorded here. When no home fixture remains, finished is set and
	 * the table is sorted. From stage 4 on, the method returns -1 and changes nothing.
	 */
	public int nextOpponent()
	{
		int opponent = -1;
		boolean stageOver = false;
		if (stage >= 0x04)
		{
			return -1;
		}
		// The cursor moves only if a fixture lies past it; with the cursor already on the last
		// one, the stage is over.
		if (cursor < edgeCount - 1)
		{
			// In stage 0 with home team 3, the cursor goes from -1 to 0, fixture 7 v 11 is
			// simulated, and at cursor 1 the fixture 3 v 5 stops the loop, so 5 is returned.
			cursor++;
			// The loop condition reads the fixture before its own bound test, so the clamp below
			// is what keeps the cursor in range.
			while (edges[edgeOrder[cursor]].from != GameContext.homeTeam && edges[edgeOrder[cursor]].to != GameContext.homeTeam && cursor <= edgeCount - 1)
			{
				recordMatch(edges[edgeOrder[cursor]].from, edges[edgeOrder[cursor]].to, -1); // random simulation here
				cursor++;
				// After simulating the last fixture, the cursor is pulled back onto it; that
				// fixture lacks the home team, so the checks below also find no opponent.
				if (cursor > edgeCount - 1)
				{
					cursor = edgeCount - 1;
					stageOver = true;
					break;
				}
			}
			// The home team may be either endpoint; the opponent is the other one.
			if (edges[edgeOrder[cursor]].from == GameContext.homeTeam)
			{
				opponent = edges[edgeOrder[cursor]].to;
			}
			else if (edges[edgeOrder[cursor]].to == GameContext.homeTeam)
			{
				opponent = edges[edgeOrder[cursor]].from;
			}
			else
			{
				stageOver = true;
			}
		}
		else
		{
			stageOver = true;
		}
		// sortNodes(2) ranks the final table, the same sort recordMatch does after the last random
		// fixture.
		if (stageOver)
		{
			finished = true;
			sortNodes(0x02);
		}
		return opponent;
	}
	
	/**
	 * Teams 0 to 6 go to group 0 and teams 7 to 13 to group 1; any other id keeps its current
	 * group, which is -1 for a fresh node.
	 */
	public void assignGroup(Node elem)
	{
		switch (elem.team)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				elem.group = 0;
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				elem.group = 1;
				break;
		}
	}
	/**
	 * Gives the board the empty shape of a stage: 42 fixtures and MatchData.TEAMS teams for stage
	 * 0, then 4 and 8, 2 and 4, 1 and 2, and none for stage 4; any other value means no stage.
	 * Edges and nodes are blank, and no teams, fixtures or play order are filled in; copyFrom and
	 * copyTo supply those afterwards.
	 */
	public void allocateStage(int stage)
	{
		this.clearArrays();
		// reset also puts stageTeams and edgeOrder to -1 and zeroes the counts and byteSize before
		// the switch sets the counts for the stage.
		this.reset();

		switch (stage)
		{
			case 0:
				this.stage = 0;
				this.edgeCount = 42;
				this.nodeCount = MatchData.TEAMS;
				break;
			case 1:
				this.stage = 1;
				this.edgeCount = 4;
				this.nodeCount = 8;
				break;
			case 2:
				this.stage = 2;
				this.edgeCount = 2;
				this.nodeCount = 4;
				break;
			case 3:
				this.stage = 3;
				this.edgeCount = 1;
				this.nodeCount = 2;
				break;
			case 4:
				this.stage = 4;
				this.edgeCount = 0;
				this.nodeCount = 0;
				break;
			default:
				this.stage = -1;
				this.cursor = -1;
				this.edgeCount = 0;
				this.nodeCount = 0;
				this.edges = null;
				this.nodes = null;
				break;
		}
		if (this.edgeCount > 0)
		{
			this.edges = new Edge[this.edgeCount];
			for (int i = this.edgeCount - 1; i >= 0; --i)
			{
				this.edges[i] = new Edge()
				{
					{
						reset();
					}
					
					public void reset()
					{
						byteSize = 0;
						byteSize += 4;
						from = -1;
		
						byteSize += 4;
						to = -1;
					}
					public void copyFrom(Edge other)
					{
						this.from = other.from;
						this.to = other.to;
						this.byteSize = other.byteSize; 
					}
					public void setEndpoints(int from, int to)
					{
						this.from = from;
						this.to = to;
					}
				};
			}
		}
		if (this.nodeCount > 0)
		{
			this.nodes = new Node[this.nodeCount];
			for (int i = this.nodeCount - 1; i >= 0; --i)
			{
				// Fresh nodes reset to team -1, group -1 and zero counters, with byteSize 32.
				this.nodes[i] = new Node()
				{
					{
						reset();
					}
					
					public void reset()
					{
						byteSize = 0;
						byteSize += 4; this.team = -1;
						byteSize += 4; this.group = -1;
						byteSize += 4; this.games = 0;
						byteSize += 4; this.wins = 0;
						byteSize += 4; this.losses = 0;
						byteSize += 4; this.ties = 0;
						byteSize += 4; this.points = 0;
						byteSize += 4; this.sortIndex = 0;
					}
					public void copyFrom(Node other)
					{
						this.team = other.team;
						this.group = other.group;
						this.games = other.games;
						this.wins = other.wins;
						this.losses = other.losses;
						this.ties = other.ties;
						this.points = other.points;
						this.sortIndex = other.sortIndex;
						this.byteSize = other.byteSize; 
					}
					public void setTeam(int team)
					{
						this.team = team;
					}
				};
			}
		}
	}

	/**
	 * Moves the board into a stage and fills it with teams, fixtures and play order. Stages 1 to 3
	 * read the sorted table of the stage before, so calls must go 0, 1, 2, 3 with each earlier
	 * stage played; stage 1 reads nodes up to index 10. Each case reads the old table before
	 * clearArrays drops it, and stageTeams carries the chosen teams across. byteSize is not
	 * updated.
	 */
	public void setStage(int stage)
	{
		this.stage = stage;
		switch (this.stage)
		{
			case 0:
				// clearArrays also rewinds the cursor to -1 and clears finished, ready for
				// nextOpponent.
				this.clearArrays();
				this.edgeCount = 42;
				this.nodeCount = MatchData.TEAMS;

				this.edges = new Edge[this.edgeCount];
				for (int i = this.edgeCount - 1; i >= 0; --i)
				{
					this.edges[i] = new Edge()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4;
							from = -1;
			
							byteSize += 4;
							to = -1;
						}
						public void copyFrom(Edge other)
						{
							this.from = other.from;
							this.to = other.to;
							this.byteSize = other.byteSize; 
						}
						public void setEndpoints(int from, int to)
						{
							this.from = from;
							this.to = to;
						}
					};
				}

				this.nodes = new Node[this.nodeCount];
				for (int i = this.nodeCount - 1; i >= 0; --i)
				{
					this.nodes[i] = new Node()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4; this.team = -1;
							byteSize += 4; this.group = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.wins = 0;
							byteSize += 4; this.losses = 0;
							byteSize += 4; this.ties = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node other)
						{
							this.team = other.team;
							this.group = other.group;
							this.games = other.games;
							this.wins = other.wins;
							this.losses = other.losses;
							this.ties = other.ties;
							this.points = other.points;
							this.sortIndex = other.sortIndex;
							this.byteSize = other.byteSize; 
						}
						public void setTeam(int team)
						{
							this.team = team;
						}
					};
					// Team ids equal their starting index, and stageTeams records the same
					// identity list, so nodeCount must fit in its 42 slots.
					this.nodes[i].setTeam(i);
					this.assignGroup(nodes[i]);
					this.stageTeams[i] = i;
				}
				// All points are 0 here, so the sort only lifts the home team to the top of its
				// group, unless bias is off.
				this.sortNodes(0x02);

				// pre-arranged fixtures

				edges[0].setEndpoints(0x07, 0x0b);
				edges[1].setEndpoints(0x03, 0x05);
				edges[2].setEndpoints(0x02, 0x06);
				edges[3].setEndpoints(0x00, 0x04);
				edges[4].setEndpoints(0x09, 0x0d);
				edges[5].setEndpoints(0x01, 0x06);
				edges[6].setEndpoints(0x08, 0x0a);
				edges[7].setEndpoints(0x00, 0x02);
				edges[8].setEndpoints(0x0b, 0x0c);
				edges[9].setEndpoints(0x01, 0x03);
				edges[10].setEndpoints(0x07, 0x09);
				edges[11].setEndpoints(0x0a, 0x0d);
				edges[12].setEndpoints(0x04, 0x05);
				edges[13].setEndpoints(0x03, 0x06);
				edges[14].setEndpoints(0x09, 0x0c);
				edges[15].setEndpoints(0x01, 0x05);
				edges[16].setEndpoints(0x08, 0x0d);
				edges[17].setEndpoints(0x02, 0x04);
				edges[18].setEndpoints(0x0b, 0x0a);
				edges[19].setEndpoints(0x00, 0x03);
				edges[20].setEndpoints(0x08, 0x09);
				edges[21].setEndpoints(0x07, 0x0c);
				edges[22].setEndpoints(0x05, 0x06);
				edges[23].setEndpoints(0x01, 0x02);
				edges[24].setEndpoints(0x07, 0x0d);
				edges[25].setEndpoints(0x03, 0x04);
				edges[26].setEndpoints(0x0a, 0x0c);
				edges[27].setEndpoints(0x0b, 0x09);
				edges[28].setEndpoints(0x07, 0x08);
				edges[29].setEndpoints(0x00, 0x06);
				edges[30].setEndpoints(0x02, 0x05);
				edges[31].setEndpoints(0x0b, 0x0d);
				edges[32].setEndpoints(0x01, 0x04);
				edges[33].setEndpoints(0x08, 0x0c);
				edges[34].setEndpoints(0x00, 0x05);
				edges[35].setEndpoints(0x09, 0x0a);
				edges[36].setEndpoints(0x0d, 0x0c);
				edges[37].setEndpoints(0x02, 0x03);
				edges[38].setEndpoints(0x00, 0x01);
				edges[39].setEndpoints(0x0b, 0x08);
				edges[40].setEndpoints(0x07, 0x0a);
				edges[41].setEndpoints(0x04, 0x06);

				// The 42 fixtures above pair each of teams 0 to 6 with every other one exactly
				// once, and teams 7 to 13 likewise, so every fixture stays inside one group.
				// edgeOrder plays them in storage order, position n being edge n.
				edgeOrder[0x00] = 0x00;
				edgeOrder[0x01] = 0x01;
				edgeOrder[0x02] = 0x02;
				edgeOrder[0x03] = 0x03;
				edgeOrder[0x04] = 0x04;
				edgeOrder[0x05] = 0x05;
				edgeOrder[0x06] = 0x06;
				edgeOrder[0x07] = 0x07;
				edgeOrder[0x08] = 0x08;
				edgeOrder[0x09] = 0x09;
				edgeOrder[0x0a] = 0x0a;
				edgeOrder[0x0b] = 0x0b;
				edgeOrder[0x0c] = 0x0c;
				edgeOrder[0x0d] = 0x0d;
				edgeOrder[0x0e] = 0x0e;
				edgeOrder[0x0f] = 0x0f;
				edgeOrder[0x10] = 0x10;
				edgeOrder[0x11] = 0x11;
				edgeOrder[0x12] = 0x12;
				edgeOrder[0x13] = 0x13;
				edgeOrder[0x14] = 0x14;
				edgeOrder[0x15] = 0x15;
				edgeOrder[0x16] = 0x16;
				edgeOrder[0x17] = 0x17;
				edgeOrder[0x18] = 0x18;
				edgeOrder[0x19] = 0x19;
				edgeOrder[0x1a] = 0x1a;
				edgeOrder[0x1b] = 0x1b;
				edgeOrder[0x1c] = 0x1c;
				edgeOrder[0x1d] = 0x1d;
				edgeOrder[0x1e] = 0x1e;
				edgeOrder[0x1f] = 0x1f;
				edgeOrder[0x20] = 0x20;
				edgeOrder[0x21] = 0x21;
				edgeOrder[0x22] = 0x22;
				edgeOrder[0x23] = 0x23;
				edgeOrder[0x24] = 0x24;
				edgeOrder[0x25] = 0x25;
				edgeOrder[0x26] = 0x26;
				edgeOrder[0x27] = 0x27;
				edgeOrder[0x28] = 0x28;
				edgeOrder[0x29] = 0x29;

				break;
			case 1:
				// the top four of each group advance
				this.sortNodes(0x02);
				for (int i = this.stageTeams.length - 1; i >= 0; --i)
				{
					this.stageTeams[i] = -1;
				}
									
				// For 14 nodes, the sortNodes(2) above sorted blocks 0 to 6 and 7 to 13, so
				// indices 0 to 3 and 7 to 10 are the top four of each group. stageTeams slots 0 to
				// 3 take group 0's qualifiers in table order, and slots 4 to 7 take group 1's.
				this.stageTeams[0x00] = this.nodes[0x00].team;
				this.stageTeams[0x01] = this.nodes[0x01].team;
				this.stageTeams[0x02] = this.nodes[0x02].team;
				this.stageTeams[0x03] = this.nodes[0x03].team;
				this.stageTeams[0x04] = this.nodes[0x07].team;	
				this.stageTeams[0x05] = this.nodes[0x08].team;	
				this.stageTeams[0x06] = this.nodes[0x09].team;	
				this.stageTeams[0x07] = this.nodes[0x0a].team;	

				// initialize the board again
				this.clearArrays();
				// The old nodes are gone after clearArrays, which is why the qualifiers were
				// copied to stageTeams first.
				this.edgeCount = 0x04;
				this.nodeCount = 0x08;

				this.edges = new Edge[this.edgeCount];
				for (int i = this.edgeCount - 1; i >= 0; --i)
				{
					this.edges[i] = new Edge()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4;
							from = -1;
			
							byteSize += 4;
							to = -1;
						}
						public void copyFrom(Edge other)
						{
							this.from = other.from;
							this.to = other.to;
							this.byteSize = other.byteSize; 
						}
						public void setEndpoints(int from, int to)
						{
							this.from = from;
							this.to = to;
						}
					};
				}

				this.nodes = new Node[this.nodeCount];
				for (int i = this.nodeCount - 1; i >= 0; --i)
				{
					this.nodes[i] = new Node()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4; this.team = -1;
							byteSize += 4; this.group = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.wins = 0;
							byteSize += 4; this.losses = 0;
							byteSize += 4; this.ties = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node other)
						{
							this.team = other.team;
							this.group = other.group;
							this.games = other.games;
							this.wins = other.wins;
							this.losses = other.losses;
							this.ties = other.ties;
							this.points = other.points;
							this.sortIndex = other.sortIndex;
							this.byteSize = other.byteSize; 
						}
						public void setTeam(int team)
						{
							this.team = team;
						}
					};
					// New nodes take the qualifiers in stageTeams order, with counters at zero.
					this.nodes[i].setTeam(this.stageTeams[i]);
					this.assignGroup(nodes[i]);
				}
				// With all points 0, this only lifts the home team to the top of its block of
				// four; the fixtures are built from stageTeams, so they are unaffected.
				this.sortNodes(0x02);

				// pre-arranged fixtures
				edges[0].setEndpoints(this.stageTeams[0], this.stageTeams[7]);
				edges[1].setEndpoints(this.stageTeams[1], this.stageTeams[6]);
				edges[2].setEndpoints(this.stageTeams[2], this.stageTeams[5]);
				edges[3].setEndpoints(this.stageTeams[3], this.stageTeams[4]);

				// The pairings above match group 0's first (slot 0) with group 1's fourth (slot
				// 7), second with third, third with second, and fourth with first, and they are
				// played in that order.
				edgeOrder[0x00] = 0x00;
				edgeOrder[0x01] = 0x01;
				edgeOrder[0x02] = 0x02;
				edgeOrder[0x03] = 0x03;

				break;
			case 2:
				// the top four teams advance
				this.sortNodes(0x01);
				// The sortNodes(1) above ranked all 8 stage 1 rows together. After one game each,
				// winners hold 2 points, and they fill slots 0 to 3 unless draws leave fewer than
				// four winners.
				for (int i = this.stageTeams.length - 1; i >= 0; --i)
				{
					this.stageTeams[i] = -1;
				}

				this.stageTeams[0x00] = this.nodes[0x00].team;
				this.stageTeams[0x01] = this.nodes[0x01].team;
				this.stageTeams[0x02] = this.nodes[0x02].team;
				this.stageTeams[0x03] = this.nodes[0x03].team;	
	
				this.clearArrays();
				this.edgeCount = 0x02;
				this.nodeCount = 0x04;

				this.edges = new Edge[this.edgeCount];
				for (int i = this.edgeCount - 1; i >= 0; --i)
				{
					this.edges[i] = new Edge()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4;
							from = -1;
			
							byteSize += 4;
							to = -1;
						}
						public void copyFrom(Edge other)
						{
							this.from = other.from;
							this.to = other.to;
							this.byteSize = other.byteSize; 
						}
						public void setEndpoints(int from, int to)
						{
							this.from = from;
							this.to = to;
						}
					};
				}

				this.nodes = new Node[this.nodeCount];
				for (int i = this.nodeCount - 1; i >= 0; --i)
				{
					this.nodes[i] = new Node()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4; this.team = -1;
							byteSize += 4; this.group = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.wins = 0;
							byteSize += 4; this.losses = 0;
							byteSize += 4; this.ties = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node other)
						{
							this.team = other.team;
							this.group = other.group;
							this.games = other.games;
							this.wins = other.wins;
							this.losses = other.losses;
							this.ties = other.ties;
							this.points = other.points;
							this.sortIndex = other.sortIndex;
							this.byteSize = other.byteSize; 
						}
						public void setTeam(int team)
						{
							this.team = team;
						}
					};
					this.nodes[i].setTeam(this.stageTeams[i]);
					this.assignGroup(nodes[i]);
				}		
				// pre-arranged fixtures
				edges[0].setEndpoints(this.stageTeams[0], this.stageTeams[2]);
				edges[1].setEndpoints(this.stageTeams[1], this.stageTeams[3]);

				// Stage 2 pairs the first-ranked team with the third and the second with the
				// fourth; unlike stages 0 and 1, the new table is not sorted after it is built.
				edgeOrder[0x00] = 0x00;
				edgeOrder[0x01] = 0x01;

				break;
			case 3:		

				// Ranks the four stage 2 rows together; the top two by points fill stageTeams 0
				// and 1 for the single remaining fixture.
				this.sortNodes(0x01);
				for (int i = this.stageTeams.length - 1; i >= 0; --i)
				{
					this.stageTeams[i] = -1;
				}

				this.stageTeams[0x00] = this.nodes[0x00].team;
				this.stageTeams[0x01] = this.nodes[0x01].team;
	
				this.clearArrays();
				this.edgeCount = 0x01;
				this.nodeCount = 0x02;

				this.edges = new Edge[this.edgeCount];
				for (int i = this.edgeCount - 1; i >= 0; --i)
				{
					this.edges[i] = new Edge()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4;
							from = -1;
			
							byteSize += 4;
							to = -1;
						}
						public void copyFrom(Edge other)
						{
							this.from = other.from;
							this.to = other.to;
							this.byteSize = other.byteSize; 
						}
						public void setEndpoints(int from, int to)
						{
							this.from = from;
							this.to = to;
						}
					};
				}

				this.nodes = new Node[this.nodeCount];
				for (int i = this.nodeCount - 1; i >= 0; --i)
				{
					this.nodes[i] = new Node()
					{
						{
							reset();
						}
						
						public void reset()
						{
							byteSize = 0;
							byteSize += 4; this.team = -1;
							byteSize += 4; this.group = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.wins = 0;
							byteSize += 4; this.losses = 0;
							byteSize += 4; this.ties = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node other)
						{
							this.team = other.team;
							this.group = other.group;
							this.games = other.games;
							this.wins = other.wins;
							this.losses = other.losses;
							this.ties = other.ties;
							this.points = other.points;
							this.sortIndex = other.sortIndex;
							this.byteSize = other.byteSize; 
						}
						public void setTeam(int team)
						{
							this.team = team;
						}
					};
					this.nodes[i].setTeam(this.stageTeams[i]);
					this.assignGroup(nodes[i]);
				}		
				// pre-arranged fixture
				edges[0].setEndpoints(this.stageTeams[0], this.stageTeams[1]);

				edgeOrder[0x00] = 0x00;

				break;
			case 4:			// nothing to set up
				// Leaves edges and nodes null with zero counts; from this stage on, nextOpponent
				// returns -1.
				this.clearArrays();
				this.edgeCount = 0;
				this.nodeCount = 0;
				break;
			default:
				// Any other stage drops everything and marks the board as having no stage, -1.
				this.clearArrays();
				this.stage = -1;
				this.finished = false;
				this.edgeCount = 0;
				this.nodeCount = 0;
				this.edges = null;
				this.nodes = null;
				break;
		}
	}
}

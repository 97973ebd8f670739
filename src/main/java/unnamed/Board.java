package unnamed;

/**********************************

	Common:
	+ contains the nodes (teams)
	+ contains the edges (game entries)
	+ control stage / board / game mode

***********************************/

public class Board
{
	public int edgeCount, nodeCount, labels[], edgeOrder[], cursor, level, byteSize;
	public Edge edges[];
	public Node nodes[];
	public boolean finished;
	
	// a fixture between two teams; the anonymous bodies below supply the methods
	public static abstract class Edge
	{
		public int byteSize, from, to;
		public abstract void reset();
		public abstract void copyFrom(Edge refobj);
		public abstract void setEndpoints(int from0, int to0);
	}
	// a team and its table entry
	public static abstract class Node
	{
		public int byteSize, label, zone, games, countTwo, countZero, countOne, points, sortIndex;
		public abstract void reset();
		public abstract void copyFrom(Node refobj);
		public abstract void setLabel(int label0);
	}
	
	public Board()
	{
		cursor = 0;
		edges = null;
		nodes = null;
		labels = new int[42];
		edgeOrder = new int[42];

		this.reset();
	}
	public void reset()
	{
		this.clearArrays();
		this.byteSize = 0;

		byteSize += 4; this.level = -1;			// i
		byteSize += 4; this.edgeCount = 0;		// i
		byteSize += 4; this.nodeCount = 0;		// i
		byteSize += 4; this.cursor = -1;			// i
		byteSize += 4; this.finished = false;			// b
		
		for (int i = this.labels.length - 1; i >= 0; --i)
		{
			byteSize += 4; this.labels[i] = -1;
		}
		for (int i = this.edgeOrder.length - 1; i >= 0; --i)
		{
			byteSize += 4; this.edgeOrder[i] = -1;
		}
	}
	public void copyFrom(Board base)
	{
		this.loadLevel(base.level);
		byteSize = 0;

		byteSize += 4; this.level = base.level;								// i
		byteSize += 4; this.edgeCount = base.edgeCount;						// i
		byteSize += 4; this.nodeCount = base.nodeCount;						// i
		byteSize += 4; this.finished = base.finished;						// b

		int idx = 0;
		for (int i = base.edgeCount - 1; i >= 0; --i)
		{
			idx = base.edgeCount - 1 - i;
			this.edges[idx].copyFrom(base.edges[idx]);
			byteSize += this.edges[idx].byteSize;
		}

		idx = 0;
		for (int i = base.nodeCount - 1; i >= 0; --i)
		{
			idx = base.nodeCount - 1 - i;
			this.nodes[idx].copyFrom(base.nodes[idx]);
			byteSize += this.nodes[idx].byteSize;
		}

		idx = 0;
		for (int i = base.labels.length - 1; i >= 0; --i)
		{
			idx = base.labels.length - 1 - i;
			this.labels[idx] = base.labels[idx];
			byteSize += 4;
		}

		idx = 0;
		for (int i = base.edgeOrder.length - 1; i >= 0; --i)
		{
			idx = base.edgeOrder.length - 1 - i;
			this.edgeOrder[idx] = base.edgeOrder[idx];
			byteSize += 4;
		}

		byteSize += 4; this.cursor = base.cursor; // i
	}
	
	public void copyTo(Board base)
	{
		base.loadLevel(this.level);
		base.level = this.level;
		base.edgeCount = this.edgeCount;
		base.nodeCount = this.nodeCount;

		int idx = 0;
		for (int i = this.edgeCount - 1; i >= 0; --i)
		{
			idx = this.edgeCount - 1 - i;
			base.edges[idx].copyFrom(this.edges[idx]);
		}

		idx = 0;
		for (int i = this.nodeCount - 1; i >= 0; --i)
		{
			idx = this.nodeCount - 1 - i;
			base.nodes[idx].copyFrom(this.nodes[idx]);
		}

		idx = 0;
		for (int i = this.labels.length - 1; i >= 0; --i)
		{
			idx = this.labels.length - 1 - i;
			base.labels[idx] = this.labels[idx];
		}

		idx = 0;
		for (int i = this.edgeOrder.length - 1; i >= 0; --i)
		{
			idx = this.edgeOrder.length - 1 - i;
			base.edgeOrder[idx] = this.edgeOrder[idx];
		}

		base.cursor = this.cursor;
		base.finished = this.finished;
		base.byteSize = byteSize;
	}
	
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
		if (edgeOrder != null)
		{
			for (int i = edgeOrder.length - 1; i >= 0; --i)
			{
				edgeOrder[i] = -1;
			}
		}
	}
	public void sortNodes(int sortLevel)
	{
		int idx0, idx1, iter, nodeLen;
		idx0 = 0;
		idx1 = nodeCount / sortLevel - 1; // last index of the first group
		if (idx1 == 0)
		{
			idx1 = 1;// 1 for a 2-node sort
		}
		iter = 1;
		nodeLen = nodes.length;
		if (idx0 >= 0 && idx1 < nodeLen)
		{
			while (iter < sortLevel + 1 && idx0 != idx1)
			{
				for (int i = idx1; i >= idx0; --i)
				{
					nodes[i].sortIndex = 0;
				}
				// bubblesort of the group idx0..idx1
				for (int pass = idx0; pass < idx1; ++pass)
				{
					for (int i = idx1; i > pass; --i)
					{
						boolean pr = (nodes[i].points > nodes[i - 1].points);
						pr = pr || ((nodes[i].label == GameContext.homeTeam && !GameContext.noPlayerBias) && (nodes[i].points == nodes[i - 1].points)); // prefer the player's team on equal points
						if (pr)
						{
							// swap
							nodes[i].sortIndex = (i - 1) + 1;
							Node temp = nodes[i];
							nodes[i] = nodes[i - 1];
							nodes[i - 1] = temp;
						}
					}
				}
				// move on to the next group
				iter++;
				idx0 = idx1 + 1;
				idx1 += nodeCount / sortLevel;
			}
		}
	}

	public void recordMatch(int labelX, int labelY, int gameResult)
	{
		if (labelX != -1 && labelY != -1 && labelX != labelY)
		{
			int xIndex, yIndex;
			xIndex = -1;
			yIndex = -1;
			for (int j = nodeCount - 1; j >= 0; --j)
			{
				if (nodes[j].label == labelX)
				{
					xIndex = j;
				}
				else if (nodes[j].label == labelY)
				{
					yIndex = j;
				}
			}
			if (xIndex != -1 && yIndex != -1)
			{
				nodes[xIndex].games += 1;
				nodes[yIndex].games += 1;

				// random game result for 3 options
				int result;
				if (gameResult == -1)
				{
					result = GameContext.random(0x4f) % 0x03;
				}
				else
				{
					result = gameResult;
				}
				switch (result)
				{
					case 0x00: // second team wins
						nodes[xIndex].points += 0x00;
						nodes[xIndex].countZero += 1;
						nodes[yIndex].points += 0x02;
						nodes[yIndex].countTwo += 1;
						break;
					case 0x01: // draw
						nodes[xIndex].points += 1;
						nodes[xIndex].countOne += 1;
						nodes[yIndex].points += 1;
						nodes[yIndex].countOne += 1;
						break;
					case 0x02: // first team wins
						nodes[xIndex].points += 0x02;
						nodes[xIndex].countTwo += 1;
						nodes[yIndex].points += 0x00;
						nodes[yIndex].countZero += 1;
						break;
				}
			}
			// resort only if we've really recorded an event
			// if game is random then do it at the end only
			if (gameResult != -1 || cursor >= edgeCount - 1)
			{
				this.sortNodes(0x02);
			}
		}
	}
	public Edge currentEdge()
	{
		Edge base = new Edge()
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
			public void copyFrom(Edge refobj)
			{
				this.from = refobj.from;
				this.to = refobj.to;
				this.byteSize = refobj.byteSize; 
			}
			public void setEndpoints(int from0, int to0)
			{
				this.from = from0;
				this.to = to0;
			}
		};

		if (cursor < edgeCount)
		{
			base.copyFrom(edges[edgeOrder[cursor]]);
		}
		return base;
	}
	public int getEdgeCount()
	{
		return this.edgeCount;
	}
	public Edge[] copyEdges()
	{
		Edge arr[] = null;
		if (this.edgeCount > 0)
		{
			arr = new Edge[this.edgeCount];
			for (int i = this.edgeCount - 1; i >= 0; --i)
			{
				arr[i] = new Edge()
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
					public void copyFrom(Edge refobj)
					{
						this.from = refobj.from;
						this.to = refobj.to;
						this.byteSize = refobj.byteSize; 
					}
					public void setEndpoints(int from0, int to0)
					{
						this.from = from0;
						this.to = to0;
					}
				};
				arr[i].copyFrom(this.edges[i]);
			}
		}
		return arr;
	}
	public int getLevel()
	{
		return this.level;
	}
	public int getNodeCount()
	{
		return this.nodeCount;
	}
	public Node[] copyNodes()
	{
		Node arr[] = null;
		if (this.nodeCount > 0)
		{
			arr = new Node[this.nodeCount];
			for (int i = this.nodeCount - 1; i >= 0; --i)
			{
				arr[i] = new Node()
				{
					{
						reset();
					}
					
					public void reset()
					{
						byteSize = 0;
						byteSize += 4; this.label = -1;
						byteSize += 4; this.zone = -1;
						byteSize += 4; this.games = 0;
						byteSize += 4; this.countTwo = 0;
						byteSize += 4; this.countZero = 0;
						byteSize += 4; this.countOne = 0;
						byteSize += 4; this.points = 0;
						byteSize += 4; this.sortIndex = 0;
					}
					public void copyFrom(Node refobj)
					{
						this.label = refobj.label;
						this.zone = refobj.zone;
						this.games = refobj.games;
						this.countTwo = refobj.countTwo;
						this.countZero = refobj.countZero;
						this.countOne = refobj.countOne;
						this.points = refobj.points;
						this.sortIndex = refobj.sortIndex;
						this.byteSize = refobj.byteSize; 
					}
					public void setLabel(int label0)
					{
						this.label = label0;
					}
				};
				arr[i].copyFrom(this.nodes[i]);
			}
		}
		return arr;
	}
	public boolean isFinished()
	{
		return this.finished;
	}
	public int nextMove()
	{
		int nextLabel = -1;
		boolean needSim = false;
		if (level >= 0x04)
		{
			return -1;
		}
		if (cursor < edgeCount - 1)
		{
			cursor++;
			while (edges[edgeOrder[cursor]].from != GameContext.homeTeam && edges[edgeOrder[cursor]].to != GameContext.homeTeam && cursor <= edgeCount - 1)
			{
				recordMatch(edges[edgeOrder[cursor]].from, edges[edgeOrder[cursor]].to, -1); // random simulation here
				cursor++;
				if (cursor > edgeCount - 1)
				{
					cursor = edgeCount - 1;
					needSim = true;
					break;
				}
			}
			if (edges[edgeOrder[cursor]].from == GameContext.homeTeam)
			{
				nextLabel = edges[edgeOrder[cursor]].to;
			}
			else if (edges[edgeOrder[cursor]].to == GameContext.homeTeam)
			{
				nextLabel = edges[edgeOrder[cursor]].from;
			}
			else
			{
				needSim = true;
			}
		}
		else
		{
			needSim = true;
		}
		if (needSim)
		{
			finished = true;
			sortNodes(0x02);
		}
		return nextLabel;
	}
	
	public void assignZone(Node elem)
	{
		switch (elem.label)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				elem.zone = 0;
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				elem.zone = 1;
				break;
		}
	}
	public void loadLevel(int level0)
	{
		this.clearArrays();
		this.reset();

		switch (level0)
		{
			case 0:
				this.level = 0;
				this.edgeCount = 42;
				this.nodeCount = MatchData.TEAMS;
				break;
			case 1:
				this.level = 1;
				this.edgeCount = 4;
				this.nodeCount = 8;
				break;
			case 2:
				this.level = 2;
				this.edgeCount = 2;
				this.nodeCount = 4;
				break;
			case 3:
				this.level = 3;
				this.edgeCount = 1;
				this.nodeCount = 2;
				break;
			case 4:
				this.level = 4;
				this.edgeCount = 0;
				this.nodeCount = 0;
				break;
			default:
				this.level = -1;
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
					public void copyFrom(Edge refobj)
					{
						this.from = refobj.from;
						this.to = refobj.to;
						this.byteSize = refobj.byteSize; 
					}
					public void setEndpoints(int from0, int to0)
					{
						this.from = from0;
						this.to = to0;
					}
				};
			}
		}
		if (this.nodeCount > 0)
		{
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
						byteSize += 4; this.label = -1;
						byteSize += 4; this.zone = -1;
						byteSize += 4; this.games = 0;
						byteSize += 4; this.countTwo = 0;
						byteSize += 4; this.countZero = 0;
						byteSize += 4; this.countOne = 0;
						byteSize += 4; this.points = 0;
						byteSize += 4; this.sortIndex = 0;
					}
					public void copyFrom(Node refobj)
					{
						this.label = refobj.label;
						this.zone = refobj.zone;
						this.games = refobj.games;
						this.countTwo = refobj.countTwo;
						this.countZero = refobj.countZero;
						this.countOne = refobj.countOne;
						this.points = refobj.points;
						this.sortIndex = refobj.sortIndex;
						this.byteSize = refobj.byteSize; 
					}
					public void setLabel(int label0)
					{
						this.label = label0;
					}
				};
			}
		}
	}

	public void setStage(int level0)
	{
		this.level = level0;
		switch (this.level)
		{
			case 0:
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
						public void copyFrom(Edge refobj)
						{
							this.from = refobj.from;
							this.to = refobj.to;
							this.byteSize = refobj.byteSize; 
						}
						public void setEndpoints(int from0, int to0)
						{
							this.from = from0;
							this.to = to0;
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
							byteSize += 4; this.label = -1;
							byteSize += 4; this.zone = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.countTwo = 0;
							byteSize += 4; this.countZero = 0;
							byteSize += 4; this.countOne = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node refobj)
						{
							this.label = refobj.label;
							this.zone = refobj.zone;
							this.games = refobj.games;
							this.countTwo = refobj.countTwo;
							this.countZero = refobj.countZero;
							this.countOne = refobj.countOne;
							this.points = refobj.points;
							this.sortIndex = refobj.sortIndex;
							this.byteSize = refobj.byteSize; 
						}
						public void setLabel(int label0)
						{
							this.label = label0;
						}
					};
					this.nodes[i].setLabel(i);
					this.assignZone(nodes[i]);
					this.labels[i] = i;
				}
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
				// the top four of each zone advance
				this.sortNodes(0x02);
				for (int i = this.labels.length - 1; i >= 0; --i)
				{
					this.labels[i] = -1;
				}
									
				this.labels[0x00] = this.nodes[0x00].label;
				this.labels[0x01] = this.nodes[0x01].label;
				this.labels[0x02] = this.nodes[0x02].label;
				this.labels[0x03] = this.nodes[0x03].label;
				this.labels[0x04] = this.nodes[0x07].label;	
				this.labels[0x05] = this.nodes[0x08].label;	
				this.labels[0x06] = this.nodes[0x09].label;	
				this.labels[0x07] = this.nodes[0x0a].label;	

				// initialize the board again
				this.clearArrays();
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
						public void copyFrom(Edge refobj)
						{
							this.from = refobj.from;
							this.to = refobj.to;
							this.byteSize = refobj.byteSize; 
						}
						public void setEndpoints(int from0, int to0)
						{
							this.from = from0;
							this.to = to0;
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
							byteSize += 4; this.label = -1;
							byteSize += 4; this.zone = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.countTwo = 0;
							byteSize += 4; this.countZero = 0;
							byteSize += 4; this.countOne = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node refobj)
						{
							this.label = refobj.label;
							this.zone = refobj.zone;
							this.games = refobj.games;
							this.countTwo = refobj.countTwo;
							this.countZero = refobj.countZero;
							this.countOne = refobj.countOne;
							this.points = refobj.points;
							this.sortIndex = refobj.sortIndex;
							this.byteSize = refobj.byteSize; 
						}
						public void setLabel(int label0)
						{
							this.label = label0;
						}
					};
					this.nodes[i].setLabel(this.labels[i]);
					this.assignZone(nodes[i]);
				}
				this.sortNodes(0x02);

				// pre-arranged fixtures
				edges[0].setEndpoints(this.labels[0], this.labels[7]);
				edges[1].setEndpoints(this.labels[1], this.labels[6]);
				edges[2].setEndpoints(this.labels[2], this.labels[5]);
				edges[3].setEndpoints(this.labels[3], this.labels[4]);

				edgeOrder[0x00] = 0x00;
				edgeOrder[0x01] = 0x01;
				edgeOrder[0x02] = 0x02;
				edgeOrder[0x03] = 0x03;

				break;
			case 2:
				// the top four teams advance
				this.sortNodes(0x01);
				for (int i = this.labels.length - 1; i >= 0; --i)
				{
					this.labels[i] = -1;
				}

				this.labels[0x00] = this.nodes[0x00].label;
				this.labels[0x01] = this.nodes[0x01].label;
				this.labels[0x02] = this.nodes[0x02].label;
				this.labels[0x03] = this.nodes[0x03].label;	
	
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
						public void copyFrom(Edge refobj)
						{
							this.from = refobj.from;
							this.to = refobj.to;
							this.byteSize = refobj.byteSize; 
						}
						public void setEndpoints(int from0, int to0)
						{
							this.from = from0;
							this.to = to0;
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
							byteSize += 4; this.label = -1;
							byteSize += 4; this.zone = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.countTwo = 0;
							byteSize += 4; this.countZero = 0;
							byteSize += 4; this.countOne = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node refobj)
						{
							this.label = refobj.label;
							this.zone = refobj.zone;
							this.games = refobj.games;
							this.countTwo = refobj.countTwo;
							this.countZero = refobj.countZero;
							this.countOne = refobj.countOne;
							this.points = refobj.points;
							this.sortIndex = refobj.sortIndex;
							this.byteSize = refobj.byteSize; 
						}
						public void setLabel(int label0)
						{
							this.label = label0;
						}
					};
					this.nodes[i].setLabel(this.labels[i]);
					this.assignZone(nodes[i]);
				}		
				// pre-arranged fixtures
				edges[0].setEndpoints(this.labels[0], this.labels[2]);
				edges[1].setEndpoints(this.labels[1], this.labels[3]);

				edgeOrder[0x00] = 0x00;
				edgeOrder[0x01] = 0x01;

				break;
			case 3:		

				this.sortNodes(0x01);
				for (int i = this.labels.length - 1; i >= 0; --i)
				{
					this.labels[i] = -1;
				}

				this.labels[0x00] = this.nodes[0x00].label;
				this.labels[0x01] = this.nodes[0x01].label;
	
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
						public void copyFrom(Edge refobj)
						{
							this.from = refobj.from;
							this.to = refobj.to;
							this.byteSize = refobj.byteSize; 
						}
						public void setEndpoints(int from0, int to0)
						{
							this.from = from0;
							this.to = to0;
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
							byteSize += 4; this.label = -1;
							byteSize += 4; this.zone = -1;
							byteSize += 4; this.games = 0;
							byteSize += 4; this.countTwo = 0;
							byteSize += 4; this.countZero = 0;
							byteSize += 4; this.countOne = 0;
							byteSize += 4; this.points = 0;
							byteSize += 4; this.sortIndex = 0;
						}
						public void copyFrom(Node refobj)
						{
							this.label = refobj.label;
							this.zone = refobj.zone;
							this.games = refobj.games;
							this.countTwo = refobj.countTwo;
							this.countZero = refobj.countZero;
							this.countOne = refobj.countOne;
							this.points = refobj.points;
							this.sortIndex = refobj.sortIndex;
							this.byteSize = refobj.byteSize; 
						}
						public void setLabel(int label0)
						{
							this.label = label0;
						}
					};
					this.nodes[i].setLabel(this.labels[i]);
					this.assignZone(nodes[i]);
				}		
				// pre-arranged fixture
				edges[0].setEndpoints(this.labels[0], this.labels[1]);

				edgeOrder[0x00] = 0x00;

				break;
			case 4:			// nothing to set up
				this.clearArrays();
				this.edgeCount = 0;
				this.nodeCount = 0;
				break;
			default:
				this.clearArrays();
				this.level = -1;
				this.finished = false;
				this.edgeCount = 0;
				this.nodeCount = 0;
				this.edges = null;
				this.nodes = null;
				break;
		}
	}
}

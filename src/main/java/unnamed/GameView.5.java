package unnamed;

public class GameView
{
	public static Vector2 anchor;
	public static Ball player;
	public CarLayer[] laneTiles;
	public Clock clock;
	public BallAnimation ball1;
	public Mover[] balls;
	public Controller controller;
	public boolean blocked;
	public boolean failed;
	public LineSegment tmpObstacle;
	public LineSegment tmpCandidate;
	public int stateInt;

	// wall outlines around the four sides of the table
	public Vector2[] tmpVectorsA;
	public Vector2[] tmpVectorsB; 
	public Vector2[] tmpVectorsC; 
	public Vector2[] tmpVectorsD;

	
	public void solveRoute()
	{
		LineSegment lineA = new LineSegment();
		LineSegment lineB = new LineSegment();
		LineSegment topLine = new LineSegment();
		LineSegment bottomLine = new LineSegment();

		lineA.setCoords(163, 416 - 215, 163, 418);
		lineB.setCoords(537, 416 - 215, 537, 418);
		topLine.setCoords(163,416-215, 537,416-215);
		bottomLine.setCoords(163,418, 537,418);

		tmpCandidate.setEndpoints(anchor,player.getPosition());

		tmpVectorsA = new Vector2[7];
		for (int i=0; i<tmpVectorsA.length; i++) { tmpVectorsA[i] = new Vector2(); }

		tmpVectorsA[0].set(163,416+3);
		tmpVectorsA[1].set(82,391);
		tmpVectorsA[2].set(46,366);
		tmpVectorsA[3].set(16,330);
		tmpVectorsA[4].set(19,285);
		tmpVectorsA[5].set(55,245);
		tmpVectorsA[6].set(163,201+0);

		tmpVectorsB = new Vector2[7];
		for (int i=0; i<tmpVectorsB.length; i++) { tmpVectorsB[i] = new Vector2(); }

		tmpVectorsB[0].set(537,202+0);
		tmpVectorsB[1].set(610,228+0);
		tmpVectorsB[2].set(667,266+0);
		tmpVectorsB[3].set(683,293+0);
		tmpVectorsB[4].set(682,336+0);
		tmpVectorsB[5].set(636,379+0);
		tmpVectorsB[6].set(537,418+0);

		tmpVectorsC = new Vector2[5];
		for (int i=0; i<tmpVectorsC.length; i++) { tmpVectorsC[i] = new Vector2(); }

		tmpVectorsC[0].set(163,416-215+0);
		tmpVectorsC[1].set(271,400-217);
		tmpVectorsC[2].set(379,397-217);
		tmpVectorsC[3].set(474,405-216);
		tmpVectorsC[4].set(537,202);

		tmpVectorsD = new Vector2[4];
		for (int i=0; i<tmpVectorsD.length; i++) { tmpVectorsD[i] = new Vector2(); }

		tmpVectorsD[0].set(163,419);
		tmpVectorsD[1].set(265,438);
		tmpVectorsD[2].set(413,439);
		tmpVectorsD[3].set(537,418);

		// try the segment and its diagonal offsets; stop at the first wall crossing
		for (int u=0; u <= 1; u++) {
		for (int i=-1; i <= 1; i+=2) {

			tmpCandidate.setEndpoints(
				new Vector2(tmpCandidate.start.x-u*i,tmpCandidate.start.y-u*i),
				new Vector2(tmpCandidate.end.x-u*i,tmpCandidate.end.y-u*i) );
			if (LineSegment.intersects(tmpCandidate,lineA)) {
				for (int j=0; j<tmpVectorsA.length-1; j++) {
					stateInt=1;
					tmpObstacle.setEndpoints(tmpVectorsA[j],tmpVectorsA[j+1]);
					if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
						return;
					}
				}
			} else {
				if (LineSegment.intersects(tmpCandidate,lineB)) {
					for (int j=0; j<tmpVectorsB.length-1; j++) {
						stateInt=2;
						tmpObstacle.setEndpoints(tmpVectorsB[j],tmpVectorsB[j+1]);
						if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
							return;
						}
					}
				} else {
					if (LineSegment.intersects(tmpCandidate,topLine)) {
						for (int j=0; j<tmpVectorsC.length-1; j++) {
							stateInt=3;
							tmpObstacle.setEndpoints(tmpVectorsC[j],tmpVectorsC[j+1]);
							if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
								return;
							}
						}
					} else {
						if (LineSegment.intersects(tmpCandidate,bottomLine)) {
							for (int j=0; j<tmpVectorsD.length-1; j++) {
								stateInt=4;
								tmpObstacle.setEndpoints(tmpVectorsD[j],tmpVectorsD[j+1]);
								if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
									return;
								}
							}
						}
					}
				}

			}
		}		
		}

		// no crossing found: park the obstacle off screen
		tmpObstacle.setEndpoints(
			new Vector2(-99,-99),
			new Vector2(-100,-99) );

	}


	public void dropPieces()
	{
		controller.setState(1);
		refresh();
		for (int i=0; i<11; i++) {
			balls[i].velocity.copyFrom(balls[i].target);
		}
		controller.setState(8);
		refresh();
		for (int i=0; i<11; i++) {
			balls[i].heading = Ball.computeHeading(
				balls[i].position,balls[i].velocity);
			balls[i].canExit = true;
		}
	}


	public boolean isTimeUp(float aTimeStarted)
	{
		float now = clock.time;

		if (now - aTimeStarted <= 0.05f) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getFinished()
	{
		return blocked;
	}

	public boolean getFailed()
	{
		return failed;
	}


	public void configureLanes()
	{
		Rect2 A = new Rect2();
		Rect2 B = new Rect2();

		for (int i=0; i<12; i++) {
			A.reset();
			B.reset();
			laneTiles[i].setCard(ball1.drawer.getCard(i));
			switch (i) {
				case 1 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 2 :
								A.setBounds(26,8,1,0);
								B.setBounds(21,25,2,2);
							break;
							case 5 :
								A.setBounds(19,5,1,0);
								B.setBounds(19,16,1,0);
							break;
							case 6 :
							case 7 :
								A.setBounds(17,0,1,1);
								B.setBounds(16,21,2,1);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 2 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 2 :
								A.setBounds(13,5,0,1);
								B.setBounds(7,19,1,1);
							break; 
							case 3 :
								A.setBounds(19,-1,0,0);
								B.setBounds(15,18,0,0);
							break;
							case 4 :
								A.setBounds(40,-2,1,0);
								B.setBounds(40,21,1,0);
							break;
							case 5 :
								A.setBounds(28,3,0,0);
								B.setBounds(26,25,0,0);
							break;
							case 6 :
							case 7 :
								A.setBounds(13,20,0,0);
								B.setBounds(10,42,2,1);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 3 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 1 :
								A.setBounds(23,16,0,0);
								B.setBounds(20,32,0,0);
							break; 
							case 2 :
							case 3 :
								A.setBounds(12,22,1,1);
								B.setBounds(11,41,1,0);
							break;
							case 4 :
								A.setBounds(25,0,2,0);
								B.setBounds(26,18,0,0);
							break;
							case 5 :
								A.setBounds(7,4,5,1);
								B.setBounds(12,23,0,0);
							break;
							case 6 :
								A.setBounds(11,18,8,0);
							break;
							case 7 :
								A.setBounds(17,17,1,0);
							break;
							case 8: case 9: case 10:
								A.setBounds(33,1,0,0);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 4 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 1 :
								A.setBounds(10,10,1,0);
								B.setBounds(6,27,1,0);
							break; 
							case 2 :
								A.setBounds(0,7,2,0);
								B.setBounds(4,25,0,0);
							break;
							case 3 :
								A.setBounds(-2,8,3,0);
								B.setBounds(-7,30,5,1);
							break;
							case 4 :
								A.setBounds(7,18,2,0);
								B.setBounds(-2,36,4,0);
							break;
							case 5 :
							case 6 :
								A.setBounds(6,5,2,0);
								B.setBounds(-4,24,3,0);
							break;
							case 7 :
								A.setBounds(6,21,1,20);
								B.setBounds(-3,17,0,0);
							break;
							case 8 :
								A.setBounds(35,2,1,0);
								B.setBounds(28,19,1,0);
							break;
							case 9 :
								A.setBounds(38,2,2,0);
								B.setBounds(31,16,1,0);
							break;
							case 10 :
								A.setBounds(38,2,2,0);
								B.setBounds(31,16,1,0);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 5 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 1 :
							case 2 :
								A.setBounds(28,8,2,0);
								B.setBounds(20,27,1,1);
							break; 
							case 3 :
								A.setBounds(39,6,1,0);
								B.setBounds(34,22,10,3);
							break;
							case 4 :
								A.setBounds(17,6,2,0);
								B.setBounds(11,24,5,1);
							break;
							case 5 :
							case 6 :
							case 7 : 
								A.setBounds(10,3,2,0);
								B.setBounds(11,16,2,0);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 6 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 2 :
								A.setBounds(23,13,0,0);
								B.setBounds(16,31,1,0);
								break; 
							case 3 :
								A.setBounds(14,8,2,0);
								B.setBounds(16,25,1,0);
							break;
							case 4 :
							case 5 :
								A.setBounds(14,8,2,0);
								B.setBounds(16,25,1,0);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 7 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 2 :
							case 3 :
							case 4 :
								A.setBounds(13,1,0,0);
								B.setBounds(11,18,0,1);
							break; 
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 8 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 1 :
								A.setBounds(29,-1,0,0);
								B.setBounds(23,13,3,0);
							break; 
							case 2 :
								A.setBounds(37,23,2,0);
								B.setBounds(33,44,8,0);
							break;
							case 3 :
								A.setBounds(34,8,1,1);
								B.setBounds(34,25,2,0);
							break;
							case 4 :
							case 5 :
								A.setBounds(8,4,0,0);
								B.setBounds(12,27,1,1);
							break;
							case 6 :
								A.setBounds(22,4,1,0);
							break;
							case 7 :
							case 8 :
								A.setBounds(19,21,3,0);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				case 9 : 
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 1 :
								A.setBounds(17,23,1,0);
								B.setBounds(15,37,0,1);
							break; 
							case 2 :
								A.setBounds(29,-1,0,1);
								B.setBounds(31,11,2,1);
							break;
							case 3 :
								A.setBounds(12,25,2,1);
								B.setBounds(14,36,2,0);
							break;
							case 4 :
								A.setBounds(11,15,2,1);
								B.setBounds(13,26,2,0);
							break;
							default : 
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
				default :
					for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
						switch (j) {
							case 1 :
							case 3 :
							case 9 :
							case 11 :
								A.setBounds(20,10,0,0);
								B.setBounds(15,28,1,0);
							break; 
							default : 
								A.setBounds(15,9,1,0);
								B.setBounds(11,27,1,0);
							break;
						}
						laneTiles[i].setRects(j,A,B);
					}
				break;
			}
		}

		A = null;
		B = null;
	}

}

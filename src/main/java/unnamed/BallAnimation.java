package unnamed;

public class BallAnimation extends Figure
{

	public BallAnimation(GameContext owner)
	{
		context = owner;
		reset();
	}

	public void reset()
	{
		targetFrame = -1;
		paused = false;
		active = true;
		state = 0;
		elapsed = 0.0F;
		speed = 0.0F;
		frame = 0;
		if(drawer.isReady())
		{
            drawer.startSequenceWithFlags(frame, 0, 0, 0, (byte) 1);
            if(mode == 1)
                drawer.setFrameFlags(frame, (byte) 2);
		}
	}

	// back in the stance (state 0) with the given sequence, where the figure stands
	public void resetAction(int seq)
	{
		setFrameAt(0, seq, getPosition());
	}

	public void startDelivery(int animCode, Point spawnPos, Point targetPos, int speedLevel, int branchLabel, int curFrame)
	{
        setSpeedLevel(curFrame);
        setMode(animCode);
        setFrameAt(speedLevel, branchLabel, targetPos);		
	}

	public void advance(float dt, long worldTime, Point parentPos)
	{
		if(!paused)
		{
			elapsed += dt;
			drawer.advance(worldTime, frame);
			Point dp = drawer.getPosition(frame);
			dp.add(parentPos);
			drawer.setPosition(frame, dp);
            switch(state)
            {
            case 0: if(drawer.isSequenceDone(frame))
                setFrameAt(0, 0, getActionPosition(0, this.frame));
                break;

            case 1: if(drawer.isSequenceDone(frame))
                if(getAction() == 0)
                {
                    setFrameAt(1, this.frame, drawer.getPosition(this.frame));
                    break;
                } else
                {
                    setFrameAt(1, 0, getActionPosition(0, this.frame));
                }
            break;

            default:
            	break;
            }
		}
	}
}

/*
 * Plays a figure's animation sequences through its drawer. advance moves the clock and the current
 * sequence forward and shifts the sequence's drawer position by parentPos. In states 0 and 1 it
 * also picks the next sequence once the current one finishes. While paused nothing moves, and
 * reset returns the figure to state 0 with sequence 0.
 */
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
		sequence = 0;
		// The drawer is touched only when it is ready; otherwise the fields are reset but no
		// sequence is restarted.
		if(drawer.isReady())
		{
            drawer.startSequenceWithFlags(sequence, 0, 0, 0, (byte) 1);
            // Mode 1 also sets frame flags 2 on the freshly restarted sequence 0.
            if(mode == 1)
                drawer.setFrameFlags(sequence, (byte) 2);
		}
	}

	// back in the stance (state 0) with the given sequence, where the figure stands
	public void resetAction(int seq)
	{
		startSequence(0, seq, getPosition());
	}

	public void startDelivery(int newMode, Point spawnPos, Point targetPos, int newState, int newSequence, int newSpeedLevel)
	{
        setSpeedLevel(newSpeedLevel);
        setMode(newMode);
        startSequence(newState, newSequence, targetPos);		
	}

	public void advance(float dt, long deltaMs, Point parentPos)
	{
		if(!paused)
		{
			elapsed += dt;
			drawer.advance(deltaMs, sequence);
			Point position = drawer.getPosition(sequence);
			position.add(parentPos);
			drawer.setPosition(sequence, position);
            switch(state)
            {
            // State 0 loops: once any sequence ends, sequence 0 starts at action position 0.
            case 0: if(drawer.isSequenceDone(sequence))
                startSequence(0, 0, getActionPosition(0, this.sequence));
                break;

            // In state 1 a finished sequence is replayed from the drawer's current position while
            // getAction() is 0; otherwise the figure falls back to sequence 0 at action position
            // 0, still in state 1.
            case 1: if(drawer.isSequenceDone(sequence))
                if(getAction() == 0)
                {
                    startSequence(1, this.sequence, drawer.getPosition(this.sequence));
                    break;
                } else
                {
                    startSequence(1, 0, getActionPosition(0, this.sequence));
                }
            break;

            default:
            	break;
            }
		}
	}
}

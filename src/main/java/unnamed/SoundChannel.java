/*
 * Loads sounds into numbered slots, then plays, stops, sets the volume of and checks the busy
 * state of numbered channels.
 */
package unnamed;

public interface SoundChannel
{
	void loadSound(int soundSlot, int resourceId, int volume, int variant);

	void playSound(int channelIndex, int soundSlot);

	void stopChannel(int channelIndex);

	void setSoundVolume(int soundSlot, int value);

    boolean isChannelBusy(int channelIndex);
}

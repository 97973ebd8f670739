package unnamed;

public interface SoundChannel
{
	void configureChannel(int channelIndex, int programNumber, int volume, int variant);

	void setProgram(int channelIndex, int programNumber);

	void stopChannel(int channelIndex);

	void setChannelVolume(int channelIndex, int value);

    boolean isChannelBusy(int channelIndex);
}

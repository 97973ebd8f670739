package unnamed;

import Default.CricketMidlet;

public class SoundPlayer {

    public SoundChannel channel = new SoundDriver(
            CricketMidlet.gameCanvas, 6);
    public static byte currentTone = -1;
	public static boolean muted = false;

    public synchronized void configureAllChannels() {
        configureChannel((byte) 0);
		configureChannel((byte) 1);
		configureChannel((byte) 2);
		configureChannel((byte) 3);
		configureChannel((byte) 4);
		configureChannel((byte) 5);
    }

    public synchronized void configureChannel(byte channelId) {
        switch(channelId) {
		case 0:
            channel.configureChannel(channelId, 35842, 1, 0);
			break;

		case 1:
			channel.configureChannel(channelId, 35841, 1, 0);
			break;

		case 2:
			channel.configureChannel(channelId, 35841, 1, 0);
			break;

		case 3:
			channel.configureChannel(channelId, 35840, 1, 0);
			break;

		case 4:
			channel.configureChannel(channelId, 35844, 1, 0);
			break;

		case 5:
			channel.configureChannel(channelId, 35843, 1, 0);
			break;
		}
        Resources.clearCache();
    }

    public synchronized void play(byte toneCode) {
        if(channel.isChannelBusy(0))
            return;
        stop();
        channel.setProgram(0, toneCode);
        channel.setChannelVolume(toneCode, 60);
        currentTone = toneCode;
    }

    public void stop() {
        channel.stopChannel(0);
    }

}

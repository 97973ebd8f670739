/*
 * Loads six fixed sound resources into slots 0–5 of a SoundDriver and plays them one at a time on
 * channel 0. A new sound starts only when that channel is idle, and each play sets the slot's
 * volume to 60 and records it as currentSound.
 */
package unnamed;

import Default.CricketMidlet;

public class SoundPlayer {

    public SoundChannel channel = new SoundDriver(
            CricketMidlet.gameCanvas, 6);
    public static byte currentSound = -1;
	public static boolean soundEnabled = false;

    public synchronized void loadAllSounds() {
        loadSound((byte) 0);
		loadSound((byte) 1);
		loadSound((byte) 2);
		loadSound((byte) 3);
		loadSound((byte) 4);
		loadSound((byte) 5);
    }

    public synchronized void loadSound(byte soundSlot) {
        switch(soundSlot) {
		case 0:
            channel.loadSound(soundSlot, 35842, 1, 0);
			break;

		case 1:
			// Slots 1 and 2 load the same resource.
			channel.loadSound(soundSlot, 35841, 1, 0);
			break;

		case 2:
			channel.loadSound(soundSlot, 35841, 1, 0);
			break;

		case 3:
			channel.loadSound(soundSlot, 35840, 1, 0);
			break;

		case 4:
			channel.loadSound(soundSlot, 35844, 1, 0);
			break;

		case 5:
			channel.loadSound(soundSlot, 35843, 1, 0);
			break;
		}
        // The resource cache is cleared after each load.
        Resources.clearCache();
    }

    public synchronized void play(byte soundSlot) {
        // A request made while channel 0 is busy is dropped rather than interrupting the sound
        // already playing.
        if(channel.isChannelBusy(0))
            return;
        stop();
        channel.playSound(0, soundSlot);
        channel.setSoundVolume(soundSlot, 60);
        currentSound = soundSlot;
    }

    public void stop() {
        channel.stopChannel(0);
    }

}

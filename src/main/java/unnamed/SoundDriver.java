package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// MMAPI sound: each sound slot holds the player of one MIDI entry; playSound(ch, s) starts slot s's
// sound on playback channel ch. Without audio the players stay null and nothing is heard.
public class SoundDriver implements SoundChannel {
    public GameCanvas canvas;
    public Player[] players;
    // per playback channel: the sound slot it is playing, -1 = none
    public int[] playingSlot;

    /**
     * Players are indexed by sound slot but sized by channels, so slot numbers must stay below the
     * channel count. Every channel starts idle.
     */
    public SoundDriver(GameCanvas canvas, int channels) {
        this.canvas = canvas;
        players = new Player[channels];
        playingSlot = new int[channels];
        for (int i = channels - 1; i >= 0; i--) {
            playingSlot[i] = -1;
        }
    }

    /**
     * Any failure leaves the slot null, and later calls on that slot then fail inside their own
     * catch. volume and variant are not used.
     */
    public void loadSound(int soundSlot, int resourceId, int volume, int variant) {
        try {
            players[soundSlot] = Manager.createPlayer(new ByteArrayInputStream(Resources.loadBytes(resourceId)), "audio/midi");
            players[soundSlot].realize();
            players[soundSlot].prefetch();
        } catch (Exception e) {
            players[soundSlot] = null;
        }
    }

    /**
     * A null slot throws before the channel is recorded, so the channel keeps the slot it had.
     */
    public void playSound(int channelIndex, int soundSlot) {
        try {
            players[soundSlot].start();
            playingSlot[channelIndex] = soundSlot;
        } catch (Exception e) {
        }
    }

    public void stopChannel(int channelIndex) {
        try {
            // Rewinding to time 0 makes the next start play from the beginning. The channel is
            // cleared even when stop throws.
            if (playingSlot[channelIndex] != -1) {
                players[playingSlot[channelIndex]].stop();
                players[playingSlot[channelIndex]].setMediaTime(0);
            }
        } catch (Exception e) {
        }
        playingSlot[channelIndex] = -1;
    }

    public void setSoundVolume(int soundSlot, int value) {
        try {
            ((VolumeControl) players[soundSlot].getControl("VolumeControl")).setLevel(value);
        } catch (Exception e) {
        }
    }

    /**
     * Only a STARTED player counts. A sound that has ended by itself reads as idle, though the
     * channel still names its slot.
     */
    public boolean isChannelBusy(int channelIndex) {
        Player player = playingSlot[channelIndex] == -1 ? null : players[playingSlot[channelIndex]];
        return player != null && player.getState() == Player.STARTED;
    }
}

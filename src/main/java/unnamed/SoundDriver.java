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
    public int[] playing;

    public SoundDriver(GameCanvas canvas, int channels) {
        this.canvas = canvas;
        players = new Player[channels];
        playing = new int[channels];
        for (int i = channels - 1; i >= 0; i--) {
            playing[i] = -1;
        }
    }

    public void configureChannel(int channelIndex, int programNumber, int volume, int variant) {
        try {
            players[channelIndex] = Manager.createPlayer(new ByteArrayInputStream(Resources.loadBytes(programNumber)), "audio/midi");
            players[channelIndex].realize();
            players[channelIndex].prefetch();
        } catch (Exception e) {
            players[channelIndex] = null;
        }
    }

    public void setProgram(int channelIndex, int programNumber) {
        try {
            players[programNumber].start();
            playing[channelIndex] = programNumber;
        } catch (Exception e) {
        }
    }

    public void stopChannel(int channelIndex) {
        try {
            if (playing[channelIndex] != -1) {
                players[playing[channelIndex]].stop();
                players[playing[channelIndex]].setMediaTime(0);
            }
        } catch (Exception e) {
        }
        playing[channelIndex] = -1;
    }

    public void setChannelVolume(int channelIndex, int value) {
        try {
            ((VolumeControl) players[channelIndex].getControl("VolumeControl")).setLevel(value);
        } catch (Exception e) {
        }
    }

    public boolean isChannelBusy(int channelIndex) {
        Player player = playing[channelIndex] == -1 ? null : players[playing[channelIndex]];
        return player != null && player.getState() == Player.STARTED;
    }
}

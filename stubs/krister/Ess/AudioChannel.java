// Stand-in for the Ess sound library's AudioChannel, over javax.sound.sampled
package krister.Ess;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioChannel {
  AudioInputStream sound;

  //open and decode a file found as the sketch finds its files
  public void loadSound(String name) {
    InputStream in = Ess.sketch.createInput(name);
    if (in == null) {
      System.err.println("The file \"" + name + "\" is missing or inaccessible");
      return;
    }
    try {
      sound = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
    } catch (Exception e) {
      System.err.println("Could not decode " + name + ": " + e);
    }
  }

  //play the sound that many times, -1 for ever
  public void play(int times) {
    if (sound == null) return;
    try {
      Clip clip = AudioSystem.getClip();
      clip.open(sound);
      clip.loop(times < 0 ? Clip.LOOP_CONTINUOUSLY : times - 1);
      Ess.playing.add(clip);
    } catch (Exception e) {
      System.err.println("No sound device, the song is not played: " + e.getMessage());
    }
  }
}

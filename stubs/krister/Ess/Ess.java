// Stand-in for the Ess sound library: keeps the sketch and the clips that play
package krister.Ess;

import java.util.ArrayList;
import javax.sound.sampled.Clip;
import processing.core.PApplet;

public class Ess {
  static PApplet sketch;
  static ArrayList<Clip> playing = new ArrayList<Clip>();

  public static void start(PApplet p) {
    sketch = p;
  }

  //stop and close every clip that plays
  public static void stop() {
    for (Clip clip : playing) {
      clip.stop();
      clip.close();
    }
    playing.clear();
  }
}

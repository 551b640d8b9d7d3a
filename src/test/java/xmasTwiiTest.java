import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runners.MethodSorters;
import processing.core.PApplet;

//Drives the real sketch a frame at a time, steered through /wiimote.txt
//by name, so stopPausesSketch runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class xmasTwiiTest {
  /**
   * One sketch serves every test, so snow slots and input buffers carry over between them.
   */
  static xmasTwii sketch = new xmasTwii();
  static File wiimote = new File("/wiimote.txt");

  @BeforeClass
  public static void start() throws Exception {
    PApplet.runSketch(new String[] { "xmasTwii" }, sketch);
    while (sketch.frameCount < 1) Thread.sleep(10);
    // From here a frame is drawn only when a test calls redraw.
    sketch.noLoop();
    Thread.sleep(200); //let the running frame end
  }

  @AfterClass
  public static void removeInput() {
    wiimote.delete();
  }

  //write the remote's lines, then draw one frame
  static void frame(String... lines) throws Exception {
    if (lines.length == 0) wiimote.delete();
    else Files.write(wiimote.toPath(), String.join("\n", lines).getBytes());
    int f = sketch.frameCount;
    sketch.redraw();
    // Waits at most 400 x 5 ms, about 2 s, for the frame.
    for (int t = 0; sketch.frameCount == f && t < 400; t++) Thread.sleep(5);
    assertNotEquals(f, sketch.frameCount);
  }

  @Test
  public void snowFallsWhenShaken() throws Exception {
    for (xmasTwii.Snow s : sketch.snowList) s.used = false;
    frame("128;128;300;0");
    int used = 0;
    for (xmasTwii.Snow s : sketch.snowList) if (s.used) used++;
    assertEquals(66, used);

    //a fast flake is capped at 4, one past the window's bottom frees its slot
    xmasTwii.Snow fast = sketch.snowList[0], low = sketch.snowList[1];
    fast.posY = 0; fast.speedY = 50;
    low.posY = sketch.height + 20; low.speedY = 0;
    frame("128;128;155;0");
    // Speed 50 is cut to 4, so posY goes from 0 to 4.
    assertEquals(4, fast.posY, 0.001);
    assertFalse(low.used);

    //with every slot in use none is thrown again
    for (xmasTwii.Snow s : sketch.snowList) {
      // A flake thrown again would leave posX -50.
      s.used = true; s.posX = -50; s.speedX = 0;
    }
    frame("128;128;300;0");
    for (xmasTwii.Snow s : sketch.snowList) assertEquals(-50, s.posX, 0);
  }

  @Test
  public void startShowsTree() throws Exception {
    assertEquals(800, sketch.width);
    assertEquals(600, sketch.height);
    frame("128;128;150;0");
    assertEquals(0xFFFFFFFF, sketch.get(400, 300));
    assertEquals(0xFF000032, sketch.get(5, 5));
  }

  @Test
  public void steeringMovesScalesAndWobbles() throws Exception {
    frame("128;128;150;0");
    assertNotEquals(0xFFFFFFFF, sketch.get(520, 520));
    frame("200;100;300;0");
    // Offsets from 128: 200 - 128 = 72 and 100 - 128 = -28.
    assertEquals(72, sketch.dx, 0);
    assertEquals(-28, sketch.dy, 0);
    assertEquals(1.3, sketch.dz, 0.001);
    assertEquals(0xFFFFFFFF, sketch.get(520, 520));

    frame("128;128;150;0");
    // The previous frame's dx of 72 has moved to slot 1.
    assertEquals(72, sketch.xBuffer[1], 0);

    //two lines, part of a line, or no file, keep the last input
    frame("200;100;300;0", "128;128;150;0");
    assertEquals(0, sketch.dx, 0);
    frame("200;100;3");
    assertEquals(150, sketch.accZ);
    frame();
    assertEquals(1, sketch.dz, 0);
  }

  @Test
  public void stopPausesSketch() throws Exception {
    sketch.stop();
    int f = sketch.frameCount;
    sketch.redraw();
    // No frame count changes to poll for, so a fixed wait checks that none is drawn.
    Thread.sleep(300);
    assertEquals(f, sketch.frameCount);
  }
}

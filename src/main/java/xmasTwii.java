import krister.Ess.AudioChannel;
import krister.Ess.Ess;

import processing.core.PApplet;

//Christmas Tree generated with moving snow 
//controlled by WiiMote acceleromater data

public class xmasTwii extends PApplet {
//INPUT
float dx, dy, dz; //move
int accX, accY, accZ; //accelerometer
int orientation; //d-pad orientation
float mx, my; //tree position

//TREE
int pointMax = 15;
int xList[] = {446,457,580,473,554,451,517,400,300,363,257,320,227,
               375,386};
int yList[] = {505,413,395,306,281,176,164,79,162,179,282,308,392,
               412,507};
float[] xBuffer = new float[2];               
float[] yBuffer = new float[2];   

//SNOW LIST
int snowMax = 1000;
Snow[] snowList= new Snow[snowMax];

//SOUND
AudioChannel myChannel;

public void setup() {
  size(800,600);
  frameRate(25);
  Ess.start(this);
  myChannel = new AudioChannel();
  myChannel.loadSound("song.wav");
  myChannel.play(-1);
  smooth();  
  mx=0; my=0; //reset tree position
  
  //initialize snowlist
  for (int i=0; i<snowMax; i++ ) {
    snowList[i] = new Snow();
  }
}

public void draw() {
  colorMode(RGB,256);
  background(0,0,51);
  //read in wiimote input
  String[] txtInput = loadStrings("/wiimote.txt");
  // Only a single line of four numbers is used; otherwise the previous frame's dx, dy, dz and
  // buffers are kept.
  if (txtInput != null && txtInput.length==1 && txtInput[0].matches("\\d{1,3}(;\\d{1,3}){3}")) { //if line read ok (not 0) 
    String[] coordInput = txtInput[0].split(";"); //split the line of text
    //seperate each value into sepeate variable
    accX = Integer.parseInt(coordInput[0]);
    accY = Integer.parseInt(coordInput[1]);
    accZ = Integer.parseInt(coordInput[2]);
    orientation = Integer.parseInt(coordInput[3]);
    
    //normalized movement
    dx = accX-128;
    dy = accY-128;
    // Scales the tree around the screen centre: accZ 150 gives 1, accZ 300 gives 1.3, accZ 0 gives
    // 0.7.
    dz = ((accZ/150f)-1)*0.3f+1;
   
    // Two-slot history, newest first: after this shift xBuffer[1] holds the previous frame's dx,
    // which drawTree uses to make some tree points lag one frame behind.
    for (int i = xBuffer.length-1;i>0;i--) xBuffer[i]=xBuffer[i-1];
    xBuffer[0]=dx;
    for (int i = yBuffer.length-1;i>0;i--) yBuffer[i]=yBuffer[i-1];
    yBuffer[0]=dy;
    mx+=dx;
    my+=dy;
    // Decays the accumulated offset by 10% per frame, so with no tilt the position drifts back
    // toward 0.
    mx*=0.9f; my*=0.9f;
  }
  
  //rendering
  drawTree();
  
  //adding new snowflakes
  int n = (floor((abs(dx)+abs(dy)+abs(accZ-155))*0.8f)-50);
  // Stops at the first free slots; when all 1000 are in use, no flakes are added this frame.
  for (int i=0;i<snowMax&&n>0;i++){
    if (!snowList[i].used){
    snowList[i].used=true;
    snowList[i].posX=400+dx+random(-140,140);
    snowList[i].posY=300+dy+random(-200,200);
    
    snowList[i].speedY=dy*0.3f;
    snowList[i].speedX=dx*0.07f;
        
    n--;
    }
    
  }
  
  for (int i=0; i<snowMax; i++ ) {
    snowList[i].render();
  }
}

//Draws the tree and handles its shake and wobble
public void drawTree(){
  colorMode(RGB,255);
  noStroke();
  fill(255,255,255);
  beginShape();
   for (int i=0; i<pointMax; i++) {
    // These points use the current offset, the rest use the previous frame's, giving the wobble.
    if (i==0||i==1||i==3||i==5||i==7||i==9||i==11||i==13||i==14) {
     vertex(400+(xList[i]+dx-400)*dz,300+(yList[i]+dy-300)*dz);
    } else {
    vertex(400+(xList[i]+xBuffer[1]-400)*dz,300+(yList[i]+yBuffer[1]-300)*dz);
    }
   }
  endShape();
}

class Snow {
  float posX, posY, speedX, speedY;
  boolean used;  
  
  Snow() {
    used=false;
  }
  
  public void render(){
  if (used) { //draw only if on list
    speedY+= 0.9f;
    // Fall speed is capped at 4 pixels per frame, even when an upward or large initial speed was
    // set.
    speedY = min(speedY,4);
    posY+= speedY;
    posX+= speedX;
    // Slot is reused once the flake passes 20 pixels below the window.
    if (posY>(height+20)) { //free the slot when reaching bottom
      used=false;
    }
    else
    {
      //draw the snow
      ellipseMode(CENTER);
      fill (255,255,255,200);
      ellipse( posX,posY,5,5);
      fill (255,255,255,100);
      ellipse( posX,posY,10f,10f);
    }
  }  
  }
}



public void stop() {
   Ess.stop();
   super.stop();
 }

  static public void main(String[] args) {
    PApplet.main(new String[] { "xmasTwii" });
  }
}

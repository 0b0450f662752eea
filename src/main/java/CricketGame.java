/*
 * Runs a cricket target game on a MIDP GameCanvas. A bowler delivers a ball along a fixed path,
 * the player swings left, straight or right, and a hit ball lands in a fielder zone where a target
 * may be showing. The game thread in run() animates and applies the rules for the current
 * gameState, while keyPressed and pointerPressed set flags such as bowlStart, swinging and the
 * shot flags that run() then consumes. A Timer increments seconds once a second to drive the
 * target pop-ups, and paint draws whichever screen gameState selects. Progress goes to a record
 * store through SaveRecord and is read back once in the constructor.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Input callbacks and paint run on the UI thread, run() runs on gTrd, and the Timer task runs on
 * its own thread. All three share the plain fields below, with active, gameState and the turn
 * flags serving as the hand-off between them.
 */
public class CricketGame extends GameCanvas  implements Runnable, PlayerListener{
	
	private static final Font defaultFont=null;
	/**
	 * Sprite sheets and HUD images. loadLevelImages fills most of them again on every startLevel,
	 * and startLevel cuts each sheet into equal-width frames.
	 */
	Image levelImage,fielderImage,bonusImage,ballImage,batsmanImage,batsmanImage1,bowlerImage,bowlerImage1,wicketsImage,outmanImage,duckImage,fieldmanImage,fieldmanImage1,currentImage,oversImage,wicketImage,targetImage,scoreImage;
	Image upImage=null,downImage=null,rightImage=null,leftImage=null,menuImage=null,starImage=null;
	/**
	 * Only the length is used. Each row is drawn from /menu/img<i>.png, and the selected row's
	 * highlight from /menu/img<menuRow+5>.png.
	 */
	String[] menuText={"Continue","New Game","Help","Sound","About","Exit"};

	/**
	 * The first six state codes equal menuRow values, so choosing a menu row assigns
	 * gameState=menuRow directly: row 1 Continue is s_start, row 2 New Game is s_play, and so on
	 * up to 6 for s_exit. s_setup, s_splash and s_menu are never reached through a row.
	 */
	public final int s_start=1;
	public final int s_play=2;
	public final int s_help=3;
	public final int s_sound=4;
	public final int s_about=5;
	public final int s_exit=6;
	/**
	 * Startup runs s_setup for 1.5 s, then s_splash for 1 s, then s_menu.
	 */
	public final int s_setup=8;
	public final int s_splash=9;
	public final int s_menu=10;
	protected Font fnt=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	
	EMidlet midlet;
	Thread gTrd;
	/**
	 * active gates both the s_play branch of run() and game drawing in paint. It is cleared while
	 * startLevel builds a level and while an overlay image is flushed. popUp marks the exit prompt
	 * raised by hideNotify.
	 */
	boolean running,active,menuOn,soundOn,paused,popUp;
	/**
	 * seconds is counted by the Timer task. target and bonus are indexes into targetList and
	 * bonusList, trgtLeft is the number of hits still needed this level, and ballsBowled counts
	 * deliveries, ending the game at 30.
	 */
	int menuRow,gameState,currentLevel=1,ballsBowled,wicketsLeft,targetCount,trgtLeft=5,seconds=0,target,bonus,counter=0;
	/**
	 * Pitch geometry. bigCircle, halfCircle, circle and ring are heights below the bowler, derived
	 * in startLevel and used by check to split a delivery into zones on levels 6 to 10.
	 */
	int bowlerX,bowlingY,batsmanX,batsmanY,wicketX,wicketY,bigCircle,halfCircle,circle,ring;
	/**
	 * scr is the score, bowlCount counts deliveries since the last wicket or level start, and
	 * swingY is the ball height captured when a swing is pressed.
	 */
	int levelTargets,scr,sixes,bonusRoll,swingY,bg1X,bg1Y,bowlCount,mirrorShift,menuTop,fieldLift;
	//Positions of the target fielders
	int[] targetX={32,94,154,32,94,154,32,94,154};
	/**
	 * The nine spots form a 3 by 3 grid: indexes 0-2 on row y=25, 3-5 on y=75 and 6-8 on y=125.
	 * Levels below 6 use only indexes 3-8.
	 */
	int[] targetY={25,25,25,75,75,75,125,125,125};
	//Path of the bowled ball
	int[] deliveryX={104,114,120,119,114,110,105,105};
	/**
	 * Eight ball positions from the bowler down past the batsman. run() shows one every 100 ms, so
	 * a delivery lasts about 0.8 s, and on levels 1 to 5 check uses these Y values as zone
	 * boundaries.
	 */
	int[] deliveryY={150,218,268,276,300,324,351,375};
	//Paths of the hit ball for each shot direction
	int[] rightShotX={120,122,126,134,138};
	/**
	 * Each shot path has five points, which playShot plays before the ball jumps to its zone.
	 * playShot sizes its loop by rightShotX, so all three paths must keep the same length.
	 */
	int[] rightShotY={293,272,246,218,183};
	int[] leftShotX={106,105,98,91,87};
	int[] leftShotY={300,271,247,222,181};
	int[] straightShotX={120,120,120,120,120};
	int[] straightShotY={301,273,245,218,185};
	/**
	 * newlines, line and readByte hold loadTxt's line-reading state. fieldmanX/Y and fieldmanX1/Y1
	 * are the two fielders' rest spots.
	 */
	int extraCount,newlines,line,readByte,fieldmanX,fieldmanY,fieldmanX1,fieldmanY1,boardLoads;
	/**
	 * Turn flags set by input and cleared by run(), check, playShot or takeWicket. bowlStart asks
	 * for a delivery, ballInPlay and ballMoving carry it, swinging and the shot flags record the
	 * player's response, and batsmanOut drives the walk-off animation.
	 */
	boolean bowlStart,ballMoving,pickTarget,swinging,swingMiss,bonusCounts,batsmanOut,outUp,duckOut,spareFlag,canBowl,ballInPlay;
	boolean shotLeft,shotStraight,shotRight,hit2,hit3,hit4,hit5,hit6,hit7,savedLevel;
	Sprite ball,fielder,bonusFielder,bowlman,bowlman1,wickets,bsmn,outman,fieldman,fieldman1,duckman;
	/**
	 * targetList holds one Sprite per fielder spot for the level. bonusList holds the matching
	 * bonus fielders on levels 4 and 9, and inTxtList holds the image digits that loadTxt reads
	 * for levels 5 and 10.
	 */
	Vector targetList,bonusList,inTxtList;
	Random rand;
	StringBuffer inTxtBuffer;
	InputStream inStrm;
	Timer timer;
	TimerTask timerTask;
	/**
	 * A new effect player is made for each sound, and playerUpdate closes it at end of media.
	 * menuPlayer is created once in the constructor.
	 */
	Player targetPlayer,missPlayer,outPlayer,menuPlayer;
	/**
	 * Graphics from getGraphics, drawn by the game thread and shown with flushGraphics. paint
	 * receives its own Graphics instead.
	 */
	Graphics g;	
	/**
	 * savedVector holds the saved fields read at startup, and its size decides whether Continue
	 * appears in the menu.
	 */
	SaveRecord  saveRecord;
	Vector savedVector,epList1;


	public CricketGame(EMidlet midlet)
	{
		// false keeps key events flowing to keyPressed instead of suppressing them for
		// getKeyStates.
		super(false);

		this.midlet = midlet;
		setFullScreenMode(true);	
		g=getGraphics();
		saveRecord=new SaveRecord();
		epList1=new Vector();
		running=true;
		menuOn=true;
		active=true;
		soundOn=true;
		paused=false;
		popUp=false;
		savedLevel=false;
		ballInPlay=false;
		shotLeft=false;
		shotStraight=false;
		shotRight=false;
		hit2=false;
		hit3=false;
		hit4=false;
		hit5=false;
		hit6=false;
		hit7=false;
		canBowl=true;
		bowlStart=false;
		pickTarget=false;
		spareFlag=false;
		ballMoving=false;
		swinging=false;
		swingMiss=false;
		batsmanOut=false;
		outUp=false;
		duckOut=false;
		boardLoads=0;
		extraCount=0;
		newlines=0;
		gameState=s_setup;
		mirrorShift=20;
		menuTop=50;
		bg1X=25;
		bg1Y=77;
		fieldLift=10;
        // The control images must exist before any menu or game screen is drawn, because drawMenu,
        // drawGame and the pointer hit tests use their sizes.
        loadControlImages();
		// The thread starts before the store is read. It spends its first 2.5 s in s_setup and
		// s_splash, which only sleep.
		startThread(); 
		
		try{
			
			// The saved fields are read once and the store is deleted straight away, so a save
			// lasts one launch unless hideNotify or exitGame writes it again.
			saveRecord.openStore("Game Name");
			savedVector=new Vector();
			savedVector=saveRecord.readRecords();
			saveRecord.closeStore();
			saveRecord.deleteStore("Game Name");
			rand= new Random();
			// The highlighted menu row starts on Continue (1) only when a save exists, and on
			// New Game (2) otherwise.
			if(savedVector.size()>0)
			{
				 menuRow=s_start;
			}
			else
			{	 
				menuRow=s_play;
			}
			// The menu tune is created once and reused, and playMusic and stopMusic start and stop
			// this one player.
			menuPlayer=Manager.createPlayer(getClass().getResourceAsStream("/sound/menu.mid"),"audio/midi");
		}catch(Exception ex)
		{
			
			ex.printStackTrace();
		}
	
	}

	//Bit maps for mobile symbols
	public void loadControlImages()
	{
		try
		{
			upImage = Image.createImage("/up.png");
			downImage = Image.createImage("/down.png");
			rightImage = Image.createImage("/right.png");
			leftImage = Image.createImage("/left.png");
			starImage = Image.createImage("/fire.png");
			menuImage = Image.createImage("/menu.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Reads a random line of target ids from the level text file
	public void loadTxt()
	{
		// boardLoads becomes non-zero here, so startLevel skips releaseMemory and restartNow when it
		// reloads a level 5 or 10 board in the middle of a level.
		boardLoads++;
		try{
			
			// Level 5 takes its boards from /two.txt and level 10 from /one.txt. loadTxt is called
			// only for these two levels.
			if(currentLevel==5)
			{
			inStrm = getClass().getResourceAsStream("/two.txt");
			}
			else
			{
			inStrm = getClass().getResourceAsStream("/one.txt");	
			}
			
			// line falls in 1 to 14, so the text before the file's first newline is never chosen.
			line=Math.abs(rand.nextInt()%14)+1;
			
			// newlines is counted, so only the bytes after the line-th newline and up to the next
			// one are kept. The newline itself lands at index 0 of inTxtBuffer, which is why the
			// reads below start at index 1.
			while ((readByte=inStrm.read())!=-1) 
			{
				if(readByte==10)
				newlines++;
								
				if(line==newlines)
				inTxtBuffer.append((char)readByte);
			}
			inStrm.close();

			// Level 10 reads 9 target ids and the others read 6, matching targetCount (9 from level 6
			// up, 6 below). The chosen line must hold at least that many characters, or charAt
			// throws and the list stays short.
			if(currentLevel==10)
			{
				for(int i=1;i<10;i++)
				{	
					// Each character becomes one list element. For example "0" makes startLevel
					// load /img/img0.png for that spot.
					inTxtList.addElement(String.valueOf(inTxtBuffer.charAt(i)));
				}
			}
			else
			{	
				for(int i=1;i<7;i++)
				{	
					inTxtList.addElement(String.valueOf(inTxtBuffer.charAt(i)));
				}
			}
		 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	//Sets up sprites and targets for the current level
	private void startLevel()
	{
		try
		{	
			 // boardLoads is 0 for a new game and after a level is won, so only those cases drop
			 // the old sprites and reset targets, wickets and balls.
			 if(boardLoads==0)
			 {
				 releaseMemory();
				 restartNow();
			 }
			 
			loadLevelImages();
			 
			// bowlCount restarts, so the first ball after a level start can still count as a duck.
			bowlCount=0;
			ballInPlay=false;
			targetList=new Vector();
			bonusList=new Vector();
			inTxtList=new Vector();
			paused=false;
			batsmanOut=false;
			duckOut=false;
			// seconds restarts at 0. startTimer at the end makes its first tick at once, so
			// targets show almost immediately.
			seconds=0;

			if(currentLevel==5||currentLevel==10)
			{
				inTxtBuffer= new StringBuffer();
				loadTxt();
			}
			
			// savedLevel matters only to the restartNow call above, so it is cleared once that has
			// run.
			savedLevel=false;
			readByte=0;
			// readByte and newlines are reset after loadTxt, so the next board reload counts lines
			// from the start of the file again.
			newlines=0;
			bowlerX=119;
			bowlingY=190;
			batsmanX=90;
			batsmanY=266;
			wicketX=98;
			wicketY=325;
			fieldmanX=11;
			fieldmanY=226;
			fieldmanX1=200;
			fieldmanY1=224;

			// Example for a 400-pixel-high screen: bigCircle=(400-190)/2=105,
			// halfCircle=52+190=242, circle=105+190=295, ring=157+190=347. run() takes a wicket
			// once the ball reaches ring+10=357.
			bigCircle=(getHeight()-bowlingY)/2;
			halfCircle=(bigCircle/2)+bowlingY;
			circle=(bigCircle)+bowlingY;
			ring=(3*bigCircle/2)+bowlingY;
			
		// There are six targets on levels 1 to 5 and nine from level 6. The sprite loop below and
		// every random pick use this count.
		if(currentLevel<6)	
		targetCount=6;
		else	
		targetCount=9;
		
			// Frame widths split each sheet evenly: 4 frames for the batsman, 3 for each bowler
			// and fielder, 4 for the wickets and the duck, and 8 for the walking batsman.
			ball=new Sprite(ballImage,ballImage.getWidth(),ballImage.getHeight());
									
			bsmn=new Sprite(batsmanImage1,batsmanImage1.getWidth()/4,batsmanImage1.getHeight());

			bowlman=new Sprite(bowlerImage,bowlerImage.getWidth()/3,bowlerImage.getHeight());
			
			bowlman1=new Sprite(bowlerImage1,bowlerImage1.getWidth()/3,bowlerImage1.getHeight());
				
			wickets=new Sprite(wicketsImage,wicketsImage.getWidth()/4,wicketsImage.getHeight());								
			duckman=new Sprite(duckImage,duckImage.getWidth()/4,duckImage.getHeight());								
			
			//Field sprites
				
			fieldman=new Sprite(fieldmanImage,fieldmanImage.getWidth()/3,fieldmanImage.getHeight());			
			fieldman1=new Sprite(fieldmanImage1,fieldmanImage1.getWidth()/3,fieldmanImage1.getHeight());			
			
			outman=new Sprite(outmanImage,outmanImage.getWidth()/8,outmanImage.getHeight());
	
			bsmn.setPosition(batsmanX,batsmanY);

			bowlman.setPosition(bowlerX,bowlingY-20);
			bowlman1.setPosition(bowlerX,bowlingY-20);							
			
			ball.setFrame(0);
			ball.setPosition(bowlerX,bowlingY);
			
			wickets.setPosition(wicketX,wicketY);
			// When wicketsLeft is 1, 3, 7 or 9 the batsman is mirrored and shifted by mirrorShift.
			// These values must stay the same as the checks in the batsman transform block and
			// in takeWicket.
			if(wicketsLeft!=1&&wicketsLeft!=3&&wicketsLeft!=7&&wicketsLeft!=9)
			outman.setPosition(batsmanX,batsmanY);
			else
			outman.setPosition(batsmanX+mirrorShift,batsmanY+mirrorShift);
			ball.setVisible(false);
			duckman.setPosition(getWidth()/2,getHeight()-duckImage.getHeight());
			
			// Frame 4 starts the first walk-off cycle (frames 4-6). run() switches to frames 0-2
			// after the batsman leaves the screen.
			outman.setFrame(4);	
			fieldman.setPosition(fieldmanX,fieldmanY);
			fieldman1.setPosition(fieldmanX1,fieldmanY1);
			fieldman1.setFrame(0);
			//Load target icon
			

			for (int i=0;i<targetCount;i++) 
			{
		
				// Levels 4 and 9 use the same /img0.png for every plain target. Levels 5 and 10
				// take each image from the digit loadTxt read, and the other levels use
				// /img/img<i>.png by position.
				if(currentLevel==4||currentLevel==9)
					fielderImage=Image.createImage("/img0.png");
					
				else
				{
					if(currentLevel==5||currentLevel==10)
					fielderImage=Image.createImage("/img/img"+inTxtList.elementAt(i)+".png");
					else
					fielderImage=Image.createImage("/img/img"+i+".png");

				}
			
				// Each target sheet has four frames, and frame 3 marks a hit.
				fielder=new Sprite(fielderImage,fielderImage.getWidth()/4,fielderImage.getHeight());				

			// On levels 4 and 9 a bonus fielder shares each target's spot. It stays hidden until
			// run() shows the chosen bonus index.
			if(currentLevel==4||currentLevel==9)
			{		
				bonusImage=Image.createImage("/img1.png");
				bonusFielder=new Sprite(bonusImage,bonusImage.getWidth()/4,bonusImage.getHeight());
				
				// Level 4 has six targets on indexes 3-8, so it shifts by 3 the same way the
				// fielders do below. Level 9 uses all nine spots.
				if(currentLevel==4)
				bonusFielder.setPosition(targetX[i+3],targetY[i+3]);
				else
				bonusFielder.setPosition(targetX[i],targetY[i]);
				
				
				bonusFielder.setVisible(false);
				bonusList.addElement(bonusFielder);	
			}			

		
				if(currentLevel<6)
				fielder.setPosition(targetX[i+3],targetY[i+3]);
				else
				fielder.setPosition(targetX[i],targetY[i]);
				
				
				if(currentLevel==5&&currentLevel==10)				
				fielder.setVisible(true);
				else
				fielder.setVisible(false);
				
				// Frame 2 is the starting pose, and run() rewinds it toward 0 while the target is
				// up.
				fielder.setFrame(2);
				
				// The list index equals zone-1, which playShot relies on when it picks the sprite
				// a shot lands on.
				targetList.addElement(fielder);
	
			}
			
			//Randomly choose any of the fielders to pop up
	if(currentLevel==4||currentLevel==9)
	{
			bonus=Math.abs(rand.nextInt()%targetCount);
	}
	
				// Math.abs of the remainder keeps target in 0..targetCount-1.
				target=Math.abs(rand.nextInt()%targetCount);
				// When both picks match, bonus moves to a neighbouring index so the two fielders
				// differ. With six targets, 0 gives bonus 1, 5 gives bonus 4 and 2 gives bonus 3.
				if(target==bonus)
				{
					if(target==0)
					{
						bonus=target+1;
					}
					else if(target==(targetCount-1))
					{	
						bonus=target-1;
					}		
					else
					{
						bonus=target+1;
					}
				}
				
		
			// Example: a new level has wicketsLeft 8, so the batsman faces normally. At 7 he is
			// mirrored, and at 6 he is normal again. The values 4, 5 and 10 match neither branch
			// and keep the current transform.
			if(wicketsLeft!=1&&wicketsLeft!=3&&wicketsLeft!=7&&wicketsLeft!=9)
			{
					if(wicketsLeft==0||wicketsLeft==2||wicketsLeft==6||wicketsLeft==8)
					{					
						bsmn.setTransform(Sprite.TRANS_NONE);
						repaint();		
						bsmn.setPosition(batsmanX,batsmanY);

					}	
			}
			else
			{
						bsmn.setTransform(Sprite.TRANS_MIRROR);
						bsmn.setPosition(batsmanX+mirrorShift,batsmanY);
			}	
			// The two bowler sprites take turns by over. With 6 deliveries per over, ballsBowled 6-11
			// and 18-23 show bowlman1, and the rest show bowlman.
			if(ballsBowled>=6&&(ballsBowled<12||ballsBowled>=18)&&ballsBowled<24)
			{	
							bowlman1.setVisible(true);		
							bowlman.setVisible(false);		
			}
			else
			{											
							bowlman.setVisible(true);		
							bowlman1.setVisible(false);		
			}											
			
			// Every startLevel ends by starting a fresh one-second Timer.
			startTimer();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	//Resets the level targets unless a saved game is being resumed
	private void restartNow()
	{
		// On a resumed game, levelTargets holds the remaining-target count read from the record,
		// so the last line restores trgtLeft from it while the saved wicketsLeft and ballsBowled
		// are kept.
		if(!savedLevel)
		{
			// setLevelTargets sets the number of targets for the level. A resumed game keeps the
			// levelTargets it loaded instead.
			setLevelTargets();
			trgtLeft=levelTargets;
			// Each new level starts with 8 wickets and 0 balls, replacing the 10 wickets that a
			// new game sets from the menu.
			wicketsLeft=8;
			ballsBowled=0;
		}
	
		trgtLeft=levelTargets;
	}

	//Number of targets to hit for each level
	private void setLevelTargets()
	{		
		// Levels 1-3 and 6-8 ask for 10, 15 and 20 hits, and levels 4, 5, 9 and 10 ask for 15. Any
		// other level leaves levelTargets as it was.
		switch (currentLevel)
		{
			case 1:
				
				levelTargets=10;
				
			break;
			case 2:
				
				levelTargets=15;
				
			break;		
			case 3:
				
				levelTargets=20;
				
			break;			
			case 4:
				
				levelTargets=15;
				
			break;
			case 5:
				
				levelTargets=15;
				
			break;
			case 6:			
				
				levelTargets=10;
				
			break;			
			
			case 7:				
				
				levelTargets=15;
				
			break;
			case 8:				
				
				levelTargets=20;
				
			break;
			case 9:				
			
				levelTargets=15;
				
			break;		
			case 10:				
			
			levelTargets=15;
				
			break;
			default:
			break;
		}		

	}

	
	//Play the sound for hitting a target
	public void playPlus()
	{
		// Each hit creates a new player from the resource, and playerUpdate closes it when the
		// tune ends.
		if(running && soundOn)
		{
			try 
			{
				targetPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/target.mid"), "audio/midi");
				targetPlayer.start();
				targetPlayer.addPlayerListener(this);
	
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

	}

	//Play the sound for missing a target
	public void playMinus()
	{
		if(running && soundOn)
		{
			try 
			{
				missPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/hit.mid"), "audio/midi");
				missPlayer.start();
				missPlayer.addPlayerListener(this);
	
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	//Play the sound for getting out
	public void playOver()
	{
		if(running && soundOn)
		{
			try 
			{
				// Called from takeWicket on every dismissal.
				outPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/out.mid"), "audio/midi");
				outPlayer.addPlayerListener(this);
				outPlayer.start();
	
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	//Play background music
	public void playMusic()
	{
		if(running && soundOn)
		{
			try 
			{	
				// playMusic runs on every menu paint. On a Player that is already started, start
				// returns without restarting the tune.
				menuPlayer.start();			
			}
			catch (Exception e) 
			{

				e.printStackTrace();
			}
		}
	}
	//Stop background music
	public void stopMusic()
	{
		
		if(running && soundOn)
		{
		 
			try
			{
				if(menuPlayer != null)
				{
					menuPlayer.stop();
				}

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Closes the last miss sound. pointerPressed calls it when a touch starts a delivery.
	 */
	public void soundMinus()
	{
		
		if(running && soundOn)
		{
			try
			{
				if(missPlayer != null)
				{
					missPlayer.close();
				}

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

	}
		
	//Images to be loaded (small images)
	public void loadLevelImages()
	{
		// Called by every startLevel, so these images are created again each time a level or board
		// starts.
		try 
		{
			
			levelImage = Image.createImage("/level.png");			
	    	oversImage = Image.createImage("/overs.png");	
			targetImage = Image.createImage("/target.png");			
			scoreImage = Image.createImage("/score.png");			
			wicketImage = Image.createImage("/wicket.png");
			ballImage = Image.createImage("/ball.png");
			batsmanImage = Image.createImage("/batting.png");
			batsmanImage1 = Image.createImage("/batting.png");
			bowlerImage = Image.createImage("/bowling.png");
			bowlerImage1 = Image.createImage("/bowling1.png");
			wicketsImage = Image.createImage("/wickets.png");
			outmanImage = Image.createImage("/outman.png");
			duckImage = Image.createImage("/duckout.png");
		  	fieldmanImage = Image.createImage("/field1.png");
			fieldmanImage1 = Image.createImage("/field2.png");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Each pass handles the current state and then requests a repaint. The only pauses are the
	 * sleeps inside each state's work.
	 */
	public void run()
	{
		while(running)
		{
			try
			{
				switch (gameState)
				{
					// The in-play state. All per-frame game logic runs on this
					// thread while active.
					case s_play:
						if(active)
						{
						// stopMusic runs on every pass of play, so the menu tune stops as soon as
						// a game is active.
						stopMusic();
						// The duck animation moves duckman right 10 px a frame. It runs only after
						// takeWicket marks an out on the first ball since the last wicket.
						if (duckOut && !paused)
						{
							outman.setVisible(true);
							bsmn.setVisible(false);
							duckman.nextFrame();
							duckman.move(10, 0);
							repaint();
						}
						// Once duckman passes the right edge, it is parked at the bottom centre
						// for the next duck.
						if (duckman.getX()>getWidth())						
						{
								duckOut=false;
								duckman.setPosition(getWidth()/2,getHeight()-duckImage.getHeight());
						}
						
						//Targets pop up during the first seconds and hide afterwards
						if(seconds>0&&seconds<10)
						{
							// Normal levels show only the target (and on levels 4 and 9 the
							// bonus), stepping its frame toward 0 with a 50 ms pause. Levels 5 and
							// 10 show the whole board.
							if(currentLevel!=5&&currentLevel!=10)
							{
								((Sprite)targetList.elementAt(target)).setVisible(true);
								if(((Sprite)targetList.elementAt(target)).getFrame()>0)
								{
									((Sprite)targetList.elementAt(target)).prevFrame();
									repaint();
									sleepFor(50);
								}
								if(currentLevel==4||currentLevel==9)
								{
									((Sprite)bonusList.elementAt(bonus)).setVisible(true);
									if(((Sprite)bonusList.elementAt(bonus)).getFrame()>0)
									{
										((Sprite)bonusList.elementAt(bonus)).prevFrame();
										repaint();
										sleepFor(50);
									}
								}
							}
							else
							{
								for(int i=0;i<targetCount;i++)
								{
									((Sprite)targetList.elementAt(i)).setVisible(true);
									if(((Sprite)targetList.elementAt(i)).getFrame()>0)
									{
										((Sprite)targetList.elementAt(i)).prevFrame();
										repaint();
										sleepFor(10);
									}
								}
							}
						}
						else if(currentLevel!=5&&currentLevel!=10)
						{
							// Outside seconds 1 to 9 the target is hidden, and one still at frame
							// 0 first steps to frame 1.
							if(((Sprite)targetList.elementAt(target)).getFrame()==0
									&&((Sprite)targetList.elementAt(target)).getFrame()<3)
							{
								((Sprite)targetList.elementAt(target)).nextFrame();
								repaint();
								sleepFor(50);
							}
							((Sprite)targetList.elementAt(target)).setVisible(false);
							if(currentLevel==4||currentLevel==9)
							{
								if(((Sprite)bonusList.elementAt(bonus)).getFrame()==0
										&&((Sprite)targetList.elementAt(target)).getFrame()<3)
								{
									((Sprite)bonusList.elementAt(bonus)).nextFrame();
									sleepFor(20);
								}
								((Sprite)bonusList.elementAt(bonus)).setVisible(false);
							}
						}
						else
						{
							for(int i=0;i<targetCount;i++)
							{
								if(((Sprite)targetList.elementAt(target)).getFrame()==0
										&&((Sprite)targetList.elementAt(target)).getFrame()<3)
								{
									((Sprite)targetList.elementAt(target)).nextFrame();
									repaint();
									sleepFor(50);
								}
								((Sprite)targetList.elementAt(i)).setVisible(false);
							}
						}
											
						// At second 13 a new target is chosen, and on the bonus levels bonusCounts flips
						// at random. bonusCounts decides whether the bonus fielder or the plain target
						// must be hit. Levels 5 and 10 also reload a fresh board.
						if(seconds==13)
						{
						// Levels 5 and 10 rebuild the board at second 13: stopTimer, then
						// startLevel, which starts a fresh timer and resets seconds.
						if(currentLevel==5||currentLevel==10)
						{
								stopTimer();
								startLevel();
						}
												
								// target is picked anew on every level here.
								target=Math.abs(rand.nextInt()%targetCount);
								if(currentLevel==4||currentLevel==9)
								{
										bonus=Math.abs(rand.nextInt()%targetCount);
										//Choose a different fielder for both tasks
										if(target==bonus)
										{
											if(target==0)
											{
												bonus=target+1;
											}
											else if(target==(targetCount-1))
											{
												bonus=target-1;
											}
											else
											{
												bonus=target+1;
											}
										}
								// bonusRoll is 0 or 1, a coin flip for which fielder counts this
								// round.
								bonusRoll=Math.abs(rand.nextInt()%2);
								if(bonusRoll>0)
								bonusCounts=true;
								else
								bonusCounts=false;
							}
						// Resetting to 0 starts the next 13-second cycle: targets are up for
						// seconds 1 to 9 and hidden from 10.
						seconds=0;
						}
						// Catches a count that skipped past 13, for example when the timer ticks
						// during a long animation.
						if(seconds>13)
						seconds=0;
						
							// An air swing plays the four batsman frames with 1 ms pauses, then
							// returns the pose to frame 0.
							if(swingMiss)
							{ 
						for(int c=0;c<4;c++)
						{	bsmn.setFrame(c);
							repaint();
							sleepFor(1);
						}
							bsmn.setFrame(0);
							repaint();
							swingMiss=false;
						}
						
						// Plays the three bowler frames directly, then hands over to the delivery
						// loop by setting ballInPlay and ballMoving.
						if(bowlStart)
						{
							// The bowler frames are drawn directly with drawGame and flushGraphics
							// rather than through repaint, so each one shows at once.
							for(int i=0;i<3;i++)
							{
								bowlman.setFrame(i);
								bowlman1.setFrame(i);
								drawGame(g);
								flushGraphics();
							}
								bowlStart=false;
								ballInPlay=true;
								ballMoving=true;
						}
						
						if(ballInPlay)
						{	
							// The delivery walks through deliveryX/Y. Leaving play through the
							// menu or hideNotify clears active, which stops the walk and returns
							// the ball to the bowler.
							for(int i=0;i<deliveryX.length;i++)
									{
										if(ballMoving)
										{				
											ball.setVisible(true);
											ball.setPosition(deliveryX[i],deliveryY[i]);
											repaint();
											sleepFor(100);
											if(!active)
											{
												ball.setPosition(bowlerX,bowlingY);
												break;
											}
										}
									
									// While swinging, each loop step advances the bat one frame
									// and tests the ball against the batsman's bounding box, since
									// collidesWith gets pixelLevel false. Once the bat has passed
									// frame 3 without contact, the swing ends.
									if(swinging)
									{	if(bsmn.getFrame()<4)
										{
												bsmn.nextFrame();
										
												repaint();
											
												sleepFor(50);
											
											if(ball.collidesWith(bsmn,false))
											{
												ballMoving=false;
													
												// Resetting i after contact restarts the walk. ballMoving
												// is now false, so the ball is not moved again.
												i=0;
												
												// Only one of shotLeft, shotStraight and shotRight is set per swing.
												// The value passed maps to left, straight or right.
												if(shotLeft||shotStraight||shotRight)
												{
													if(shotLeft)
													{
														check(1);
														shotLeft=false;													
													}
													if(shotStraight)
													{
														check(2);
														shotStraight=false;													
													}
													if(shotRight)
													{
														check(3);
														shotRight=false;
													}
												}
											}
											else if(bsmn.getFrame()<3&&batsmanOut)
											{	swinging=false;
												bsmn.nextFrame();
											}	
									}
									else if(bsmn.getFrame()>3)
									swinging=false;
								}
							}
														
						// Reached after the last delivery point, whether or not the ball was hit.
						ballInPlay=false; 
						}
						
					// A ball left at ring+10 or lower has gone past the batsman without being hit
					// back and costs a wicket. playShot returns the ball to the bowler, so a hit
					// never triggers this.
					if(ball.getY()>=ring+10)
					{	swinging=false;
						ballMoving=false;
						ball.setPosition(bowlerX,bowlingY);
						takeWicket();						
					}
					
						// The dismissed batsman walks off to the right. He reappears from the
						// left, then takes his place at the crease again once he passes
						// batsmanX-10.
						if(batsmanOut&&!popUp)
						{       
							outman.setVisible(true);
							bsmn.setVisible(false);
							if(!paused)
							{
								ballInPlay=false;
								// With outUp false the walk uses frames 4-6 at 5 px a step, and
								// with outUp true it uses frames 0-2 at 10 px a step. Each step
								// waits 150 ms.
								if(outUp){
									outman.nextFrame();
									outman.move(10, 0);
									if (outman.getFrame()==3)
									outman.setFrame(0);
								}
								else{
									outman.nextFrame();

									outman.move(5, 0);
									if (outman.getFrame()==7)
									outman.setFrame(4);

								}
								repaint();
								sleepFor(150);
								if (outman.getX()>getWidth())						
								{	outman.setFrame(0);
									// Re-entering a quarter screen width left of the edge sets
									// outUp. That switches to the return frames and enables the
									// end check below.
									outman.setPosition(-getWidth()/4,batsmanY);
									outUp=true;
								}
								
								// The two fielders, which takeWicket raised, drop back to their
								// rest spots once the walker passes the middle.
								if (outman.getX()>getWidth()/2 +20)
								{	
									fieldman.setFrame(0);
									fieldman.setPosition(fieldmanX,fieldmanY);
									repaint();
								}
								
								if (outman.getX()>getWidth()/2 +10)
								{
									
									fieldman1.setFrame(0);
									fieldman1.setPosition(fieldmanX1,fieldmanY1);
									repaint();
								}
								
								if (outman.getX()>batsmanX-10 && outUp)						
								{
									outman.setVisible(false);
									bsmn.setFrame(0);
									bsmn.setVisible(true);
									batsmanOut=false;
									outUp=false;
								}
							}
                        }
											
						// Clearing boardLoads makes startLevel run the full reset in restartNow
						// for the next level. active stays false while the overlay shows, so paint
						// does not draw the game over it.
						if (trgtLeft<=0&&currentLevel!=10)
						{	
							currentLevel++;
							boardLoads=0;
							active=false;
							drawLevelComplete();
							sleepFor(1000);
							active=true;
							startLevel();
						}						
						else if (trgtLeft<=0&&currentLevel==10)
						{	
							// menuRow points at New Game after a finished game, and the 1 s sleep
							// keeps the overlay up.
							menuRow=s_play;
							menuOn=true;
							active=false;
							drawYouWon();
							sleepFor(1000);
							active=true;
							gameState=s_menu;
						}
					    // 30 deliveries are five overs of six, matching the /5.0 that drawGame
					    // shows.
					    if (ballsBowled>=30)
						{	
							menuRow=s_play;
							menuOn=true;
							active=false;
							drawYouLost();
							sleepFor(1000);
							active=true;
							gameState=s_menu;
							repaint();
						}

						// Running out of wickets ends the game the same way as running out of
						// balls.
						if (wicketsLeft<=0)
						{	
							menuRow=s_play;
							menuOn=true;
							active=false;
							drawYouLost();
							sleepFor(1000);
							active=true;
							gameState=s_menu;
							repaint();
						}
						}							
					break;
					
					case s_setup:
						// The logo shows for 1.5 s, painted by drawSetup.
						Thread.sleep(1500);
						gameState=s_splash;
					break;

					case s_splash:
						// The splash shows for 1 s, then the menu.
						Thread.sleep(1000);
						gameState=s_menu;
					break;
					default:
					break;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			repaint();

		}
	}

	//This is the screen when a level is complete
	private void drawLevelComplete()
	{
		try
		{
			drawGame(g);
			// The overlay sits menuTop (50) px below centre.
			g.drawImage(Image.createImage("/levelcomp.png"),getWidth()/2,getHeight()/2+menuTop,Graphics.HCENTER|Graphics.VCENTER);
			flushGraphics();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void drawYouWon()
	{
		try
		{
			drawGame(g);
			g.drawImage(Image.createImage("/you-won.png"),getWidth()/2,getHeight()/2+menuTop,Graphics.HCENTER|Graphics.VCENTER);
			flushGraphics();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void drawYouLost()
	{
		try
		{
			drawGame(g);
			g.drawImage(Image.createImage("/you-lost.png"),getWidth()/2,getHeight()/2+menuTop,Graphics.HCENTER|Graphics.VCENTER);
			flushGraphics();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void drawOut()
	{
		try
		{
			drawGame(g);
			g.drawImage(Image.createImage("/out.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			flushGraphics();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//The batsman is out: lose a wicket and walk off
	private void takeWicket()
	{
		// Every dismissal comes here: from run() when the ball passes the batsman, and from check
		// when a swing meets the ball outside every zone.
		ball.setPosition(bowlerX,bowlingY);
		ball.setVisible(false);
		// Advances one bat frame so the swing looks complete.
		if(bsmn.getFrame()<4)
		{
			bsmn.nextFrame();
			sleepFor(50);
			repaint();
		}
		// canBowl stays false for the whole dismissal, so neither the fire key nor the bowl touch
		// can start a delivery until this method ends.
		canBowl=false;
		bowlStart=false;
		ballInPlay=false;
		ballMoving=false;
		playOver();
		bowlman.setFrame(0);
		bowlman1.setFrame(0);
		repaint();
		wicketsLeft--;
		// The wicket sheet's four frames are drawn directly, 50 ms apart.
		for(int i=0;i<4;i++)
		{
			wickets.setFrame(i);
			sleepFor(50);
			drawGame(g);
			flushGraphics();
		}
		// active is false while drawOut shows for 500 ms, so paint leaves the overlay alone and
		// play input is ignored.
		active=false;
		drawOut();
		sleepFor(500);
		active=true;
		ball.setVisible(false);
		outman.setVisible(true);
		bsmn.setVisible(false);
		outman.setFrame(4);
		repaint();
		wickets.setFrame(0);
		ballInPlay=false;
		// batsmanOut starts the walk-off animation in run() and keeps keys and touches from
		// bowling until the walk ends.
		batsmanOut=true;
		// Both fielders go to frame 2 and are raised by fieldLift. run() puts them back as the
		// walker passes mid-screen.
		fieldman.setFrame(2);
		fieldman.setPosition(fieldmanX,fieldmanY-fieldLift);
		repaint();
		fieldman1.setFrame(2);
		fieldman1.setPosition(fieldmanX1,fieldmanY1-fieldLift);
		repaint();
		// bowlCount 1 means the wicket fell on the first ball since the last wicket or level
		// start. That is a duck, animated in run().
		if(bowlCount==1)
			duckOut=true;
		bowlCount=0;
		if(wicketsLeft!=1&&wicketsLeft!=3&&wicketsLeft!=7&&wicketsLeft!=9)
		{
			if(wicketsLeft==0||wicketsLeft==2||wicketsLeft==6||wicketsLeft==8)
			{
				bsmn.setTransform(Sprite.TRANS_NONE);
				repaint();
				bsmn.setPosition(batsmanX,batsmanY);
			}
		}
		else
		{
			bsmn.setTransform(Sprite.TRANS_MIRROR);
			bsmn.setPosition(batsmanX+mirrorShift,batsmanY);
		}
		if(ballsBowled>=6&&(ballsBowled<12||ballsBowled>=18)&&ballsBowled<24)
		{
			bowlman1.setVisible(true);
			bowlman.setVisible(false);
		}
		else
		{
			bowlman.setVisible(true);
			bowlman1.setVisible(false);
		}
		canBowl=true;
	}

	//Decides which target zone the shot reaches from the ball height at the swing
	private void check(int shot)
	{
		// Advances one bat frame first, so the contact pose shows before the zone is decided.
		if(bsmn.getFrame()<4)
		{
			bsmn.nextFrame();
			repaint();
			sleepFor(50);
		}
		// The shot flags, still set when run() calls this, choose the branch. Example on levels
		// 1-5, shooting left: swingY 218 to 299 goes to zone 1, 300 to 323 to zone 4, and anything
		// else is a wicket.
		if(currentLevel<6)
		{
			if(shotLeft)
			{
				if(swingY>=deliveryY[1]&&swingY<deliveryY[4])
					playShot(1);
				else if(swingY>=deliveryY[4]&&swingY<deliveryY[5])
					playShot(4);
				else
					takeWicket();
			}
			else if(shotStraight)
			{
				// Straight and right use the same ranges: 150 to 299 gives the upper-row zone and
				// 300 to 350 the lower row.
				if(swingY>=deliveryY[0]&&swingY<deliveryY[4])
					playShot(2);
				else if(swingY>=deliveryY[4]&&swingY<deliveryY[6])
					playShot(5);
				else
					takeWicket();
			}
			else if(shotRight)
			{
				if(swingY>=deliveryY[0]&&swingY<deliveryY[4])
					playShot(3);
				else if(swingY>=deliveryY[4]&&swingY<deliveryY[6])
					playShot(6);
				else
					takeWicket();
			}
		}
		else if(shotLeft)
		{
			// Levels 6-10 use the derived heights with strict bounds. For a 400-pixel screen,
			// shooting left: swingY 223-274 gives zone 1, 276-326 zone 4 and 328-356 zone 7. A
			// value exactly on a boundary, such as 275, falls through to a wicket.
			if(swingY>halfCircle-20&&swingY<circle-20)
				playShot(1);
			else if(swingY>circle-20&&swingY<ring-20)
				playShot(4);
			else if(swingY>ring-20&&swingY<ring+10)
				playShot(7);
			else
				takeWicket();
		}
		else if(shotStraight)
		{
			if(swingY>halfCircle-20&&swingY<circle-20)
				playShot(2);
			else if(swingY>circle-20&&swingY<ring-20)
				playShot(5);
			else if(swingY>ring-20&&swingY<ring+10)
				playShot(8);
			else
				takeWicket();
		}
		else if(shotRight)
		{
			if(swingY>halfCircle-20&&swingY<circle-20)
				playShot(3);
			else if(swingY>circle-20&&swingY<ring-20)
				playShot(6);
			else if(swingY>ring-20&&swingY<ring+10)
				playShot(9);
			else
				takeWicket();
		}
		repaint();
		sleepFor(500);
		// Clearing ballInPlay lets the next fire press bowl.
		ballInPlay=false;
	}

	//Moves the ball to the given zone and scores it against the targets there
	private void playShot(int zone)
	{
		// The ball follows the five points of the chosen path, 10 ms apart, then jumps to the
		// zone's spot.
		for(int i=0;i<rightShotX.length;i++)
		{
			if(shotRight)
				ball.setPosition(rightShotX[i],rightShotY[i]);
			else if(shotStraight)
				ball.setPosition(straightShotX[i],straightShotY[i]);
			else if(shotLeft)
				ball.setPosition(leftShotX[i],leftShotY[i]);
			repaint();
			sleepFor(10);
		}
		// Uses the same offset as the fielders: on levels 1-5, zone 1 lands on index 3 (32,75) and
		// zone 6 on index 8 (154,125).
		if(currentLevel<6)
			ball.setPosition(targetX[zone-1+3],targetY[zone-1+3]);
		else
			ball.setPosition(targetX[zone-1],targetY[zone-1]);
		repaint();
		sleepFor(10);
		// fieldman1 shows frame 1 while the ball is out and goes back to frame 0 at the end.
		fieldman1.setFrame(1);
		repaint();
		if(currentLevel!=4&&currentLevel!=9)
		{
			if(currentLevel!=5&&currentLevel!=10)
			{
				// A hit counts only when the zone is the target and the target is still visible,
				// and seconds=10 then ends the pop-up at once. Any other zone plays the miss
				// sound.
				if(target==zone-1)
				{
					ball.setVisible(false);
					if(((Sprite)targetList.elementAt(zone-1)).isVisible())
					{
						repaint();
						((Sprite)targetList.elementAt(zone-1)).setFrame(3);
						repaint();
						playPlus();
						scr+=10;
						seconds=10;
						trgtLeft--;
						sleepFor(1000);
						((Sprite)targetList.elementAt(zone-1)).setVisible(false);
						repaint();
					}
				}
				else
				{
					playMinus();
				}
			}
			else if(Integer.parseInt(String.valueOf(inTxtBuffer.charAt(zone)))==target&&((Sprite)targetList.elementAt(zone-1)).isVisible())
			{
				// The digit at inTxtBuffer index zone is the image of the sprite at zone-1,
				// because the list was filled from index 1. It must equal target, the image shown
				// in the icon. For zone 2, for example, the second digit read is compared.
				repaint();
				scr+=10;
				((Sprite)targetList.elementAt(zone-1)).setFrame(3);
				repaint();
				playPlus();
				sleepFor(1000);
				for(int i=0;i<targetCount;i++)
				{
					((Sprite)targetList.elementAt(i)).setVisible(false);
					repaint();
				}
				seconds=10;
				trgtLeft--;
			}
			else
			{
				// A miss on levels 5 and 10 also hides the whole board and ends the window.
				playMinus();
				for(int i=0;i<targetCount;i++)
				{
					((Sprite)targetList.elementAt(i)).setVisible(false);
					repaint();
				}
				seconds=10;
			}
		}
		else
		{
			// On levels 4 and 9, bonusCounts decides which fielder counts. Hitting the other one, while
			// it is showing, costs a wicket.
			if(bonus==zone-1&&((Sprite)bonusList.elementAt(zone-1)).isVisible())
			{
				if(bonusCounts)
				{
					((Sprite)bonusList.elementAt(zone-1)).setFrame(3);
					repaint();
					playPlus();
					scr+=10;
					trgtLeft--;
					sleepFor(1000);
					((Sprite)bonusList.elementAt(zone-1)).setVisible(false);
					repaint();
					((Sprite)targetList.elementAt(zone-1)).setVisible(false);
					repaint();
				}
				else
				{
					playMinus();
					((Sprite)targetList.elementAt(zone-1)).setVisible(false);
					repaint();
					((Sprite)bonusList.elementAt(zone-1)).setVisible(false);
					repaint();
					wicketsLeft--;
				}
			}
			// Both checks run for every shot on levels 4 and 9. target and bonus never share an
			// index, so at most one of them applies.
			if(target==zone-1&&((Sprite)targetList.elementAt(zone-1)).isVisible())
			{
				if(!bonusCounts)
				{
					((Sprite)targetList.elementAt(zone-1)).setFrame(3);
					repaint();
					playPlus();
					scr+=10;
					trgtLeft--;
					sleepFor(1000);
					fielder.setVisible(false);
					repaint();
					((Sprite)targetList.elementAt(zone-1)).setVisible(false);
					repaint();
					((Sprite)bonusList.elementAt(zone-1)).setVisible(false);
					repaint();
				}
				else
				{
					playMinus();
					((Sprite)targetList.elementAt(zone-1)).setVisible(false);
					repaint();
					((Sprite)bonusList.elementAt(zone-1)).setVisible(false);
					repaint();
					wicketsLeft--;
				}
			}
			// Any shot on these levels ends the pop-up window.
			seconds=10;
		}
		// Resets for the next ball: the ball goes back to the bowler, the bowler and batsman
		// return to frame 0, and the fielders return to rest after half-second pauses.
		sleepFor(100);
		ball.setVisible(false);
		repaint();
		ball.setPosition(bowlerX,bowlingY);
		bsmn.setFrame(0);
		bowlman.setFrame(0);
		bowlman1.setFrame(0);
		repaint();
		sleepFor(500);
		fieldman.setFrame(0);
		fieldman.setPosition(fieldmanX,fieldmanY);
		repaint();
		sleepFor(500);
		fieldman1.setFrame(0);
		fieldman1.setPosition(fieldmanX1,fieldmanY1);
		repaint();
		ballInPlay=false;
		swinging=false;
		// The bowler swap is repeated as in startLevel, since ballsBowled may have crossed into a
		// new over.
		if(ballsBowled>=6&&(ballsBowled<12||ballsBowled>=18)&&ballsBowled<24)
		{
			bowlman1.setVisible(true);
			bowlman.setVisible(false);
		}
		else
		{
			bowlman.setVisible(true);
			bowlman1.setVisible(false);
		}
	}
	
	/**
	 * An interruption is printed and ignored, so the pause may end early.
	 */
	private void sleepFor(int value)
	{
		try
		{
			Thread.sleep(value);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Called on the UI thread after each repaint request. Besides drawing, the s_start and s_exit
	 * cases change state or quit.
	 */
	public void paint(Graphics g)
	{
		switch(gameState)
		{
			// A game paused through the menu (active false) simply resumes. Otherwise this is
			// Continue from a saved record, and the fields are read in the order hideNotify and
			// exitGame write them: level, score, balls bowled, remaining targets, wickets.
			case s_start:
					paused=false;
					if(!active)
					{
						active=true;
						// Resuming restarts the Timer that the menu key stopped.
						startTimer();
						gameState=s_play;
						break;
					}
						// The game thread waits until the level is built.
						active=false;
						gameState=s_play;
						savedLevel=true;
						//Resume the saved game
						currentLevel=Integer.parseInt(String.valueOf(savedVector.elementAt(0)));
						scr=Integer.parseInt(String.valueOf(savedVector.elementAt(1)));
						ballsBowled=Integer.parseInt(String.valueOf(savedVector.elementAt(2)));
						levelTargets=Integer.parseInt(String.valueOf(savedVector.elementAt(3)));
						wicketsLeft=Integer.parseInt(String.valueOf(savedVector.elementAt(4)));
						// Emptying savedVector hides Continue from the menu from now on.
						savedVector.removeAllElements();
						startLevel();
						active=true;
			break;
			case s_play:
			try 
					{
					
					// Skipped while active is false, so a flushed overlay or a half-built level is
					// not drawn over.
					if(active)	
						drawGame(g);
					if(paused)
					{
						g.drawImage(Image.createImage("/pause.png"),getWidth()/2,getHeight()/2+menuTop,Graphics.HCENTER|Graphics.VCENTER);	
					}
					// The exit prompt from hideNotify. "No" at bottom left maps to the star key
					// and the left touch, and "yes" at bottom right maps to the pound key and the
					// right touch.
					if(popUp)
					{
						paused=false;
						drawGame(g);
						
						g.drawImage(Image.createImage("/exit.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
						g.drawImage(Image.createImage("/no.png"),0,getHeight(),Graphics.LEFT|Graphics.BOTTOM);
						g.drawImage(Image.createImage("/yes.png"),getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
                    }
					}
					catch(Exception ex)
					{ex.printStackTrace();}
					break;
					
			case s_help:
					drawHelp(g);
			break;
			case s_sound:
					drawSound(g);
			break;
			case s_about:
					drawAbout(g);
			break;
			case s_exit:
					exitGame();
			break;
			case s_setup:
					drawSetup(g);
			break;
			case s_splash:
					drawSplash(g);
			break;
			case s_menu:
					// playMusic runs on each menu paint.
					playMusic();
					drawMenu(g);
				break;
			default:
				break;
		}
	}
			
	/**
	 * Called when the canvas leaves the screen. During play it freezes the game behind the exit
	 * prompt and saves the five fields in the order paint's s_start case reads them.
	 */
	protected void hideNotify()
	{
		try
		{
			stopMusic();
			if(gameState==s_play)
			{
				paused=false;
				popUp=true;
				active=false;
				stopTimer();
				// The last save is dropped first, so the store holds only the newest one.
				saveRecord.openStore("Game Name");
				saveRecord.closeStore();
				saveRecord.deleteStore("Game Name");
				saveRecord.openStore("Game Name");
				saveRecord.addRecord(String.valueOf(currentLevel));
				saveRecord.addRecord(String.valueOf(scr));
				saveRecord.addRecord(String.valueOf(ballsBowled));
				saveRecord.addRecord(String.valueOf(trgtLeft));
				saveRecord.addRecord(String.valueOf(wicketsLeft));
				saveRecord.closeStore();			
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void drawSetup(Graphics g)
	{
		try
		{
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(Image.createImage("/logo.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void drawSplash(Graphics g)
	{
		try
		{
			g.drawImage(Image.createImage("/splash.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
        
	/**
	 * Menu rows are SPACE px apart, starting TOP px down, and are anchored to the right edge.
	 */
	int TOP = 100;  
	int SPACE = 45;
	private void drawMenu(Graphics g) 
	{
		try 
		{
			g.drawImage(Image.createImage("/bg.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(Image.createImage("/title.png"),getWidth()/2,0,Graphics.HCENTER|Graphics.TOP);
			g.drawImage(Image.createImage("/bot.png"),getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);

			g.setColor(0, 0, 0);
			 //Without a saved game the Continue item is hidden
			 if(menuOn&&savedVector.size()<=0)
			{       
				for (int i = 1; i < menuText.length; i++)
				{
 	                g.drawImage(Image.createImage("/menu/img"+i+".png"),getWidth(),TOP+SPACE*i,Graphics.RIGHT|Graphics.TOP);
				}
			}	
			else
			{
				for (int i = 0; i < menuText.length; i++)
				{
	                g.drawImage(Image.createImage("/menu/img"+i+".png"),getWidth(),TOP+SPACE*i,Graphics.RIGHT|Graphics.TOP);
				}
				
			}	
 	        // The highlight for menuRow is image menuRow+5, drawn at the position of item
 	        // menuRow-1. New Game (2), for example, uses /menu/img7.png at y=100-45+90=145.
 	        g.drawImage(Image.createImage("/menu/img"+ (menuRow +5) +".png"),getWidth(),(TOP- SPACE)+(SPACE*menuRow),Graphics.RIGHT|Graphics.TOP);
 	        g.drawImage(Image.createImage("/menu/img"+ (menuRow +5) +".png"),getWidth(),(TOP- SPACE)+(SPACE*menuRow),Graphics.RIGHT|Graphics.TOP);
  
		g.drawImage(starImage,getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
		g.drawImage(upImage,getWidth()/2,0,Graphics.HCENTER|Graphics.TOP);
		g.drawImage(downImage,getWidth()/2,getHeight()-downImage.getHeight(),Graphics.HCENTER|Graphics.TOP);

			// Asks for another paint, so the menu keeps redrawing while gameState is s_menu.
			repaint();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void drawHelp(Graphics g) 
	{
		try 
		{
			g.drawImage(Image.createImage("/helpbg.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);			
			g.drawImage(Image.createImage("/help.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);			
			g.drawImage(Image.createImage("/menu.png"),getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

		private void drawSound(Graphics g) 
	{
		try 
		{
			g.drawImage(Image.createImage("/helpbg.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);			
			g.drawImage(Image.createImage("/sound.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);			
			g.drawImage(Image.createImage("/no.png"),0,getHeight(),Graphics.LEFT|Graphics.BOTTOM);
			g.drawImage(Image.createImage("/yes.png"),getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

		private void drawAbout(Graphics g) 
	{
		try 
		{
			g.drawImage(Image.createImage("/helpbg.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);			
			g.drawImage(Image.createImage("/about.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);			
			g.drawImage(Image.createImage("/menu.png"),getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Saves only when called during play and past level 1, then closes the MIDlet. From the menu's
	 * Exit row gameState is s_exit, so nothing is written.
	 */
	private void exitGame()
	{
		try {
		
			stopMusic();
			if(gameState==s_play)
			{
				stopTimer();
				saveRecord.openStore("Game Name");

				if(currentLevel>1)
				{
					saveRecord.addRecord(String.valueOf(currentLevel));				
					saveRecord.addRecord(String.valueOf(scr));
					saveRecord.addRecord(String.valueOf(ballsBowled));
					saveRecord.addRecord(String.valueOf(trgtLeft));
					saveRecord.addRecord(String.valueOf(wicketsLeft));
				}
				
				saveRecord.closeStore();
			}
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		}				
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	int iconLift=55;
	
	/**
	 * Draws one full game frame: background, targets, bonus fielders and target icon, the players,
	 * then the HUD and control arrows. Both paint and the game thread call it.
	 */
	private void drawGame(Graphics g)
	{
		
		try
		{
	    g.setFont(fnt);
		g.drawImage(Image.createImage("/bg.png"),getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
		
		// Levels 6 to 10 overlay /bg1.png at (bg1X, bg1Y).
		if(currentLevel>5)		
		g.drawImage(Image.createImage("/bg1.png"),bg1X,bg1Y,Graphics.TOP|Graphics.LEFT);
			
		for(int i=0;i<targetList.size();i++)
			{	
				((Sprite)targetList.elementAt(i)).paint(g);			
			}
			
	if(currentLevel==4||currentLevel==9)
		{
				for(int i=0;i<bonusList.size();i++)
				{				
					((Sprite)bonusList.elementAt(i)).paint(g);
			 	}

			// On levels 4 and 9 the icon shows which fielder counts this round, /img1.png when
			// bonusCounts is set and /img0.png otherwise, while seconds is below 10.
			if(seconds<10&&!batsmanOut)
				{
					if(bonusCounts)
					currentImage=Image.createImage("/img1.png");
					else
					currentImage=Image.createImage("/img0.png");
					
					g.drawImage(currentImage,getWidth()-(currentImage.getWidth()/4),getHeight()-iconLift,0);
				}
		}
		
		// On levels 5 and 10, target is an image number rather than a spot. It is picked on paints
		// while seconds is 10, and /img/img<target>.png shows for seconds 0 to 4.
		if(currentLevel==5||currentLevel==10)
		{
			if(seconds==10)
				pickTarget=true;
			if(pickTarget)
			{
				target=Math.abs(rand.nextInt()%targetCount);
				pickTarget=false;
			}
			if(seconds<5&&!pickTarget&&!batsmanOut)
			{	
				currentImage=Image.createImage("/img/img"+target+".png");
					g.drawImage(currentImage,getWidth()-(currentImage.getWidth()/4),getHeight()-iconLift,0);
			}
		}			
				
			bowlman.paint(g);
			bowlman1.paint(g);
			ball.paint(g);

						
			fieldman.paint(g);
			fieldman1.paint(g);
		
		// Either the standing batsman or the walking one is drawn, never both.
		if(!batsmanOut)
		{
			bsmn.paint(g);
		}
		else
		{
			outman.paint(g);
		}
		
		wickets.paint(g);
		
		if(duckOut)
		duckman.paint(g);
	
		g.drawImage(levelImage,20,0,0);

	    g.drawString(":"+currentLevel,levelImage.getWidth()+23,-2,0);
		
		g.drawImage(scoreImage,(2*levelImage.getWidth())+10,getHeight()-scoreImage.getHeight(),Graphics.TOP|Graphics.LEFT);
		
		g.drawString(":"+scr, (3*levelImage.getWidth())+15 ,getHeight()-scoreImage.getHeight()-3,0);
		
		g.drawImage(oversImage,getWidth()-105,0,0);
		
	    // Overs show as completed overs and balls: ballsBowled 14 shows 2.2/5.0.
	    g.drawString(" : "+ballsBowled/6+"."+ballsBowled%6+"/5.0", getWidth()-70,-2,0);
	
		g.drawImage(targetImage,10,getHeight()-targetImage.getHeight()-menuImage.getHeight(),0);
		
	    g.drawString(" : "+trgtLeft ,targetImage.getWidth()+10,getHeight()-targetImage.getHeight()-menuImage.getHeight()-2,0);
		
		g.drawImage(wicketImage,getWidth()-(3*wicketImage.getWidth()/2)-20,getHeight()-wicketImage.getHeight()-menuImage.getHeight(),0);
		
	    g.drawString(" : "+wicketsLeft ,getWidth()-wicketImage.getWidth()+5,getHeight()-wicketImage.getHeight()-menuImage.getHeight()-2,0);
		
		g.drawImage(upImage,getWidth()/2,0,Graphics.HCENTER|Graphics.TOP);
		g.drawImage(rightImage,getWidth(),getHeight()/2,Graphics.RIGHT|Graphics.VCENTER);
		g.drawImage(leftImage,0,getHeight()/2,Graphics.LEFT|Graphics.VCENTER);
	     
	    g.drawImage(starImage,getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
	    g.drawImage(Image.createImage("/menu.png"),0,getHeight(),Graphics.LEFT|Graphics.BOTTOM);

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
/**
 * Keypad handling: 5 or fire bowls; 2, 4 and 6 (or up, left and right) swing; star opens the menu
 * or answers no; pound answers yes. The help and about screens leave on fire, 5 or pound.
 */
protected void keyPressed(int keyCode)
	{
	    
		int gameAction = getGameAction(keyCode);
		switch (gameState)
		{ 	
			case s_play:
			
				if(active)
				{
						
						// A delivery needs canBowl, no walk-off in progress and no ball already in
						// play.
						if((keyCode==Canvas.KEY_NUM5||gameAction==Canvas.FIRE)&&canBowl&&!batsmanOut&&!ballInPlay)
						{
							ball.setPosition(bowlerX,bowlingY);
							fieldman.setFrame(0);
							repaint();
							fieldman1.setFrame(0);
							repaint();
							
							shotLeft=false;
							shotStraight=false;
							shotRight=false;
							
							bowlCount++;
							ballsBowled++;
														
							ball.setPosition(bowlerX,bowlingY);
							// The ball starts at the first delivery point, and run() animates it
							// once it sees bowlStart.
							ball.setPosition(deliveryX[0],deliveryY[0]);

							bsmn.setFrame(0);
							
							if(!shotLeft&&!shotStraight&&!shotRight&&!bowlStart)	
							bowlStart=true;
						}
						
					// Swing keys record the ball's current height in swingY, which check later
					// maps to a zone.
					if(ballInPlay)
					{	
						if((keyCode == Canvas.KEY_NUM4||gameAction==Canvas.LEFT))
						{							
							swingY=ball.getY();							
							swinging=true;
							shotLeft=true;
							bsmn.setFrame(0);
							fieldman.setFrame(1);
							repaint();
						}
						
						if(keyCode==Canvas.KEY_NUM2||gameAction==Canvas.UP)
						{							
							swingY=ball.getY();							
							swinging=true;
							shotStraight=true;
							bsmn.setFrame(0);
							fieldman.setFrame(1);
							repaint();
						}
						
						if(keyCode==Canvas.KEY_NUM6||gameAction==Canvas.RIGHT)						
						{							
							swingY=ball.getY();							
							swinging=true;
							shotRight=true;
							bsmn.setFrame(0);
							fieldman.setFrame(1);
							repaint();
						}
					}
					else if((keyCode ==Canvas.KEY_NUM2|| keyCode==Canvas.KEY_NUM4||keyCode==Canvas.KEY_NUM6) && !swingMiss)
					{	
						// A swing with no ball in play is an air swing. Clearing bowlStart also
						// drops a delivery that was requested but not yet picked up by run().
						ballInPlay=false;
						bowlStart=false;
						swinging=false;
						swingMiss=true;
					}
				}
					
				// Star resumes play from the exit prompt, or else goes to the menu and stops the
				// Timer. Choosing Continue while active is false then resumes through paint's
				// s_start case.
				if (keyCode==Canvas.KEY_STAR)
				{
						try 
						{	
							if(popUp)
							{
							startTimer();
							ball.setVisible(false);
							bowlman.setFrame(0);
							repaint();
							popUp=false;
							active=true;
							}
								else {
									menuOn=false;
									stopTimer();
									active=false;
									gameState=s_menu;
								}
							} 
		
							catch (Exception e) 
							{
								e.printStackTrace();
							}
				}
				
				try 
				{					
					if (keyCode==Canvas.KEY_POUND&&popUp)
					{
						popUp=false;
						exitGame();
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			break;

			case s_help:
				if (gameAction == Canvas.FIRE||keyCode == Canvas.KEY_NUM5||keyCode == Canvas.KEY_POUND)
				{
					gameState=s_menu;				
				}
			break;

			case s_sound:
				if (keyCode == Canvas.KEY_POUND||gameAction == Canvas.FIRE)
				{
					soundOn=true;
					gameState=s_menu;				
				}
								
				if (keyCode == Canvas.KEY_STAR)
				{
					// stopMusic checks soundOn, so it must run before soundOn is cleared, or the
					// menu tune would keep playing.
					stopMusic();
					soundOn=false;
					gameState=s_menu;				
				}	
			break;

			case s_about:
				if (gameAction == Canvas.FIRE||keyCode == Canvas.KEY_NUM5||keyCode == Canvas.KEY_POUND)
				{
					gameState=s_menu;				
				}
			break;
			
			case s_menu:
				if (gameAction == Canvas.UP||keyCode == Canvas.KEY_NUM2)
				{	
					// Up wraps from the first shown row to Exit: row 2 without a save, row 1 with
					// one.
					if(menuOn&&savedVector.size()<=0)
				      {
							menuRow--;
							if (menuRow<s_play)
							menuRow=s_exit;
					  }	
					else
					{
							menuRow--;
							if (menuRow<s_start)
							menuRow=s_exit;
					}
				}	
				
				if (gameAction ==Canvas.DOWN||keyCode == Canvas.KEY_NUM8)
				{												
					// Down wraps from Exit back to the first shown row.
					if(menuOn&&savedVector.size()<=0)
				      {                
							if (menuRow>s_about)
							menuRow=s_play;
							else
							menuRow++;
					  }	
					else{			
					   		if (menuRow>s_about)
							menuRow=s_start;
							else
							menuRow++;
						}
				}
						
				if (gameAction == Canvas.FIRE||keyCode == Canvas.KEY_NUM5)
				{
					gameState=menuRow;
					if(menuRow==s_play)
					{	
						wicketsLeft=10;
						trgtLeft=5;
						ballsBowled=0;
						// active is cleared before startLevel, so run() and paint skip play until
						// the level is built.
						active=false;
						currentLevel=1;
						scr=0;
						boardLoads=0;
						// levelTargets gets a random value here, but restartNow then replaces it from
						// setLevelTargets, because boardLoads is 0 for a new game.
						levelTargets=Math.abs(rand.nextInt()%5)+1;
						startLevel();
						active=true;
				}
			}
			break;
			default:
			break;
	}
}

/**
 * Touch input mirrors keyPressed with image-sized hot spots. Bottom right bowls or answers yes,
 * and bottom left opens the menu or answers no. Bands 20 px around the middle of the left, top and
 * right edges swing.
 */
protected void pointerPressed(int x, int y)
{
		switch(gameState)
		{
		
			case s_play:
		
				if(active)
					{
							if( x>getWidth()-starImage.getWidth() && x<getWidth()
							 && y>getHeight()-starImage.getHeight() && y<getHeight() && canBowl&&!batsmanOut&&!ballInPlay)
						    {	
							ball.setPosition(bowlerX,bowlingY);
							fieldman.setFrame(0);
							repaint();
							fieldman1.setFrame(0);
							repaint();
							
							shotLeft=false;
							shotStraight=false;
							shotRight=false;
							
							bowlCount++;
							ballsBowled++;
														
							ball.setPosition(bowlerX,bowlingY);
							ball.setPosition(deliveryX[0],deliveryY[0]);

							bsmn.setFrame(0);
							
							if(!shotLeft&&!shotStraight&&!shotRight&&!bowlStart)	
							{
							bowlStart=true;
							// Only the touch path counts sixes, when the sixth ball is bowled.
							if(ballsBowled==6)
							{
							sixes++;
							}					
							soundMinus();
							}
							}
							
							  if(ballInPlay)
								{	
									// Left band: x below the star width plus 20 and y within 20 px
									// of mid-height. The straight and right bands are built the
									// same way around the top centre and the right edge.
									if( ( x>0 && x<starImage.getWidth()+20 ) && ( y>getHeight()/2-20 && y<getHeight()/2+20) )
									{							
										swingY=ball.getY();							
										swinging=true;
										shotLeft=true;
										bsmn.setFrame(0);
										fieldman.setFrame(1);
										repaint();
									}
									else if( ( x>(getWidth()/2)-20 && x<(getWidth()/2)+20 ) && ( y>0 && y<starImage.getHeight()+20) )
									{							
										swingY=ball.getY();							
										swinging=true;
										shotStraight=true;
										bsmn.setFrame(0);
										fieldman.setFrame(1);
										repaint();
									}
									else if( ( x>(getWidth()-starImage.getWidth())-30 && x<getWidth() ) && (y>getHeight()/2-20 && y<getHeight()/2+20) )									
									{							
										swingY=ball.getY();							
										swinging=true;
										shotRight=true;
										bsmn.setFrame(0);
										fieldman.setFrame(1);
										repaint();
									}
								}
					else if(    ((x > 0 && x < starImage.getWidth()+20 && y>getHeight()/2-20 && y<getHeight()/2+20 )
					        || ( x>getWidth()-rightImage.getWidth()-30 && x < getWidth() && y>getHeight()/2-20 && y<getHeight()/2+20)  
							 || (x>getWidth()/2-20 && x<getWidth()/2+20 && y>0 && y<upImage.getHeight()+20 )) && !swingMiss)												
					{	
					    bsmn.setFrame(0);	
						ballInPlay=false;
						bowlStart=false;
						swinging=false;
						swingMiss=true;
					}
				}
				
				if(x<starImage.getWidth() && x>0 && y>getHeight()-starImage.getHeight() && y<getHeight())						
				{
						try 
						{	
							if(popUp)
							{
							startTimer();
							ball.setVisible(false);
							bowlman.setFrame(0);
							bowlman1.setFrame(0);
							repaint();
							popUp=false;
							active=true;
							}
							else
								{
									menuOn=false;
									stopTimer();
									active=false;
									gameState=s_menu;
								}
							} 
		
							catch (Exception e) 
							{
								e.printStackTrace();
							}
				}
								
				// Bottom right is both the bowl spot and the yes answer. active is false during
				// the prompt, so the bowl test above does not fire then.
				if ( x>getWidth()-starImage.getWidth() && x<getWidth() && y>getHeight()-starImage.getHeight() && y<getHeight())					
				{
						try 
						{	
							if(popUp)
							{
								popUp=false;
								exitGame();
							}
						} 
		
							catch (Exception e) 
							{
								e.printStackTrace();
							}
				}
			
			break;

			case s_help:
				if ( x>getWidth()-starImage.getWidth() && x<getWidth() && y>getHeight()-starImage.getHeight() && y<getHeight())					
				{
					gameState=s_menu;				
				}
			break;

			case s_sound:
			
				if ( x<starImage.getWidth() && x>0 && y>getHeight()-starImage.getHeight() && y<getHeight())
				{
				    stopMusic();
					soundOn=false;
					gameState=s_menu;				
				}
				else if ( x>getWidth()-starImage.getWidth() && x<getWidth() && y>getHeight()-starImage.getHeight() && y<getHeight())
				{
					soundOn=true;
					gameState=s_menu;				
				}	
			break;

			case s_about:
				if ( x>getWidth()-starImage.getWidth() && x<getWidth() && y>getHeight()-starImage.getHeight() && y<getHeight())					
					gameState=s_menu;				
				
			break;

			case s_menu:
							// Menu touches use the arrows drawn at top and bottom centre and the
							// fire image at bottom right.
							if ( (x>getWidth()/2-20 && x<getWidth()/2+20) && ( y>0 && y<starImage.getHeight()+20) )
							{
								if(menuOn&&savedVector.size()<=0)
								{
								menuRow--;
								if (menuRow<s_play)
								menuRow=s_exit;
								}	
								else
								{
								menuRow--;
								if (menuRow<s_start)
								menuRow=s_exit;
								}
							}	
							else 
							if ( (x>getWidth()/2-20 && x<getWidth()/2+20) && ( y>getHeight()-starImage.getHeight() && y<getHeight()) )					
							{												
								if(menuOn&&savedVector.size()<=0)
								{                
								if (menuRow>s_about)
								menuRow=s_play;
								else
								menuRow++;
								}	
								else{			
								if (menuRow>s_about)
								menuRow=s_start;
								else
								menuRow++;
								}
							}
							else
							if ( x>getWidth()-starImage.getWidth() && x<getWidth() && y>getHeight()-starImage.getHeight() && y<getHeight())
								{
					gameState=menuRow;
					if(menuRow==s_play)
					{	
						wicketsLeft=10;
						trgtLeft=5;
						ballsBowled=0;
						active=false;
						currentLevel=1;
						scr=0;
						boardLoads=0;
						levelTargets=Math.abs(rand.nextInt()%5)+1;
						startLevel();
						active=true;
					}
				}
			break;
			default:
			break;
		}
	}

	/**
	 * Drops the sprites and lists so startLevel rebuilds them. The Timer is stopped first, so no
	 * tick lands between levels.
	 */
	public void releaseMemory()
	{	
		stopTimer();
		if (ball!=null)
			ball=null;
		if (fielder!=null)
			fielder=null;
		if (bonusFielder!=null)
			bonusFielder=null;
		if (bowlman!=null)
			bowlman=null;
		if (bowlman1!=null)
			bowlman1=null;
		if (wickets!=null)
			wickets=null;
		
		if (bsmn!=null)
			bsmn=null;
		
		if (fieldman!=null)
			fieldman=null;
		
		if (fieldman1!=null)
			fieldman1=null;

		if (targetList!=null)
		{
			targetList.removeAllElements();
			targetList=null;
		}
		
		if (bonusList!=null)
		{
			bonusList.removeAllElements();
			bonusList=null;
		}

		if (inTxtList!=null)
		{
			inTxtList.removeAllElements();
			inTxtList=null;
		}

		if (inTxtBuffer!=null)
			inTxtBuffer=null;
	}	
	
	//Counts the seconds that drive the target pop-ups
	public void startTimer()
	{	
		// A delay of 0 makes the first tick immediate, so seconds is 1 right after a start and the
		// pop-ups begin. The 1000 ms period counts seconds.
		timer = new Timer();		
	    timerTask= new TimerTask()
		{
			 public final void run() 
				{		
					seconds++;
				}
			};
			
			timer.schedule(timerTask,0,1000);
	}	

	public void stopTimer()
	{
		if(timer != null)
		{
			// A cancelled Timer cannot be reused, so startTimer always builds a new one.
			timer.cancel();
			timer = null;
		}
	}
	
	public void playerUpdate(Player player, String event, Object data) 
	   {
	       // Closes the effect players that registered this listener once their tune ends.
	       if (event == PlayerListener.END_OF_MEDIA) 
	        {
	           player.close();
	        }
	   }
    /**
     * gTrd runs run() until running is cleared.
     */
    public void startThread()
	{	
		gTrd = new Thread(this);
	    gTrd.start();
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The jobs of JOBS.md (job01 to job12), then the rules they rest on, played on MicroEmulator's
 * headless phone through the game's own keyPressed and pointerPressed, and read from its fields.
 */
public class CricketGameTest
{
	/**
	 * A condition that waitFor polls until it holds or time runs out.
	 */
	interface Check
	{
		boolean met();
	}

	// The ball's heights at which a swing picks the first, second and third row of zones, and the
	// keys that swing left, straight and right.
	static final int[] ROW_HEIGHT={268,300,351};
	static final int[] SWING_KEY={Canvas.KEY_NUM4,Canvas.KEY_NUM2,Canvas.KEY_NUM6};
	/**
	 * Touch points for left, straight and right swings, in the same order as SWING_KEY.
	 */
	static final int[][] SWING_TOUCH={{10,200},{120,10},{230,200}};

	EMidlet midlet;
	CricketGame game;

	@Before
	public void startPhone()
	{
		// The touch points below assume this 240x400 screen; the in-memory store means each test
		// starts with no save.
		Headless.main(new String[]{"--resizableDevice","240","400","--rms","memory","--appclassloader","system","EMidlet"});
		takeGame();
	}

	@After
	public void closeGame()
	{
		// A test that exits the game has already ended it, so only a running game is destroyed.
		if(game.running)
		{
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	void takeGame()
	{
		// The old game may still be shown after a restart, so only a different CricketGame counts.
		final CricketGame before=game;
		waitFor("the game is shown",() -> Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof CricketGame
				&&Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent()!=before);
		midlet=(EMidlet)MIDletBridge.getCurrentMIDlet();
		game=(CricketGame)Display.getDisplay(midlet).getCurrent();
	}

	//The player starts the game again from the phone's launcher
	void startAgain()
	{
		// The relaunch waits until the old MIDlet is gone, so the new instance does not meet it.
		waitFor("the game has ended",() -> !game.running&&MIDletBridge.getCurrentMIDlet()!=midlet);
		((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
		takeGame();
	}

	void waitFor(String what,Check check)
	{
		// Twenty seconds at 2 ms per poll.
		long end=System.currentTimeMillis()+20000;
		while(System.currentTimeMillis()<end)
		{
			try
			{
				if(check.met())
				{
					return;
				}
			}
			catch(RuntimeException ex)
			{
				// A level is being rebuilt on the game's thread; look again.
			}
			sleep(2);
		}
		fail("timed out waiting until "+what);
	}

	void sleep(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch(InterruptedException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	void press(int key)
	{
		game.keyPressed(key);
	}

	void menu()
	{
		waitFor("the menu",() -> game.gameState==game.s_menu);
	}

	void select(int row)
	{
		menu();
		// Menu rows are numbered by the state they open, so a state constant serves as the row; 8
		// moves down and wraps.
		while(game.menuRow!=row)
		{
			press(Canvas.KEY_NUM8);
		}
		press(Canvas.KEY_NUM5);
	}

	void newGame()
	{
		select(game.s_play);
		waitForPopUp();
	}

	void waitForPopUp()
	{
		// A pop-up is counted only while the round is in seconds 1 to 5 and the target sprite is
		// shown.
		waitFor("a target pops up",() -> game.gameState==game.s_play&&game.active&&game.seconds>=1&&game.seconds<=5
				&&((Sprite)game.targetList.elementAt(game.target)).isVisible());
	}

	void bowl(boolean touch)
	{
		// Every flag must be clear, or the bowl press lands mid-delivery and does nothing.
		waitFor("the bowler is ready",() -> game.canBowl&&!game.batsmanOut&&!game.ballInPlay&&!game.bowlStart&&!game.swingMiss);
		if(touch)
		{
			// Bottom-right corner bowls.
			game.pointerPressed(230,390);
		}
		else
		{
			press(Canvas.KEY_NUM5);
		}
	}

	//Bowls and swings when the ball is at the given height: 4, 2 or 6 for shot 0, 1 or 2
	void swing(final int height,int shot,boolean touch)
	{
		bowl(touch);
		// The ball must reach exactly this Y, so heights must be values it passes through.
		waitFor("the ball at "+height,() -> game.ballInPlay&&game.ball.getY()==height);
		if(touch)
		{
			game.pointerPressed(SWING_TOUCH[shot][0],SWING_TOUCH[shot][1]);
		}
		else
		{
			press(SWING_KEY[shot]);
		}
	}

	void swingAt(int zone,boolean touch)
	{
		// Example: zone 5 is row 1 at height 300, straight swing with key 2.
		swing(ROW_HEIGHT[(zone-1)/3],(zone-1)%3,touch);
	}

	//The zone that holds what the player must hit now
	int zoneToHit()
	{
		// On levels 4 and 9, bonusCounts decides whether the bonus fielder or the target scores.
		if(game.currentLevel==4||game.currentLevel==9)
		{
			return (game.bonusCounts?game.bonus:game.target)+1;
		}
		// On levels 5 and 10 the target's picture is found by its place in inTxtList.
		if(game.currentLevel==5||game.currentLevel==10)
		{
			return game.inTxtList.indexOf(String.valueOf(game.target))+1;
		}
		return game.target+1;
	}

	void hit()
	{
		waitForPopUp();
		// Taken before the swing, so the wait below sees exactly one hit of 10.
		final int score=game.scr;
		swingAt(zoneToHit(),false);
		// The shot ends its round before the next pop-up is looked for
		waitFor("the hit scores",() -> game.scr==score+10&&!game.ballInPlay);
	}

	//Clears each level, as the game does when its targets are all hit, up to the given one
	void reachLevel(int level)
	{
		while(game.currentLevel<level)
		{
			final int next=game.currentLevel+1;
			// No targets left makes the game clear the level itself.
			game.trgtLeft=0;
			waitFor("level "+next,() -> game.currentLevel==next&&game.active&&game.trgtLeft>0);
		}
		waitForPopUp();
	}

	//Waits until the ball lands on the grid slot that the shot reached
	void landsOn(final int slot)
	{
		waitFor("the ball on slot "+slot,() -> game.ball.getX()==game.targetX[slot]&&game.ball.getY()==game.targetY[slot]);
	}

	void missed(final int wickets)
	{
		waitFor("a wicket is lost",() -> game.wicketsLeft==wickets&&!game.ballInPlay);
	}

	@Test
	public void job01StartShowsLogoSplashThenMenu()
	{
		assertEquals(game.s_setup,game.gameState);
		waitFor("the splash",() -> game.gameState==game.s_splash);
		long splash=System.currentTimeMillis();
		menu();
		// The splash stays at least 900 ms.
		assertTrue(System.currentTimeMillis()-splash>=900);
		// No save: Continue is hidden and New Game is highlighted
		assertEquals(0,game.savedVector.size());
		assertEquals(2,game.menuRow);
		waitFor("the menu music",() -> game.menuPlayer.getState()==Player.STARTED);
	}

	@Test
	public void job02MenuMovesWrapsAndSelects()
	{
		menu();
		press(Canvas.KEY_NUM2);
		assertEquals(6,game.menuRow);
		press(Canvas.KEY_NUM8);
		assertEquals(2,game.menuRow);
		game.pointerPressed(120,10);
		assertEquals(6,game.menuRow);
		game.pointerPressed(120,395);
		game.pointerPressed(120,395);
		assertEquals(3,game.menuRow);
		game.pointerPressed(235,395);
		assertEquals(game.s_help,game.gameState);
	}

	@Test
	public void job03NewGameStartsLevelOne()
	{
		newGame();
		assertEquals(1,game.currentLevel);
		assertEquals(0,game.scr);
		assertEquals(10,game.trgtLeft);
		assertEquals(8,game.wicketsLeft);
		assertEquals(0,game.ballsBowled);
	}

	@Test
	public void job04BowlAndBatScoreTheTargetAndMissAnother()
	{
		newGame();
		hit();
		assertEquals(9,game.trgtLeft);
		assertEquals(1,game.ballsBowled);
		waitForPopUp();
		// Any zone but the target's: zone 2 if the target is zone 1, else zone 1.
		int other=game.target==0?2:1;
		swingAt(other,true);
		// Below level 6 a zone lands two slots on: zone 2 on slot 4.
		landsOn(other+2);
		waitFor("the miss sound",() -> game.missPlayer!=null);
		assertEquals(10,game.scr);
		assertEquals(9,game.trgtLeft);
		assertEquals(8,game.wicketsLeft);
	}

	@Test
	public void job05UnmetBallCostsAWicketAndADuck()
	{
		newGame();
		bowl(false);
		missed(7);
		waitFor("the batsman walks off",() -> game.batsmanOut);
		waitFor("the duck",() -> game.duckOut);
		waitFor("the batsman is back",() -> !game.batsmanOut&&game.bsmn.isVisible());
	}

	@Test
	public void job06LevelCompleteAndTheWinAfterLevelTen()
	{
		newGame();
		game.trgtLeft=1;
		hit();
		waitFor("level complete",() -> !game.active);
		waitFor("level 2",() -> game.currentLevel==2&&game.active);
		assertEquals(15,game.trgtLeft);
		assertEquals(8,game.wicketsLeft);
		reachLevel(10);
		game.trgtLeft=1;
		hit();
		menu();
		assertEquals(10,game.currentLevel);
		assertEquals(0,game.trgtLeft);
		assertTrue(game.menuOn);
	}

	@Test
	public void job07GameOverByOversAndByWickets()
	{
		newGame();
		// The next ball is the 30th, which ends the game.
		game.ballsBowled=29;
		bowl(false);
		menu();
		assertEquals(30,game.ballsBowled);
		assertTrue(game.wicketsLeft>0);
		newGame();
		game.wicketsLeft=1;
		bowl(false);
		menu();
		assertEquals(0,game.wicketsLeft);
		assertEquals(1,game.ballsBowled);
		// A lost game leaves no save, so New Game is highlighted again.
		assertEquals(2,game.menuRow);
	}

	@Test
	public void job08PauseGoesToTheMenuAndContinueResumes()
	{
		newGame();
		hit();
		// Bottom-left corner pauses.
		game.pointerPressed(5,395);
		menu();
		assertFalse(game.active);
		press(Canvas.KEY_NUM2);
		assertEquals(1,game.menuRow);
		final int seconds=game.seconds;
		press(Canvas.KEY_NUM5);
		waitFor("the game resumes",() -> game.gameState==game.s_play&&game.active&&game.seconds!=seconds);
		assertEquals(10,game.scr);
		assertEquals(9,game.trgtLeft);
		assertEquals(1,game.ballsBowled);
	}

	@Test
	public void job09LeaveAndContinueOnce()
	{
		newGame();
		// hideNotify raises the prompt; STAR resumes and POUND leaves.
		game.hideNotify();
		assertTrue(game.popUp);
		assertFalse(game.active);
		press(Canvas.KEY_STAR);
		assertTrue(game.active);
		assertFalse(game.popUp);
		// The second interruption's save is the one that Continue restores
		hit();
		game.hideNotify();
		press(Canvas.KEY_POUND);
		startAgain();
		menu();
		assertEquals(1,game.menuRow);
		press(Canvas.KEY_NUM2);
		assertEquals(6,game.menuRow);
		press(Canvas.KEY_NUM8);
		assertEquals(1,game.menuRow);
		press(Canvas.KEY_NUM5);
		waitFor("the saved game",() -> game.gameState==game.s_play&&game.targetList!=null);
		assertEquals(1,game.currentLevel);
		assertEquals(10,game.scr);
		assertEquals(1,game.ballsBowled);
		assertEquals(9,game.trgtLeft);
		assertEquals(8,game.wicketsLeft);
		assertEquals(0,game.savedVector.size());
	}

	@Test
	public void job10HelpAndAboutGoBack()
	{
		select(game.s_help);
		assertEquals(game.s_help,game.gameState);
		press(Canvas.KEY_POUND);
		select(game.s_about);
		assertEquals(game.s_about,game.gameState);
		game.pointerPressed(235,395);
		menu();
	}

	@Test
	public void job11SoundOffAndOn()
	{
		select(game.s_sound);
		press(Canvas.KEY_STAR);
		assertFalse(game.soundOn);
		assertNotEquals(Player.STARTED,game.menuPlayer.getState());
		select(game.s_sound);
		press(Canvas.KEY_POUND);
		assertTrue(game.soundOn);
		waitFor("the menu music",() -> game.menuPlayer.getState()==Player.STARTED);
	}

	@Test
	public void job12ExitEndsTheMidlet()
	{
		select(game.s_exit);
		waitFor("the MIDlet ends",() -> !game.running&&MIDletBridge.getCurrentMIDlet()!=midlet);
	}

	@Test
	public void checkPicksTheZoneByTheBallHeight()
	{
		newGame();
		// Below level 6 the straight shot reaches the first row from the top of the delivery, and
		// the second row down to 324; a left swing before 218 is out.
		swing(218,1,false);
		landsOn(4);
		swing(324,2,false);
		landsOn(8);
		swing(150,0,false);
		missed(7);
		// From level 6 all nine targets are used: the third row from 351, and a swing at 218 is out.
		reachLevel(6);
		assertEquals(9,game.targetCount);
		swing(351,1,false);
		landsOn(7);
		swing(218,1,false);
		missed(7);
	}

	@Test
	public void bonusLevelsScoreOnlyTheFielderThatCounts()
	{
		newGame();
		reachLevel(4);
		// bonusCounts is what the round's roll at second 13 sets; each value is tried once.
		for(int i=0;i<2;i++)
		{
			waitForPopUp();
			game.bonusCounts=i==1;
			assertNotEquals(game.bonus,game.target);
			// Swing at the fielder that does not count; each time it costs a wicket.
			swingAt((game.bonusCounts?game.target:game.bonus)+1,false);
			missed(7-i);
		}
		assertEquals(0,game.scr);
		hit();
		assertEquals(14,game.trgtLeft);
	}

	@Test
	public void bonusFielderNeverStandsOnTargetZero()
	{
		newGame();
		game.rand=new Random()
		{
			public int nextInt()
			{
				return 0;
			}
		};
		reachLevel(4);
		assertEquals(0,game.target);
		assertEquals(1,game.bonus);
		game.seconds=12;
		// Seconds falling below 5 shows that the round restarted at 13.
		waitFor("a new round at second 13",() -> game.seconds<5);
		assertEquals(0,game.target);
		assertEquals(1,game.bonus);
	}

	@Test
	public void boardLevelsLayEveryPictureOnce()
	{
		newGame();
		reachLevel(5);
		for(int i=0;i<6;i++)
		{
			assertTrue(game.inTxtList.contains(String.valueOf(i)));
		}
		// Another zone within 1 to 6: 6 becomes 1, 3 becomes 4.
		int wrong=zoneToHit()%6+1;
		swingAt(wrong,false);
		waitFor("the miss sound",() -> game.missPlayer!=null&&!game.ballInPlay);
		assertEquals(0,game.scr);
		hit();
		reachLevel(10);
		for(int i=0;i<9;i++)
		{
			assertTrue(game.inTxtList.contains(String.valueOf(i)));
		}
		hit();
	}

	@Test
	public void newGameAfterLevelFiveStartsAfresh()
	{
		newGame();
		reachLevel(5);
		game.wicketsLeft=1;
		bowl(false);
		menu();
		Timer old=game.timer;
		newGame();
		assertEquals(10,game.trgtLeft);
		assertEquals(8,game.wicketsLeft);
		try
		{
			// Scheduling on a cancelled Timer throws IllegalStateException.
			old.schedule(new TimerTask()
			{
				public void run()
				{
				}
			},0);
			fail("the timer of the lost game still runs");
		}
		catch(IllegalStateException ex)
		{
			// cancelled, as it must be
		}
		// Paused on level 5, then a New Game picked by touch
		reachLevel(5);
		press(Canvas.KEY_STAR);
		menu();
		game.pointerPressed(235,395);
		waitForPopUp();
		assertEquals(1,game.currentLevel);
		assertEquals(10,game.trgtLeft);
		assertEquals(8,game.wicketsLeft);
	}

	@Test
	public void exitDuringPlayKeepsOneSave()
	{
		newGame();
		game.hideNotify();
		press(Canvas.KEY_POUND);
		// hideNotify saves when the prompt shows and again when the phone closes the game, and
		// exitGame adds its own save after level 1; the store keeps one save of five records.
		startAgain();
		menu();
		// Five records are one save.
		assertEquals(5,game.savedVector.size());
		press(Canvas.KEY_NUM5);
		waitForPopUp();
		game.trgtLeft=0;
		waitFor("level 2",() -> game.currentLevel==2&&game.active);
		game.hideNotify();
		press(Canvas.KEY_POUND);
		startAgain();
		menu();
		assertEquals(5,game.savedVector.size());
		press(Canvas.KEY_NUM5);
		waitFor("the saved game",() -> game.gameState==game.s_play&&game.targetList!=null);
		assertEquals(2,game.currentLevel);
	}
}

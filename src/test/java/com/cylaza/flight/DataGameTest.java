/*
 * Plays the shipped game headless through GMain with the desktop dialog, driving it only by
 * rendering frames and by feeding touches to the input processor that the game registered with the
 * mocked Gdx.input. The class setup loads to the menu once, with the opening pictures off and
 * every lesson marked done; all tests then share that running game and its static play data, so
 * each sets the rank, plane, life or shield it needs. Screens are found by walking the stage for a
 * visible button or image that shows a named atlas region. tap waits for such an actor, taps away
 * anything covering it and presses its middle, while runUntil renders until a condition holds and
 * fails after a frame limit.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cylaza.flight.core.CoreGdx;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.desktop.DesktopDialog;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.flyer.plane.Boss;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.GAchievement;
import com.cylaza.flight.gameLogic.scene.GEvaluation;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.GSelectPlane;
import com.cylaza.flight.gameLogic.scene.GSelectRank;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;

/**
 * Rank 1 played on the shipped data and art, through GMain as the program starts it (headless,
 * with the desktop start's DialogIntereface): from the menu through plane and rank selection to a
 * win and to a loss; besides, the evaluation after the last rank and the next day's sign-in.
 */
public class DataGameTest {

	/**
	 * Fresh local storage for each class run, so saves from earlier runs never reach the game.
	 */
	@ClassRule
	public static TemporaryFolder local = new TemporaryFolder();

	private static GMain game;

	@BeforeClass
	public static void startToMenu() {
		// At 1/30 s a frame, frame limits below read as seconds times 30: 30 * 20 is twenty
		// seconds of play.
		CoreGdx.init(1 / 30f, local.getRoot());
		game = new GMain();
		GMain.dialog = new DesktopDialog();
		game.create();
		// The stage is sized to the 480x800 that CoreGdx's graphics mock reports, which tap's
		// conversion to screen pixels relies on.
		game.resize(480, 800);
		GMain.me.start();
		// A player who has seen the opening pictures and every lesson.
		GMenu.isShowCg = false;
		// With every lesson marked done, no lesson can hold a screen and keep a tap from leading
		// on.
		for (int i = 0; i < GPlayData.getIsTeachedLength(); i++) {
			GPlayData.setIsTeached(i, true);
		}
		// GMenu.me stays null until loading has reached the menu; 2000 frames allow for the whole
		// load.
		runUntil(() -> GMenu.me != null, 2000);
	}

	@Test
	public void rankOneIsWon() {
		// Five lives keep the plane in play through the waves and the boss while it stands still.
		GPlayData.setLife(5);
		playRankOne();
		// A bomb at upgrade level 0 sends that level's formation of three planes.
		GPlayData.setBomb(1);
		// Region "5" of the play atlas spends the single bomb set just above; the three BombPlanes
		// are counted anywhere under the player's group.
		tap(GTextureAtlas.playAtlas, "5");
		assertEquals(3, count(GScene.getPlane(true), actor -> actor instanceof BombPlane));
		// Standing still, the plane's guns meet the waves, whose wrecks leave goods, and the boss.
		// Once all are gone: the pass sequence, the bonus stage, then the evaluation, with the next
		// rank open.
		runUntil(() -> GScene.getGoods().hasChildren(), 30 * 20);
		// The newest enemy being a Boss marks its arrival; up to forty seconds are allowed after
		// the first goods.
		runUntil(() -> GScene.getEnemyPlanes().hasChildren() && GScene.getEnemyPlanes().getChildren().peek() instanceof Boss,
				30 * 40);
		// The boss comes in behind its warning effect; the screen bomb has its effect too.
		assertEquals(0, GScene.getParticleSystem("warning").getFree());
		// A free count of 0 is taken to mean the system's effect is playing: first the boss's
		// warning, then the bomb's after addBomb.
		GScene.addBomb();
		assertEquals(0, GScene.getParticleSystem("bomb").getFree());
		// Two minutes cover the boss's defeat, the pass sequence and the bonus stage; winning rank
		// 1 must leave rank 2 as the one to play.
		runUntil(() -> GEvaluation.me != null, 30 * 120);
		assertEquals(2, GPlayData.getRank());
		tap(GTextureAtlas.evaluateAtlas, "007");
		runUntil(() -> GSelectPlane.me != null, 600);
		// Back at the planes, the offer to open plane 2 comes up first.
		tap(GTextureAtlas.openAtlas, "guanbi");
		// "421" of the plane atlas leads from the plane list back to the menu once the offer over
		// it is closed.
		tap(GTextureAtlas.planeAtlas, "421");
		runUntil(() -> GMenu.me != null, 600);
	}

	@Test
	public void rankOneIsLostToTheMenu() {
		// Rank 1 on the first plane with no shield, as before a win, whichever test runs first.
		GPlayData.setRank(1);
		// Tests run in any order, so plane 0, no shield and no life are set again whatever
		// rankOneIsWon left behind.
		GPlayData.setCurPlane(0);
		GPlayData.setShield(0);
		// With no life left, the first hit ends the run.
		GPlayData.setLife(0);
		playRankOne();
		// Restarting the rank starts its map from the beginning.
		GMap.resetRank();
		// One render after resetRank must leave the map at position 0.
		game.render();
		assertEquals(0, GMap.getMapPos());
		// The plane keeps under the enemies' guns until it is hit with no life left: the shop comes
		// up; closing it shows the failure note, and tapping that leads to the menu, rank 1 still
		// to play.
		for (int i = 0; i < 30 * 120 && find(GTextureAtlas.shoppingAtlas, "guanbi") == null; i++) {
			// Each frame the plane is steered toward the newest enemy, for up to two minutes,
			// until the shop's close button shows.
			steerUnderEnemy();
			game.render();
		}
		tap(GTextureAtlas.shoppingAtlas, "guanbi");
		// "003-2" of the public atlas taps away the failure note; a loss must not advance the
		// rank.
		tap(GTextureAtlas.publicAtlas, "003-2");
		runUntil(() -> GMenu.me != null, 600);
		assertEquals(1, GPlayData.getRank());
	}

	@Test
	public void evaluationAfterTheLastRankLeadsToTheWinScreenOnce() {
		// With the last rank (12) passed, the evaluation leads on to the win screen and then the
		// menu; an evaluation after that leads to the planes.
		GPlayData.setRank(13);
		// Rank 13 means rank 12, the last, has been passed; "007" then leads off the evaluation to
		// the win screen, which "skip" leaves for the menu.
		GMenu.me.setScreen(GMain.evaluationScreen());
		tap(GTextureAtlas.evaluateAtlas, "007");
		runUntil(() -> GEvaluation.me == null, 600);
		tap(GTextureAtlas.cgButtonAtlas, "skip");
		runUntil(() -> GMenu.me != null, 600);
		// A second evaluation leads to the plane list, not the win screen again.
		GMenu.me.setScreen(GMain.evaluationScreen());
		tap(GTextureAtlas.evaluateAtlas, "007");
		runUntil(() -> GSelectPlane.me != null, 600);
		// Rank 1 and the menu are put back so later tests start where they expect.
		GPlayData.setRank(1);
		GSelectPlane.me.setScreen(GMain.menuScreen());
		runUntil(() -> GMenu.me != null, 600);
	}

	@Test
	public void signInIsOfferedAgainTheNextDay() {
		// The game was started yesterday and yesterday's gift taken (its note tapped away); the
		// menu opened again today offers today's.
		Actor gift = find(GTextureAtlas.getAtlas, "31");
		// A gift offer may still show from the first launch, depending on which tests ran before;
		// it is claimed and its note tapped away.
		if (gift != null) {
			tap(gift);
			tap(GTextureAtlas.publicAtlas, "003-2");
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// GMenu's record of the last sign-in is set to yesterday; MONTH is counted from 0 in
		// Calendar, hence the + 1.
		GMenu.c = yesterday;
		GMenu.lastYear = yesterday.get(Calendar.YEAR);
		GMenu.lastMonth = yesterday.get(Calendar.MONTH) + 1;
		GMenu.lastDay = yesterday.get(Calendar.DAY_OF_MONTH);
		// Going to the achievements and back opens the menu again, which compares today with the
		// recorded day; the offer "31" must then be there to tap.
		GMenu.me.setScreen(GMain.achievementScreen());
		GAchievement.me.keyUp(Input.Keys.BACK);
		tap(GTextureAtlas.getAtlas, "31");
		tap(GTextureAtlas.publicAtlas, "003-2");
		// Back on a menu without the claimed panel.
		GMenu.me.setScreen(GMain.achievementScreen());
		// A second round trip after the claim must still reach the menu.
		GAchievement.me.keyUp(Input.Keys.BACK);
	}

	@Test
	public void gameTextsHaveGlyphs() {
		// The font that GLoad loads has a glyph for every character of the game's own texts.
		for (GStrRes text : GStrRes.values()) {
			// Line breaks are dropped, since they are layout and have no glyph; each missing
			// character fails with the text's name and the character.
			for (char c : text.get().replace("\n", "").toCharArray()) {
				assertNotNull(text + ": " + c, GUITools.bitFont.getData().getGlyph(c));
			}
		}
	}

	/** Menu, Start, the first plane, rank 1 with its first enemies and the plane's bullets. */
	private static void playRankOne() {
		// A sign-in gift panel may cover the menu; tapping it clears it before "311" starts a
		// game.
		Actor gift = find(GTextureAtlas.getAtlas, "31");
		if (gift != null) {
			tap(gift);
		}
		tap(GTextureAtlas.menuAtlas, "311");
		runUntil(() -> GSelectPlane.me != null, 1200);
		tap(GTextureAtlas.planeAtlas, "411");
		runUntil(() -> GSelectRank.me != null, 1200);
		// Rank 1's boss has the values 2, 3 and 2: a row of marks for each.
		TextureRegion mark = GTextureAtlas.rankAtlas.findRegion("048");
		// Rank 1's boss values are 2, 3 and 2, so 7 images must show exactly the region object
		// "048"; regions are compared by identity.
		assertEquals(2 + 3 + 2, count(GStage.getStage().getRoot(), actor -> actor instanceof Image
				&& ((Image) actor).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == mark));
		// "c32up" starts the rank; the wait ends when the play screen is up and enemies are
		// present, and the plane must be firing by then.
		tap(GTextureAtlas.rankAtlas, "c32up");
		runUntil(() -> GMain.screenId == GMain.PLAYUI_ID && GScene.getEnemyPlanes() != null
				&& GScene.getEnemyPlanes().hasChildren(), 30 * 20);
		assertTrue(GScene.getUserBullets().hasChildren());
	}

	private static void runUntil(BooleanSupplier done, int frames) {
		// The condition is checked before each frame, so no frame is rendered if it already holds;
		// the final assert reports the limit that ran out.
		for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
			game.render();
		}
		assertTrue("reached within " + frames + " frames", done.getAsBoolean());
	}

	private static Actor find(TextureAtlas atlas, String region) {
		// An atlas that is still null, not yet loaded, finds nothing instead of throwing.
		return atlas == null ? null : find(GStage.getStage().getRoot(), atlas.findRegion(region));
	}

	/** The visible button or image that shows the region. */
	private static Actor find(Group group, TextureRegion region) {
		// Depth-first in child order; the first match wins, so of two actors showing the same
		// region the one earlier in the tree is returned.
		for (Actor actor : group.getChildren()) {
			// A button is matched on its up drawable, an image on its drawable; other actors have
			// no look to match.
			Drawable look = actor instanceof Button ? ((Button) actor).getStyle().up
					: actor instanceof Image ? ((Image) actor).getDrawable() : null;
			if (actor.isVisible() && look instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) look).getRegion() == region) {
				return actor;
			}
			// The search also goes into groups whose own look did not match.
			if (actor instanceof Group) {
				Actor found = find((Group) actor, region);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible actors in the group and below it that pass the test. */
	private static int count(Group group, Predicate<Actor> test) {
		int n = 0;
		for (Actor actor : group.getChildren()) {
			// Each matching visible actor adds 1, and the groups below add their own counts; an
			// empty group adds 0.
			n += actor.isVisible() && test.test(actor) ? 1 : 0;
			if (actor instanceof Group) {
				n += count((Group) actor, test);
			}
		}
		return n;
	}

	private static void tap(TextureAtlas atlas, String region) {
		// Waits up to 300 frames for the region to appear, then looks it up again, since the wait
		// does not keep the actor.
		runUntil(() -> find(atlas, region) != null, 300);
		tap(find(atlas, region));
	}

	/**
	 * A finger down and up on the middle of the button, as the screen hands it to the stage. A
	 * popup over it (a reward note, say) is tapped away first, as a player would.
	 */
	private static void tap(Actor actor) {
		// Up to five tries, each after 60 frames (two seconds) that let animations and popups
		// settle.
		for (int tries = 0; tries < 5; tries++) {
			for (int i = 0; i < 60; i++) {
				game.render();
			}
			// The middle is taken in stage coordinates, and hit tells which actor a touch there
			// would reach.
			Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			Actor hit = GStage.getStage().hit(at.x, at.y, true);
			// The input processor takes screen pixels, so the point is converted before the touch
			// is sent.
			Vector2 screen = GStage.getStage().stageToScreenCoordinates(new Vector2(at));
			// A frame after the touch down and after the touch up lets the game handle each one in
			// turn.
			input().touchDown((int) screen.x, (int) screen.y, 0, 0);
			game.render();
			input().touchUp((int) screen.x, (int) screen.y, 0, 0);
			game.render();
			// If the touch reached the target or something inside it, the tap is done; otherwise
			// it went to whatever covered the target, tapping that away, and the next try presses
			// again.
			if (hit != null && hit.isDescendantOf(actor)) {
				return;
			}
		}
	}

	/** A finger dragging the plane sideways towards the last enemy on screen. */
	private static void steerUnderEnemy() {
		Group enemies = GScene.getEnemyPlanes();
		if (!enemies.hasChildren()) {
			return;
		}
		// The gap is scaled by 480/680 and clamped to 6 px a frame: a gap of 340 gives 240,
		// clamped to 6, and a gap of -5 gives -3.5, cast to -3.
		float dx = stageX(enemies.getChildren().peek()) - stageX(GScene.getUserPlane());
		int step = (int) Math.max(-6, Math.min(6, dx * 480 / 680));
		// Pointer 1 keeps the drag apart from pointer 0, which tap uses.
		input().touchDown(240, 600, 1, 0);
		input().touchDragged(240 + step, 600, 1);
		input().touchUp(240 + step, 600, 1, 0);
	}

	private static float stageX(Actor actor) {
		// Stage x of the actor's own origin.
		return actor.localToStageCoordinates(new Vector2()).x;
	}

	private static InputProcessor input() {
		ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
		// The captor holds every processor the game set; getValue gives the last one, so events go
		// to the current screen's processor.
		verify(Gdx.input, atLeastOnce()).setInputProcessor(processor.capture());
		return processor.getValue();
	}
}

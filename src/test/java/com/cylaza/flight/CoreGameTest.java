/*
 * Starts the game as GMain runs it, headless through CoreGdx and with a mock DialogIntereface, and
 * renders frames once for the whole class until the menu is up. Every test then works on that one
 * running game and its static state, so changes made by one test can be seen by the next. The
 * tests cover the back key against GMain.screenId, saving to and reading from local storage with
 * the upload to the dialog, a hit between two BombPlanes, and the map background's scrolling.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cylaza.flight.core.CoreGdx;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.scene.DialogIntereface;
import com.cylaza.flight.gameLogic.scene.GAchievement;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.GStrengthenPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;

/**
 * The game as GMain starts it, on the packed assets: loading up to the menu, then the back key
 * and the save; and two flyers' hit areas and the map's scrolling.
 */
public class CoreGameTest {

	/**
	 * Being a ClassRule, the folder exists before the BeforeClass method hands it to CoreGdx as
	 * local storage, so every run starts with no save.
	 */
	@ClassRule
	public static TemporaryFolder local = new TemporaryFolder();

	private static GMain game;

	@BeforeClass
	public static void startToMenu() {
		// Each render step advances the game by 1/15 s, so loading needs fewer frames.
		CoreGdx.init(1 / 15f, local.getRoot());
		// The mock records the game's calls to the platform, which recordIsWrittenAndReadBack
		// verifies later.
		GMain.dialog = mock(DialogIntereface.class);
		// A player who has seen the opening pictures goes straight to the menu.
		GMenu.isShowCg = false;
		game = new GMain();
		game.create();
		game.start();
		// Loading spreads over many frames; up to 1000 renders run, stopping as soon as GMenu.me
		// is set, and the assert below fails if it never is.
		for (int i = 0; i < 1000 && GMenu.me == null; i++) {
			game.render();
		}
		assertNotNull("the menu opens after loading", GMenu.me);
		assertEquals(GMain.MENU_ID, GMain.screenId);
	}

	@Test
	public void backKeyFollowsTheScreenId() {
		// setScreen records the new screen's id in GMain.screenId, so the id shows which screen
		// the back key reached.
		GMenu.me.setScreen(GMain.achievementScreen());
		assertEquals(GMain.ACHIEVEMENT_ID, GMain.screenId);
		GAchievement.me.keyUp(Input.Keys.BACK);
		assertEquals(GMain.MENU_ID, GMain.screenId);

		// The upgrade screen can be left only once its lesson (7) is done.
		GMenu.me.setScreen(GMain.upgradeScreen());
		GPlayData.setIsTeached(7, false);
		GStrengthenPlane.me.keyUp(Input.Keys.BACK);
		assertEquals(GMain.STRENGTHEN_PLANE_ID, GMain.screenId);
		GPlayData.setIsTeached(7, true);
		GStrengthenPlane.me.keyUp(Input.Keys.BACK);
		assertEquals(GMain.MENU_ID, GMain.screenId);
	}

	@Test
	public void recordIsWrittenAndReadBack() {
		int crystal = GPlayData.getCrystal();
		GPlayData.addCrystal(123);
		// Slot 0 is written with no callback; the file g_game_0 must appear in local storage, and
		// the JSON handed to the dialog must carry the count, e.g. "crystal":173 when it started
		// at 50.
		GRecord.writeRecord(0, null);
		assertTrue(local.getRoot().toPath().resolve("g_game_0").toFile().exists());
		verify(GMain.dialog).updateUserData(contains("\"crystal\":" + (crystal + 123)));

		// Adding 1000 after the save and then reading slot 0 must put back the saved count, so the
		// read overwrites the count held in memory.
		GPlayData.addCrystal(1000);
		GRecord.readRecord(0, null);
		assertEquals(crystal + 123, GPlayData.getCrystal());
	}

	@Test
	public void flyersMeetWhereOnlyTheFirstHasACornerInTheOther() {
		// A tall area at x 10 whose top corners (y 30) lie in a wide area (y 25 to 40) of a flyer
		// placed at the origin; no corner of the wide area lies in the tall one.
		Flyer tall = new BombPlane();
		Flyer wide = new BombPlane();
		// Rows read {x, y, width, height} from the flyer's position: the tall area spans x 10 to
		// 20 and y 0 to 30, so its corners (10, 30) and (20, 30) lie in the wide one.
		tall.setHitArea(new int[][] { { 0, 0, 10, 30 } });
		tall.setPosition(10, 0);
		// The wide area spans x 0 to 100 and y 25 to 40; none of its corners (0, 25), (100, 25),
		// (0, 40), (100, 40) falls within x 10 to 20.
		wide.setHitArea(new int[][] { { 0, 25, 100, 15 } });
		wide.setPosition(0, 0);
		assertTrue(tall.hit(wide));
	}

	@Test
	public void mapBackgroundScrollsItsSpeedAt60Fps() {
		// One second of 60 frames moves the background 100 px, so its first copy is drawn at
		// 100 - 1000.
		TextureRegion tall = new TextureRegion(GTextureAtlas.publicAtlas.getTextures().first(), 0, 0, 8, 1000);
		// MapBg is an inner class of the map, so it is built through GMap.getMap(); the region is
		// 8 px wide and 1000 px tall, so a 100 px scroll puts its first copy at -900.
		GMap.MapBg bg = GMap.getMap().new MapBg(tall);
		for (int i = 0; i < 60; i++) {
			// act is given 1/60 s directly, so sixty calls make one second whatever frame time
			// CoreGdx was set up with.
			bg.act(1 / 60f);
		}
		Batch batch = mock(Batch.class);
		bg.draw(batch, 1);
		// The captor gathers the y of every five-argument draw; only the first call, the first
		// copy, is checked, within half a pixel to allow for float rounding.
		ArgumentCaptor<Float> y = ArgumentCaptor.forClass(Float.class);
		verify(batch, atLeastOnce()).draw(any(TextureRegion.class), anyFloat(), y.capture(), anyFloat(), anyFloat());
		assertEquals(100 - 1000, y.getAllValues().get(0), 0.5f);
	}
}

package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.cylaza.flight.core.CoreGdx;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.scene.DialogIntereface;
import com.cylaza.flight.gameLogic.scene.GAchievement;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.GStrengthenPlane;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game as GMain starts it, on the packed assets: loading up to the menu, then the back key
 * and the save.
 */
public class CoreGameTest {

	@ClassRule
	public static TemporaryFolder local = new TemporaryFolder();

	private static GMain game;

	@BeforeClass
	public static void startToMenu() {
		CoreGdx.init(1 / 15f, local.getRoot());
		GMain.dialog = mock(DialogIntereface.class);
		// A player who has seen the opening pictures goes straight to the menu.
		GMenu.isShowCg = false;
		game = new GMain();
		game.create();
		game.start();
		for (int i = 0; i < 1000 && GMenu.me == null; i++) {
			game.render();
		}
		assertNotNull("the menu opens after loading", GMenu.me);
		assertEquals(GMain.MENU_ID, GMain.screenId);
	}

	@Test
	public void backKeyFollowsTheScreenId() {
		GMenu.me.setScreen(GMain.achievementScreen());
		assertEquals(GMain.ACHIVEMENT_ID, GMain.screenId);
		GAchievement.me.keyUp(Input.Keys.BACK);
		assertEquals(GMain.MENU_ID, GMain.screenId);

		// The upgrade screen can be left only once its lesson (7) is done.
		GMenu.me.setScreen(GMain.upgradeScreen());
		GPlayData.setIsTeached(7, false);
		GStrengthenPlane.me.keyUp(Input.Keys.BACK);
		assertEquals(GMain.STRENGHTEN_PLANE_ID, GMain.screenId);
		GPlayData.setIsTeached(7, true);
		GStrengthenPlane.me.keyUp(Input.Keys.BACK);
		assertEquals(GMain.MENU_ID, GMain.screenId);
	}

	@Test
	public void recordIsWrittenAndReadBack() {
		int crystal = GPlayData.getCrystal();
		GPlayData.addCrystal(123);
		GRecord.writeRecord(0, null);
		assertTrue(local.getRoot().toPath().resolve("g_game_0").toFile().exists());
		verify(GMain.dialog).updateUserData(contains("\"crystal\":" + (crystal + 123)));

		GPlayData.addCrystal(1000);
		GRecord.readRecord(0, null);
		assertEquals(crystal + 123, GPlayData.getCrystal());
	}
}

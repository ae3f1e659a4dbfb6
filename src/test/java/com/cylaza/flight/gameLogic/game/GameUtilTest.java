/*
 * Covers three game-package helpers. GMath.isCross leaves the crossing point in GMath's getters.
 * GPool's freeAll returns every object handed out. GStrRes.saveToGbk writes into external storage.
 * One temporary folder serves as both the local storage and the home folder.
 */
package com.cylaza.flight.gameLogic.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.cylaza.flight.core.CoreGdx;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game package's helpers that no played game reaches: segment crossing, the auto-free pool
 * and writing the string file to external storage.
 */
public class GameUtilTest {

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	public static class Item {
	}

	@BeforeClass
	public static void initGdx() {
		// The headless external storage is the home folder, read once when libGDX's files load.
		System.setProperty("user.home", home.getRoot().getPath());
		CoreGdx.init(1 / 30f, home.getRoot());
	}

	@Test
	public void descendingSegmentsCross() {
		// Segment (0,10)-(10,0) crosses (0,0)-(10,10) at (5,5), and the point is read back through
		// GMath's getters after the call.
		assertTrue(GMath.isCross(0, 10, 10, 0, 0, 0, 10, 10));
		assertEquals(5, GMath.getPointX(), 0.01f);
		assertEquals(5, GMath.getPointY(), 0.01f);
		// (0,6)-(4,8) lies on y = 6 + x/2 and (10,0)-(0,10) lies on y = 10 - x; these meet where
		// 1.5x = 4, so x = 8/3 and y = 22/3.
		assertTrue(GMath.isCross(0, 6, 4, 8, 10, 0, 0, 10));
		assertEquals(8 / 3f, GMath.getPointX(), 0.01f);
		assertEquals(22 / 3f, GMath.getPointY(), 0.01f);
	}

	@Test
	public void autoFreePoolHandsOutEachObjectOnce() {
		GPool<Item> pool = GPool.get(Item.class, 2, true);
		pool.obtain();
		pool.obtain();
		// freeAll returns both obtained items to the pool once each, so the next two obtains hand
		// out different objects.
		GPool.freeAll();
		assertNotSame(pool.obtain(), pool.obtain());
	}

	@Test
	public void saveToGbkWritesToExternalStorage() {
		GStrRes.saveToGbk();
		assertTrue(new File(home.getRoot(), "string/gbk_string.txt").exists());
	}
}

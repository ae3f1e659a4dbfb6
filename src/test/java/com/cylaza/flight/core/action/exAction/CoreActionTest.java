/*
 * Checks that GTrackMoveAction steers a bullet toward the centre of its target's hit area. The
 * target is either passed in directly or looked up from GScene on the first act. setUp builds both
 * bullets, initialises CoreGdx at 60 frames a second and stubs GScene's static methods for each
 * test. tearDown closes that static mock again.
 */
package com.cylaza.flight.core.action.exAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cylaza.flight.core.CoreGdx;
import com.cylaza.flight.gameLogic.flyer.bullet.Bullet;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * The tracking move of a bullet at (0, 0) with a 10x10 hit area, toward a target at (100, 0)
 * whose one hit area is 20x20 at (40, 60), in a scene stand-in whose user plane can shoot.
 */
public class CoreActionTest {

	private final Bullet bullet = new Bullet();
	private final Bullet target = new Bullet();
	/**
	 * Opened anew in every setUp, so it must be closed in tearDown; Mockito refuses a second
	 * static mock of the same class on the same thread.
	 */
	private MockedStatic<GScene> scene;

	@Before
	public void setUp() {
		CoreGdx.init(1 / 60f);
		bullet.setHitArea(0, 0, 10, 10);
		target.setHitArea(40, 60, 20, 20);
		target.setPosition(100, 0);
		target.setHp(1);
		UserPlane user = mock(UserPlane.class);
		when(user.canShoot()).thenReturn(true);
		scene = mockStatic(GScene.class);
		// Every test gets a user plane that can shoot, while getTrackTarget is stubbed only in the
		// test that looks a target up.
		scene.when(GScene::getUserPlane).thenReturn(user);
	}

	@After
	public void tearDown() {
		scene.close();
	}

	@Test
	public void aimsAtTheCentreOfTheTargetsHitArea() {
		GTrackMoveAction action = GTrackMoveAction.trackMove(target, 100, 0, 180, 2, null);
		bullet.addAction(action);
		action.act(1 / 60f);
		// The expected centre is the target position (100, 0) plus the hit-area offset (40, 60)
		// plus half its 20x20 size, which gives (150, 70).
		assertEquals(150, action.getTargetX(), 1e-3f);
		assertEquals(70, action.getTargetY(), 1e-3f);
	}

	@Test
	public void findsATargetWithoutAFallbackPoint() {
		scene.when(() -> GScene.getTrackTarget(true)).thenReturn(target);
		GTrackMoveAction action = GTrackMoveAction.trackMove(null, 100, 0, 180, 2, null);
		bullet.addAction(action);
		// With no target given, the first act asks GScene.getTrackTarget(true) and keeps the
		// answer; the aim point is checked only after a second act.
		action.act(1 / 60f);
		assertSame(target, action.getTarget());
		action.act(1 / 60f);
		assertEquals(150, action.getTargetX(), 1e-3f);
		assertEquals(70, action.getTargetY(), 1e-3f);
	}
}

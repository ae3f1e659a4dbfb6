/*
 * Drives GDirectedGame.render one frame at a time over GStage. The tests check screen switches
 * with and without a transition, update services that change the registry while it runs, and
 * layers whose actions pause. setUp re-initialises CoreGdx and builds a new game whose create sets
 * up a 480x800 stage, so every test starts on a fresh stage. Screen logs its lifecycle calls and
 * the delta it sees.
 */
package com.cylaza.flight.core.util;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.core.CoreGdx;
import com.cylaza.flight.core.transitions.GTransition;

import org.junit.Before;
import org.junit.Test;

/**
 * The frame loop of GDirectedGame over GStage: screen switches, update services, paused layers.
 */
public class CoreStageTest {

	private final Array<String> log = new Array<String>();
	private GDirectedGame game;

	private class Screen extends GScreen {
		final String name;

		Screen(String name) {
			this.name = name;
		}

		@Override
		public void init() {
			log.add(name + ".init");
		}

		@Override
		public void run() {
			// Logs GStage.getDelta(), the frame time after GStage has capped it.
			log.add(name + ".run " + GStage.getDelta());
		}

		@Override
		public void dispose() {
			log.add(name + ".dispose");
		}
	}

	@Before
	public void setUp() {
		// A slow frame: its delta is cut to 1/15 s.
		CoreGdx.init(0.5f);
		game = new GDirectedGame() {
			@Override
			public void create() {
				GStage.init(480, 800, 0, 0, null);
			}
		};
		game.create();
	}

	@Test
	public void switchesScreensWithAndWithoutTransition() {
		Screen menu = new Screen("menu");
		Screen play = new Screen("play");
		Screen rank = new Screen("rank");
		// Without a transition, input passes to the new screen at once, before any render.
		game.setScreen(menu);
		verify(Gdx.input).setInputProcessor(menu);
		menu.setScreen(play);
		verify(Gdx.input).setInputProcessor(play);
		game.render();
		// menu is initialised and disposed but never runs, because the switch to play happens
		// before the first render.
		assertEquals("[menu.init, menu.dispose, play.init, play.run 0.06666667]", log.toString());

		final Array<Float> progress = new Array<Float>();
		GTransition transition = new GTransition() {
			@Override
			public void render(Batch batch, Texture preScreen, Texture nexScreen, float delta) {
				progress.add(delta);
			}
		};
		// With frames capped at 1/15 s, a 0.2 s transition lasts three frames, reporting progress
		// 1/3, 2/3 and 1.
		transition.duration = 0.2f;
		log.clear();
		clearInvocations(Gdx.input);
		play.setScreen(rank, transition);
		// Input is withheld while the transition plays and is handed to rank only once it has
		// ended.
		verify(Gdx.input).setInputProcessor(null);
		for (int i = 0; i < 4; i++) {
			game.render();
		}
		// rank runs on all four frames, including the three that also render the transition, and
		// play is disposed before rank is initialised.
		assertEquals("[play.dispose, rank.init, rank.run 0.06666667, rank.run 0.06666667, rank.run 0.06666667, rank.run 0.06666667]",
				log.toString());
		// The fourth frame falls after the 0.2 s end, so the transition renders only three times.
		assertEquals(3, progress.size);
		assertEquals(1f / 3, progress.get(0), 1e-4f);
		assertEquals(1f, progress.get(2), 0);
		verify(Gdx.input).setInputProcessor(rank);
	}

	@Test
	public void runsServicesAddedReplacedAndFinishedDuringTheLoop() {
		// Returning false keeps a service registered and true ends it; count shows this by
		// stopping after its second call.
		final GStage.GUpdateService replacement = delta -> {
			log.add("replacement");
			return false;
		};
		GStage.registerUpdateService("count", new GStage.GUpdateService() {
			int calls;

			@Override
			public boolean update(float delta) {
				log.add("count " + ++calls);
				return calls == 2;
			}
		});
		// Registers a replacement under its own name, plus a new service, while services are
		// running; neither runs before the next frame.
		GStage.registerUpdateService("load", delta -> {
			log.add("load");
			GStage.registerUpdateService("load", replacement);
			GStage.registerUpdateService("late", d -> {
				log.add("late");
				return true;
			});
			// Done, but its name already maps to the replacement, which stays.
			return true;
		});
		// Services run in no set order, so each frame's calls are sorted.
		String[] frames = new String[3];
		for (int i = 0; i < frames.length; i++) {
			log.clear();
			game.render();
			log.sort();
			frames[i] = log.toString();
		}
		assertEquals("[count 1, load]", frames[0]);
		assertEquals("[count 2, late, replacement]", frames[1]);
		assertEquals("[replacement]", frames[2]);
		// Puts a service that finishes at once under the load name; the final render runs it, and
		// returning true ends it.
		GStage.registerUpdateService("load", delta -> true);
		game.render();
	}

	@Test
	public void pausedLayerStopsActingUntilResumed() {
		Actor enemy = new Actor();
		Actor button = new Actor();
		GStage.addToLayer(GLayer.sprite, enemy);
		GStage.addToLayer(GLayer.ui, button);
		enemy.addAction(Actions.moveBy(100, 0, 1));
		button.addAction(Actions.moveBy(100, 0, 1));
		GStage.getLayer(GLayer.sprite).addAction(Actions.moveBy(0, 30, 1));

		// Pausing the sprite layer stops both its actors' actions and the layer group's own
		// action. The ui actor still gets one 1/15 s frame of a 1 s, 100 px move, which is 100/15
		// px.
		GStage.getLayer(GLayer.sprite).setPause(true);
		game.render();
		assertEquals(0, enemy.getX(), 0);
		assertEquals(0, GLayer.sprite.getGroup().getY(), 0);
		assertEquals(100 / 15f, button.getX(), 1e-3f);

		GStage.getLayer(GLayer.sprite).setPause(false);
		game.render();
		assertEquals(100 / 15f, enemy.getX(), 1e-3f);
		// After resuming, the layer's 30 px move gets one 1/15 s frame, 30/15 = 2; the enemy also
		// gains just one frame, so no time piles up during the pause.
		assertEquals(2, GLayer.sprite.getGroup().getY(), 1e-3f);
	}
}

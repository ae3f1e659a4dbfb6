/*
 * A libGDX ApplicationListener that owns the current screen and an optional transition. setScreen
 * swaps screens and, when a transition is given, captures the old screen into a frame buffer.
 * render updates, acts and draws the stage each frame, drawing the new screen into a second buffer
 * while a transition runs. Input goes to the screen, except during a transition, when none is set.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.cylaza.flight.core.transitions.GTransition;

/**
 * Runs the current GScreen over the global GStage and plays the transition between two screens.
 * The subclass builds the stage in create().
 */
public abstract class GDirectedGame implements ApplicationListener {

	/**
	 * The most recently constructed game, kept for package code that needs the instance.
	 */
	static GDirectedGame game;

	private GScreen screen;
	private GTransition transition;
	private float transitionTime;
	private SpriteBatch batch;
	private FrameBuffer preFrame, nextFrame;

	public GDirectedGame() {
		game = this;
	}

	public void setScreen(GScreen screen) {
		setScreen(screen, null);
	}

	/**
	 * The old screen is disposed before the new one is initialised: screens share the stage's
	 * layers and the screen id. With a transition, the old screen is first drawn for the
	 * transition's start.
	 */
	public void setScreen(GScreen screen, GTransition transition) {
		this.transition = null;
		// A transition needs both an old screen to capture and a new one to show; otherwise the
		// swap is instant.
		if (transition != null && this.screen != null && screen != null) {
			// The frame buffers are made once at the window size and kept until resize or dispose;
			// preFrame being null marks them absent.
			if (preFrame == null) {
				batch = new SpriteBatch();
				preFrame = new FrameBuffer(Pixmap.Format.RGB888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
				nextFrame = new FrameBuffer(Pixmap.Format.RGB888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			}
			// Captured before hide and dispose, while the old screen's actors are still on the
			// stage.
			drawStage(preFrame);
			this.transition = transition;
			transitionTime = 0;
		}
		if (this.screen != null) {
			this.screen.hide();
			this.screen.dispose();
		}
		this.screen = screen;
		if (screen != null) {
			screen.show();
		}
		// GScreen serves as the input processor; during a transition no input is taken.
		Gdx.input.setInputProcessor(this.transition == null ? screen : null);
	}

	private void drawStage(FrameBuffer frame) {
		frame.begin();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		GStage.draw();
		frame.end();
	}

	@Override
	public void render() {
		// A frame that waited on blocking loads counts as a short one.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 15f);
		// Services, screen logic and stage actions all get the same capped delta, in this order,
		// before drawing; a 0.5 s frame counts as 1/15 s, about 0.067 s.
		GStage.runUpdateServices(delta);
		if (screen != null) {
			screen.render(delta);
		}
		GStage.act(delta);
		if (transition == null) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			GStage.draw();
			return;
		}
		// The new screen is redrawn every frame, so its own animation shows during the transition.
		drawStage(nextFrame);
		transitionTime += delta;
		// Progress is capped at 1, so the last frame shows the transition complete.
		transition.render(batch, preFrame.getColorBufferTexture(), nextFrame.getColorBufferTexture(),
				Math.min(1, transitionTime / transition.duration));
		// Ending the transition hands input back to the screen.
		if (transitionTime >= transition.duration) {
			transition = null;
			Gdx.input.setInputProcessor(screen);
		}
	}

	@Override
	public void resize(int width, int height) {
		GStage.resize(width, height);
		// Buffers sized for the old window are dropped, which also cancels a running transition.
		if (preFrame != null) {
			disposeFrames();
		}
	}

	private void disposeFrames() {
		batch.dispose();
		preFrame.dispose();
		nextFrame.dispose();
		preFrame = null;
		transition = null;
		Gdx.input.setInputProcessor(screen);
	}

	@Override
	public void pause() {
		// While a transition runs, the screen is neither paused nor resumed.
		if (screen != null && transition == null) {
			screen.pause();
		}
	}

	@Override
	public void resume() {
		if (screen != null && transition == null) {
			screen.resume();
		}
	}

	@Override
	public void dispose() {
		// The screen is hidden but not disposed here; the stage and the frame buffers are
		// disposed.
		if (screen != null) {
			screen.hide();
		}
		GStage.dispose();
		if (preFrame != null) {
			disposeFrames();
		}
	}
}

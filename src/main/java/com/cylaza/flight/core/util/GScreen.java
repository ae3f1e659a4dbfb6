/*
 * A base screen that turns the libGDX show and render calls into init and run. It routes every
 * input event to the stage first and then to the subclass hooks.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.cylaza.flight.core.transitions.GTransition;

/**
 * A screen of the game. It is the input processor while it is current: each event goes to the
 * stage first, then to the g* hooks in stage coordinates; the back and menu keys go to GDevice.
 */
public abstract class GScreen extends InputAdapter implements Screen {

	/**
	 * One vector is shared by every conversion. toStage returns it, so the next call overwrites
	 * the result, which must therefore be read first.
	 */
	private static final Vector2 point = new Vector2();

	public abstract void init();

	public abstract void run();

	@Override
	public abstract void dispose();

	public void setScreen(GScreen screen) {
		GDirectedGame.game.setScreen(screen);
	}

	public void setScreen(GScreen screen, GTransition transition) {
		GDirectedGame.game.setScreen(screen, transition);
	}

	@Override
	public void show() {
		// init runs on every show, so a screen that is shown again initialises again.
		init();
	}

	@Override
	public void render(float delta) {
		// The frame delta is dropped here, and run receives no time argument.
		run();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}

	/**
	 * The app went to the background; only the sound stops, layers keep their state.
	 */
	@Override
	public void pause() {
		GSound.pause();
	}

	@Override
	public void resume() {
		GSound.resume();
	}

	public boolean gKeyDown(int keycode) {
		return false;
	}

	public boolean gKeyUp(int keycode) {
		return false;
	}

	public boolean gTouchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public void gTouchUp(int x, int y, int pointer, int button) {
	}

	public void gTouchDragged(int x, int y, int pointer) {
	}

	private static Vector2 toStage(int screenX, int screenY) {
		// Converts through the stage viewport, which undoes the window scaling and the border
		// padding.
		return GStage.getStage().screenToStageCoordinates(point.set(screenX, screenY));
	}

	@Override
	public boolean keyDown(int keycode) {
		// The non-short-circuit | makes sure the hook sees every key, even one the stage has
		// already handled.
		return GStage.getStage().keyDown(keycode) | gKeyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		// GDevice sees every key release first. Because | is used, all three calls always run and
		// any one of them can mark the key handled.
		return GDevice.keyUp(keycode) | GStage.getStage().keyUp(keycode) | gKeyUp(keycode);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean handled = GStage.getStage().touchDown(screenX, screenY, pointer, button);
		Vector2 p = toStage(screenX, screenY);
		// The casts truncate, so a stage x of 12.9 becomes 12. The hook runs whether or not the
		// stage handled the touch.
		return gTouchDown((int) p.x, (int) p.y, pointer, button) | handled;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = GStage.getStage().touchUp(screenX, screenY, pointer, button);
		Vector2 p = toStage(screenX, screenY);
		gTouchUp((int) p.x, (int) p.y, pointer, button);
		// The hook has no say in the result; only the stage decides whether the release was
		// handled.
		return handled;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean handled = GStage.getStage().touchDragged(screenX, screenY, pointer);
		Vector2 p = toStage(screenX, screenY);
		gTouchDragged((int) p.x, (int) p.y, pointer);
		return handled;
	}
}

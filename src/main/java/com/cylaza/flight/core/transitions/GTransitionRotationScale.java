/*
 * A GTransition that draws two frame textures every frame. The old screen is drawn full size, and
 * the new one goes on top, scaled and rotated about the screen centre by the progress given.
 */
package com.cylaza.flight.core.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * The new screen turns in from the centre, growing from nothing to full size, over the old one.
 */
public class GTransitionRotationScale extends GTransition {

    private static final GTransitionRotationScale instance = new GTransitionRotationScale();

    /**
     * One shared instance, like GTransitionSlice. Every caller passes mode 0, the only kind there
     * is.
     */
    public static GTransitionRotationScale init(float duration, int mode) {
        instance.duration = duration;
        return instance;
    }

    @Override
    public void render(Batch batch, Texture preScreen, Texture nexScreen, float delta) {
        // The old frame's size serves both draws; at progress 0.25 the new screen is a quarter
        // size and turned 270 degrees, and at 1 it is full size and upright.
        float width = preScreen.getWidth();
        float height = preScreen.getHeight();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        // Both textures are drawn with flipY true because libGDX frame buffer textures come out
        // upside down.
        batch.draw(preScreen, 0, 0, 0, 0, width, height, 1, 1, 0, 0, 0, preScreen.getWidth(), preScreen.getHeight(), false, true);
        // Here delta is the progress from 0 to 1: the scale, and one turn less the part done.
        batch.draw(nexScreen, 0, 0, width / 2, height / 2, width, height, delta, delta, 360 * (1 - delta), 0, 0,
                nexScreen.getWidth(), nexScreen.getHeight(), false, true);
        batch.end();
    }

}

/*
 * Reveals the next screen in vertical strips that slide into place over the previous one. One
 * shared instance is reconfigured by each init call, so every caller gets the same object and a
 * new init changes it for all. render takes delta as progress, where a value of 1 after easing
 * leaves each strip at its resting position.
 */
package com.cylaza.flight.core.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

public class GTransitionSlice extends GTransition {
    
    public final static int UP = 1;
    public final static int DOWN = 2;
    public final static int UP_DOWN = 3;

    
    private static final GTransitionSlice instance;
 
    static {
        instance = new GTransitionSlice();
    }
    
    
    private int direction;
    private Interpolation easing;
    private Array<Integer> sliceIndex = new Array<Integer>();

    public static GTransitionSlice init(float duration, int direction, int sliceCount, Interpolation easing) {
    	instance.duration = duration;
        instance.direction = direction;
        instance.easing = easing;
        
        instance.sliceIndex.clear();
        for (int i = 0; i < sliceCount; i++) {
            instance.sliceIndex.add(i);
        }
        // Shuffling gives each strip a random start distance.
        instance.sliceIndex.shuffle();
        
        return instance;
    }
    

    @Override
    public void render(Batch batch, Texture preScreen, Texture nexScreen, float delta) {

        float textureWidth, textureHeight;
        textureWidth = preScreen.getWidth();
        textureHeight = preScreen.getHeight();

        float sliceWidth = textureWidth / sliceIndex.size;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        batch.begin();
        batch.draw(preScreen, 0, 0, 0, 0, textureWidth, textureHeight, 1, 1, 0, 0, 0, preScreen.getWidth(), preScreen.getHeight(), false, true);
        
        if (easing != null) {
            delta = easing.apply(delta);
        }
        for (int i = 0; i < sliceIndex.size; i++) {
            float dx = i * sliceWidth;
            float dy = 0;

            // The +1 is added after the division, so even the strip with index 0 starts 1 pixel
            // away. With height 480 and 4 slices, index 2 gives 241, and UP moves that strip from
            // -241 at progress 0 to 0 at progress 1.
            float offset = (textureHeight * sliceIndex.get(i)) / sliceIndex.size + 1;
            switch (direction) {
                case UP:
                    dy = -offset + offset * delta;
                    break;
                case DOWN:
                    dy = offset - offset * delta;
                    break;
                case UP_DOWN:
                    if (i % 2 == 0) {
                        dy = -offset + offset * delta;
                    } else {
                        dy = offset - offset * delta;
                    }
                    break;
            }

            // The source rectangle starts at the strip's own x, so each strip shows its own column
            // of the next screen.
            batch.draw(nexScreen, dx, dy, 0, 0, sliceWidth, textureHeight, 1, 1, 0, (int) dx, 0, (int) sliceWidth, nexScreen.getHeight(), false, true);
        }
        batch.end();
    }

}

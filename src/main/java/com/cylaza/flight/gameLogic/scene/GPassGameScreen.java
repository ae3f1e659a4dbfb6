/*
 * Shows a cg image with the lines of GStrRes.cg3 animated over it and a skip button that switches
 * to the menu screen. init loads the cg atlas before drawCg reads regions from it, and dispose
 * clears the UI layer and unloads that atlas.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.transitions.GTransitionRotationScale;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;

public class GPassGameScreen extends GScreen
{
    @Override
    public void dispose()
    {
        // The UI layer is cleared first because its image and button still use regions of the
        // atlas that is unloaded next.
        GStage.clearLayer(GLayer.ui);
        GTextureAtlas.unloadCgAtlas();
    }

    void drawCg()
    {
        Group group=new Group();
        Actor cg=new Image(GTextureAtlas.cgAtlas.findRegion("3"));
        // x stays 0, and the image is centred vertically: its bottom sits half the leftover height
        // above the screen bottom.
        cg.setPosition(0, (GMain.screenHeight-cg.getHeight())/2);
        group.addActor(cg);
        final Button goMenu=GUI.createButton(GTextureAtlas.cgButtonAtlas.findRegion("skip"));
        // Right-aligned 10 pixels inside GAME_WIDTH and placed 60 pixels below the screen height.
        goMenu.setPosition(GMain.GAME_WIDTH-(goMenu.getWidth()+10), GMain.screenHeight-60);
        goMenu.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // The button is greyed while pressed, and touchUp turns it white again even when
                // the release lands off the button.
                goMenu.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                goMenu.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                GTransitionRotationScale rs=GTransitionRotationScale.init(0.2f,0);
                setScreen(GMain.menuScreen(),rs);
                super.clicked(event, x, y);
            }
        });
        group.addActor(goMenu);
        // Splitting on newlines makes each line of the text its own entry for the black word
        // animation, which goes into the same group.
        GUITools.getWordAction(GStrRes.cg3.get().split("\n"), Color.BLACK,0.1f, group, 20,200,40,1.0f);
        GStage.addToLayer(GLayer.ui, group);
    }

    @Override
    public void init()
    {
        // drawCg looks up regions in GTextureAtlas, so the cg atlas has to be loaded before it
        // runs.
        GTextureAtlas.loadCgAtlas();
        drawCg();
        GMain.dialog.hideBannerAd();
    }

    @Override
    public void run()
    {

    }
}

/*
 * Builds and animates the game's scene2d overlays: short toasts, a sliding tip panel, purchase,
 * shop and unlock panels, an exit dialog and a queued achievement banner, along with reusable
 * actions for particles, sounds and typewriter text. The purchase, shop and unlock panels all
 * share the static payGroup and its dimming gShapeSprite, and each draw call detaches the previous
 * payGroup before building a new one. Their button listeners tear the panel and shade down again
 * and pass the result on through GMessage or GMain.dialog. bitFont must be set before any label is
 * made, initPublicImage must run before drawTishi, and initAchGroup must run before drawAch and
 * addAchtolayer.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.scene.GSelectPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 绘制文字效果 公用方法
 */
public class GUITools {
	static String[] bImages = new String[]{"002","005","008"};
	static String[] nameImages = new String[]{"001","006","007"};
	/**开启魔力水晶*/
	public static final byte TS_OPENMAGIC = 1;
	/**开启等级*/
	public static final byte TS_OPENRANK = 0;
	/** 开启等级失败*/
	public static final byte TS_FAILOPENRANK = 2;
	/** 遗迹失败*/
	public static final byte TS_FAILREBORN = 3;
	/**开启返回选项*/
	public static final byte TS_FAILOPENRETURN = 4;
	/**
	 * Indexed by msgId - 24 in drawOpen, so msgId must be 24 to 27; entry i pairs with
	 * openRankStrings[i].
	 */
	private static String[] openIds = {"kq_boss","kq_xyh","kq_thh","kq_zjjj"};
	/**
	 * The toast text that drawOpen shows when its panel is closed, in the same order as openIds.
	 */
	private static String[] openRankStrings = {
			GStrRes.rank12.get(),GStrRes.rank4.get(),GStrRes.rank6.get(),GStrRes.rank10.get()
	};
	/**
	 * The one modal panel that drawPay, drawShopping, drawOpen and succReborn work on; each new
	 * panel replaces the last.
	 */
	static Group payGroup;
	static byte payIndex;
	/**
	 * Dimming rectangle behind the current panel, made anew by each panel build; succReborn hides
	 * it without a null check, so a panel must have been drawn first.
	 */
	private static GShapeSprite gShapeSprite;
	public static int comeInDiff = 0;
	static Image achGou;
	static Label label;
	/**
	 * The running banner sequence; drawAch appends shows to it while achGroup still has an action,
	 * so banners queue instead of overlapping.
	 */
	static SequenceAction achAction;
	static Group achGroup;
	static Label achLabel;
	/**
	 * Font for every label made by getText and drawText; it must be assigned before either is
	 * called.
	 */
	public static BitmapFont bitFont;
	static Image girlImage;
	static Image bgKuang;
	/**
	 * The toast now on screen; addToast removes it first, so at most one toast shows at a time.
	 */
	static Group toastGroup;
	/**
	 * Default display time of two seconds, excluding the 0.2 s fades on each side.
	 */
	public static void addToast(final String msg){
		addToast(msg,2);
	}
	/**
	 * Needs publicAtlas loaded; creates the single tip images that every drawTishi call reuses.
	 */
	public static void initPublicImage(){
		girlImage = new Image(GTextureAtlas.publicAtlas.findRegion("003-2"));
		bgKuang = new Image(GTextureAtlas.publicAtlas.findRegion("014"));
	}
	/**
	 * 
	 * @param msg 提示信息
	 */
	public static void addToast(final String msg, float time){
		// The old toast is removed before the empty check, so passing null or "" just clears the
		// current toast.
		if(toastGroup != null){
			toastGroup.remove();
		}
		if(msg == null ||msg.equals("")){
			return ;
		}
		float scalef = 1;
		// Only the background grows for long text, by length/10: 25 characters gives scale 2.5,
		// while the label keeps scale 1.
		if(msg.length()>10){
			scalef = msg.length()/10.0f;
		}
		toastGroup = new Group();
		// Group x = 240 is the horizontal centre of the 480-wide layout used throughout this
		// class; children are placed around x = 0.
		toastGroup.setPosition(240,GMain.screenHeight-100);
		Image sprite = new Image(GTextureAtlas.publicAtlas.findRegion("7"));
		sprite.setScale(scalef);
		// Centres the scaled background on x = 0: a 200-wide region at scale 1.5 sits at x = -150.
		sprite.setX(-(sprite.getWidth()*scalef)/2);
		toastGroup.addActor(sprite);
		// Group alpha multiplies into its children, so starting at 0 hides both image and text
		// until fadeIn runs.
		toastGroup.setColor(1,1,1,0);
		Label t;
		
		t = getText(msg,Color.WHITE,1);
		t.setPosition(-t.getWidth()/2, 5);
		toastGroup.addActor(t);
		// Total life is time + 0.4 s; removeActor detaches the group at the end, so nothing else
		// needs to clean it up.
		SequenceAction a = Actions.sequence(
				Actions.fadeIn(0.2f),Actions.delay(time),Actions.fadeOut(0.2f),Actions.removeActor());
		toastGroup.addAction(a);
		GStage.addToLayer(GLayer.ui, toastGroup);
	}
	/**
	 * 在第一帧创建粒子，持续time秒后结束
	 * @param group 为null时粒子加入ui层
	 */
	public static GSimpleAction getAction(final GParticleSystem gParticleSystem, final float x , final float y, final float scalex,final float scaley,final Group group,final float time){
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface(){
			// Seconds accumulated since the action started; the particle is created on the call
			// where this is still 0.
			float repeat;
			@Override
			public boolean act(float delta, Actor actor) {
				if(repeat==0){
					Actor a;
					if(group == null)
						a= gParticleSystem.create(GStage.getLayer(GLayer.ui), x,y);
					else
						a= gParticleSystem.create(group, x,y);
					if(scalex == 1 && scaley == 1)
					a.setScale(1,1);
					else
						a.setScale(scalex,scaley);
				}
				// Ends on the first call after the elapsed time reaches time: with time 1.0 and
				// delta 0.4, repeat goes 0, 0.4, 0.8, 1.2, and the fourth call returns true.
				if(repeat >= time)
					return true;
				else{
					repeat+= delta;
					return false;
				}
			}
		});
	}
	/**
	 * Same as the full form at unit scale.
	 */
	public static GSimpleAction getAction(final GParticleSystem gParticleSystem, final float x, final float y, final Group group, final float time){
		return getAction(gParticleSystem, x, y, 1, 1, group, time);
	}
	/**
	 * Typewriter action that reveals text one character per wordTime seconds into label and plays
	 * a sound for each character; it finishes once the whole string is shown, at once for an empty
	 * string.
	 */
	public static Action getWordAction(final String text , final float wordTime,final Label label){
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface(){
			// Number of leading characters currently shown; capped at text.length().
			int shown = 0;
			float repeat;
			@Override
			public boolean act(float delta, Actor actor) {
				// The loop lets one long frame reveal several characters: with wordTime 0.1 and
				// repeat 0.35 it reveals 3 and leaves 0.05. delta is added only after the loop, so
				// the first character appears one call after enough time has built up.
				for(int i = 0 ;i < text.length();i++){
					if(repeat >= wordTime){
						shown = Math.min(shown + 1, text.length());
						label.setText(text.substring(0, shown));
						GSound.playSound("word.ogg");
						repeat -= wordTime;
					}
				}
				repeat+= delta;
				return shown >= text.length();
			}
		});
	}
	/**
	 * 
	 * @param words 单词字符串集合
	 * @param color 字颜色
	 * @param wordTime 间隔时间
	 * @param group 文字添加再group
	 * @param x 所在偏移x 从0开始
	 * @param y 所在偏移y 从0开始
	 * @param lineSpacing 行间距
	 * @param time 绘字动画时间 
	 */
	public static void getWordAction(final String[] words,final Color color, final float wordTime,final Group group,final int x,final int y,final int lineSpacing,final float time){
		int len = words.length;
		// Actions.sequence returns a SequenceAction, a ParallelAction subtype, so each line starts
		// typing only after the previous line has finished.
		ParallelAction par = Actions.sequence();
		for(int i= 0;i<len;i++){
			// Labels start empty; their word actions fill them in.
			Label label = GUITools.getText("", color,1.2f);
			// Line i sits at y + i * lineSpacing: with y 10 and spacing 30, the third line is at
			// 40.
			label.setPosition(x, i*lineSpacing+y);
			par.addAction(getWordAction(words[i], wordTime,label));	
			group.addActor(label);
		}
		group.addAction(par);
	}
	//区域绘字效果
	Label drawText(final String msg,int width,final Color c,float scale){
		Label label = new Label("",new Label.LabelStyle(bitFont, c));
		// width must be positive. A length that is an exact multiple adds an empty last chunk: 20
		// characters at width 10 gives 3 lines, the last one "".
		int lines = (msg.length()/width)+1;
		String[] drawString = new String[lines];
		for(int i = 0;i < lines;i++){
			String str = msg.substring(i*width,((i+1)*width)<msg.length()? ((i+1)*width):msg.length());
			drawString[i] = str;
			label.setText(str);
		}
		return label;
	}
	/**
	 * Instance accessor for the shared static label field.
	 */
	public Label getLabel(){
		return label;
	}
	/**
	 *
	 * @param msg 文字信息
	 * @param c  文字色彩
	 * @param scale 缩放
	 * @return
	 */
	public static Label getText(final String msg,final Color c,float scale){
		// Each label gets its own LabelStyle, so its colour is set per label while the font stays
		// the shared bitFont.
		Label label = new Label(msg,new Label.LabelStyle(bitFont, c));
		label.setFontScale(scale);
		return label;
	}
	/**
	 * Builds the banner off screen with an empty text label; drawAch returns without doing
	 * anything while this has not run.
	 */
	public static void initAchGroup(){
		achGroup = new Group();
		Image bg = new Image(GTextureAtlas.publicAtlas.findRegion("1"));
		achGou = new Image(GTextureAtlas.publicAtlas.findRegion("2"));
		achGou.setPosition(260, 24);
		achGroup.addActor(bg);
		achGroup.addActor(achGou);
		// x = 90 matches the moveTo x in drawAch, and y = -90 is the hidden rest position each
		// show returns to.
		achGroup.setPosition(30+60, -90);
		achLabel = getText("", Color.WHITE,1);
		achLabel.setPosition(66, 30);
		achGroup.addActor(achLabel);
	}
	/**
	 * Places the banner on the top layer so it draws above the ui layer panels.
	 */
	public static void addAchtolayer(){
		GStage.addToLayer(GLayer.top,achGroup);
	}


	/**
	 * Reads the achievement name when the action runs rather than when it is queued, so each
	 * queued show labels itself at its turn.
	 */
	static Action actionSetLabel(final Label label,final int achievID){
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			@Override
			public boolean act(float delta, Actor actor) {
				String name = GAchieveData.getData(achievID).getName();
				label.setText(name);
				return true;
			}
		});
	}
	public static void drawAch(final int achievTag){
		if(achGroup == null)
			return ;
		// A finished sequence is removed from the actor, so zero actions means the banner is idle
		// and a new sequence is started; otherwise the show is added to the one still running.
		if(achGroup.getActions().size == 0){
			achAction = Actions.sequence();
			achGroup.addAction(achAction);
		}
		// Each show plays a sound, then slides in for 0.5 s, holds 1 s and slides out for 0.5 s,
		// taking 2 s in all.
		achAction.addAction(GUITools.addMusicAction("planebigtosmall.ogg"));
		achAction.addAction(Actions.sequence(actionSetLabel(achLabel, achievTag),
				Actions.moveTo(90,5,0.5f),Actions.delay(1.0f),Actions.moveTo(90,-90,0.5f)));
	}
	public static void drawPay(final int type,final int msgId){
		if(payGroup != null){
			payGroup.remove();
		}
		// With isAA, the listed types (2, 3, 5, 6-11, 13-18 except 12, and 20) go straight to the
		// dialog with no panel; other types draw nothing.
		if(GMain.isAA){
			if(type == 16 || type == 17 || (type >= 6 && type <= 11) || type == 2 || type == 3 || type == 13
					|| type == 14 || type == 15 || type == 5 || type == 18 || type == 20){
				GMain.dialog.sendMessage(type, msgId);
				return;
			}
		}else{
			if(!GMain.isAA2){
				GTextureAtlas.loadPayAtlas();
				gShapeSprite = new GShapeSprite();
				gShapeSprite.setColor(0,0,0,0.7f);
				gShapeSprite.setPosition(0, 0);
				// The filled rectangle spans -300 to 700 across and -200 to screenHeight + 200 up,
				// so it covers the screen well past the panel.
				gShapeSprite.createRectangle(true, -300, -200, 1000, GMain.screenHeight + 400);
				GStage.addToLayer(GLayer.ui, gShapeSprite);

				payGroup = new Group();
				Image bgImage = new Image(GTextureAtlas.payAtlas.findRegion("1"));
				payGroup.setSize(bgImage.getWidth(), bgImage.getHeight());
				// Centres the panel on x = 240 and vertically on the screen centre, shifted 45
				// units.
				payGroup.setPosition(240-payGroup.getWidth()/2,
						(GMain.screenHeight/2)-payGroup.getHeight()/2-45);
				// A centred origin makes the scale-in grow from the middle.
				payGroup.setOrigin(payGroup.getWidth() / 2, payGroup.getHeight() / 2);
				payGroup.setScale(0);
				payGroup.addActor(bgImage);

				// Region suffix from type: type 3 gives payNum 4 and "04", so regions "004", "304"
				// and "404". Type 14 gives 15, which is forced to "13", so types 12 and 14 share
				// art.
				int payNum = type + 1;
				String num = String.valueOf(payNum);
				if(num.length() < 2){
					num = "0" + num;
				}
				if(payNum == 15){
					num = "13";
				}
				Image title = new Image(GTextureAtlas.payAtlas.findRegion("0" + num));
				title.setPosition((payGroup.getWidth()-title.getWidth())/2, 99);
				payGroup.addActor(title);
				Image frame = new Image(GTextureAtlas.payAtlas.findRegion("2"));
				frame.setPosition((payGroup.getWidth()-frame.getWidth())/2, 165);
				payGroup.addActor(frame);
				Image price;
				// Telecom builds use "-1" variant regions: the price for type 16 and the
				// description for types 15 and 16.
				if(type == 16 && GMain.isTelecom){
					price = new Image(GTextureAtlas.payAtlas.findRegion("3" + num + "-1"));
				}else{
					price = new Image(GTextureAtlas.payAtlas.findRegion("3" + num));
				}
				price.setPosition(frame.getX() + (frame.getWidth()-price.getWidth())/2,
						frame.getY() + (frame.getHeight()-price.getHeight())/2 + 3);
				payGroup.addActor(price);
				Image desc;
				if((type == 15 || type == 16) && GMain.isTelecom){
					desc = new Image(GTextureAtlas.payAtlas.findRegion("4" + num + "-1"));
				}else{
					desc = new Image(GTextureAtlas.payAtlas.findRegion("4" + num));
				}
				desc.setPosition((payGroup.getWidth()-desc.getWidth())/2, 381);
				payGroup.addActor(desc);

				// Button art by type; each name has normal ("01") and pressed ("02") regions.
				String btnName;
				if(type == 0){
					btnName = "6";
				}else if(type == 1 || type == 19){
					btnName = "9";
				}else if(type == 4){
					btnName = "7";
				}else if(type >= 6 && type <= 11){
					btnName = "8";
				}else{
					btnName = "5";
				}
				final Button submit = GUI.createButton(GTextureAtlas.payAtlas.findRegion(btnName + "01"),
						GTextureAtlas.payAtlas.findRegion(btnName + "02"));
				submit.setPosition((payGroup.getWidth()-submit.getWidth())/2, 471);
				submit.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Sends the purchase request, then removes panel and shade; nulling
						// payGroup keeps the next draw call from removing it again.
						GMain.dialog.sendMessage(type, msgId);
						payGroup.remove();
						payGroup = null;
						gShapeSprite.setVisible(false);
						GStage.removeActor(GLayer.ui, gShapeSprite);
						super.clicked(event, x, y);
					}

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// Grey tint while pressed, white restored on touchUp; every button in this
						// class repeats this pattern.
						submit.setColor(Color.GRAY);
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						submit.setColor(Color.WHITE);
						super.touchUp(event, x, y, pointer, button);
					}
				});
				final Button close = GUI.createButton(GTextureAtlas.payAtlas.findRegion("7"),
						GTextureAtlas.payAtlas.findRegion("8"));
				close.setPosition(payGroup.getWidth()-close.getWidth()-5, 131);
				close.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						payGroup.remove();
						payGroup = null;
						// The cancelled type is stored before sendFail reports the failure.
						GMessage.setPayIndex(type);
						GMessage.sendFail();
						gShapeSprite.setVisible(false);
						GStage.removeActor(GLayer.ui, gShapeSprite);
						super.clicked(event, x, y);
					}

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						close.setColor(Color.GRAY);
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						close.setColor(Color.WHITE);
						super.touchUp(event, x, y, pointer, button);
					}
				});
				payGroup.addActor(close);
				payGroup.addActor(submit);
				// Added after the buttons, so the looping particle draws above them.
				addBigButtonParticle(submit, payGroup, 1.0f, 0.6f);
			}
			// Entry animation: scale 0 to 1 and alpha 0 to 1 over 0.3 s, running together because
			// both are added straight to the group.
			payGroup.setScale(0);
			payGroup.setColor(1,1,1,0);
			payGroup.addAction(Actions.scaleTo(1, 1, 0.3f));
			payGroup.addAction(Actions.fadeIn(0.3f));
			GStage.addToLayer(GLayer.ui, payGroup);
		}
	}
	public static void drawPayCG(int type,int state){
		// Maps state 1 to message code 15 and state 2 to 14; any other state sends nothing.
		if(state == 1){
			GMessage.send(type, 15);
		}else if(state == 2){
			GMessage.send(type, 14);
		}
	}
	public static void drawShopping(final int type){
		if(payGroup != null){
			payGroup.remove();
		}
		// Unlike drawPay, the old shade is also removed before a new one is made.
		if(gShapeSprite != null){
			gShapeSprite.remove();
		}
		gShapeSprite = new GShapeSprite();
		gShapeSprite.setColor(0,0,0,0.7f);
		gShapeSprite.setPosition(0, 0);
		gShapeSprite.createRectangle(true, -300, -200, 1000, GMain.screenHeight + 400);
		GStage.addToLayer(GLayer.ui, gShapeSprite);

		payGroup = new Group();
		Image bgImage = new Image(GTextureAtlas.shoppingAtlas.findRegion("shangcheng_bj"));
		payGroup.setSize(bgImage.getWidth(), bgImage.getHeight());
		payGroup.setPosition(240-payGroup.getWidth()/2,
				(GMain.screenHeight/2)-payGroup.getHeight()/2-20);
		payGroup.setOrigin(payGroup.getWidth() / 2, payGroup.getHeight() / 2);
		payGroup.setScale(0);
		payGroup.addActor(bgImage);

		Image libao = new Image(GTextureAtlas.shoppingAtlas.findRegion("haohualibao"));
		libao.setPosition(payGroup.getWidth()/2-libao.getWidth()/2, 125);
		payGroup.addActor(libao);
		final Button submit = GUI.createButton(GTextureAtlas.shoppingAtlas.findRegion("buy"));
		submit.setPosition(libao.getX()+libao.getWidth()-submit.getWidth()-10,
				libao.getY()+libao.getHeight()-submit.getHeight()-10);
		payGroup.addActor(submit);
		// type picks the highlighted offer: 15 the top pack, 5 the third gem pack, and 2 to 4 the
		// exchange item type - 2.
		if(type == 15){
			addBigButtonParticle(submit, payGroup, 0.9f, 0.9f);
		}
		submit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				// Fixed message pairs per pack: this one sends 22, 12 and the second pack sends
				// 28, 17.
				GMessage.send(22,12);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				submit.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				submit.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		Image libao1 = new Image(GTextureAtlas.shoppingAtlas.findRegion("tuhaolibao"));
		libao1.setPosition(payGroup.getWidth()/2-libao.getWidth()/2, libao.getHeight() + 125 + 10);
		payGroup.addActor(libao1);
		final Button submit1 = GUI.createButton(GTextureAtlas.shoppingAtlas.findRegion("buy"));
		submit1.setPosition(libao1.getX()+libao1.getWidth()-submit1.getWidth()-10,
				libao1.getY()+libao1.getHeight()-submit1.getHeight()-10);
		payGroup.addActor(submit1);
		submit1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				GMessage.send(28,17);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				submit1.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				submit1.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		for(int j = 0; j < 4; j++){
			Group libaoGroup = new Group();
			Image libaoImage = new Image(GTextureAtlas.shoppingAtlas.findRegion("bs" + (j + 1)));
			libaoImage.setPosition(0, 0);
			libaoGroup.setSize(libaoImage.getWidth(), libaoImage.getHeight());
			// The name lets the exchange handler find the third pack with findActor("bsGroup2").
			libaoGroup.setName("bsGroup" + j);
			// 2 x 2 grid: even j sits at x 20 and odd j 15 from the right edge; row j / 2 is
			// stacked at (h + 5) per row above 256 + libao1 height, so j = 3 is the right column,
			// second row.
			libaoGroup.setPosition((j % 2) == 0 ? 20 : (payGroup.getWidth() - libaoGroup.getWidth() - 15),
					(j / 2) * (libaoGroup.getHeight() + 5) + 256 + libao1.getHeight());
			libaoGroup.addActor(libaoImage);
			final Button submit2 = GUI.createButton(GTextureAtlas.shoppingAtlas.findRegion("bs_buy"));
			submit2.setPosition(libaoImage.getX()+libaoImage.getWidth()-submit2.getWidth()-10,
					libaoImage.getY()+libaoImage.getHeight()-submit2.getHeight()-10);
			submit2.setName("bsBtn" + j);
			libaoGroup.addActor(submit2);
			final int bs = j;

			if(j == 2 && type == 5){
				addBigButtonParticle(submit2, libaoGroup, 0.6f, 0.6f);
			}
			submit2.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GSound.playSound("button.ogg");
					// Packs 0 to 3 send message pairs (23, 13) through (26, 16).
					GMessage.send(23+bs,13+bs);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					submit2.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					submit2.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}
			});
			payGroup.addActor(libaoGroup);
		}

		for(int i = 0; i < 3; i++){
			Image djImage = new Image(GTextureAtlas.shoppingAtlas.findRegion("dj" + (i + 1)));
			djImage.setPosition(i * (djImage.getWidth() + 5) + 20, 606);
			payGroup.addActor(djImage);
			final Button exchange = GUI.createButton(GTextureAtlas.shoppingAtlas.findRegion("exchange"));
			exchange.setPosition(djImage.getX() + djImage.getWidth() - exchange.getWidth() - 5, djImage.getY() + djImage.getHeight() - exchange.getHeight() - 2);
			payGroup.addActor(exchange);

			if(type == (i + 2)){
				addBigButtonParticle(exchange, payGroup, 0.6f, 0.6f);
			}

			final int dj = i;
			exchange.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					GSound.playSound("button.ogg");
					// Item 2 costs 40000 crystals for 2 lives; items 0 and 1 cost 18000 for 5
					// bombs or 5 shields.
					int value = dj == 2 ? 40000 : 18000;
					int num = dj == 2 ? 2 : 5;
					// When crystals are short, a toast appears and the third gem pack flashes
					// three times, 0.4 s per flash, pointing to where crystals are sold.
					if(GPlayData.getCrystal() < value){
						GUITools.addToast(GStrRes.not_enough.get());
						payGroup.findActor("bsGroup2").addAction(Actions.repeat(3, Actions.sequence(
								Actions.alpha(0.6f, 0.2f, Interpolation.bounce),
								Actions.alpha(1f, 0.2f, Interpolation.bounce)
						)));

						return;
					}

					GPlayData.setCrystal(GPlayData.getCrystal() - value);
					if(dj == 2){
						GPlayData.setLife(GPlayData.getLife() + num);
					}else if(dj == 1){
						GPlayData.setShield(GPlayData.getShield() + num);
					}else{
						GPlayData.setBomb(GPlayData.getBomb() + num);
					}
					// Saves record slot 0 right after the crystals and item counts change.
					GRecord.writeRecord(0, null);
					GUITools.addToast(GStrRes.exchange_success.get());

					// When the shop was opened with type 4 on screen 7, buying lives revives the
					// player at once.
					if(GMain.screenId == 7 && type == 4 && dj == 2){
						succReborn();
					}
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					exchange.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					exchange.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}

		final Button close = GUI.createButton(GTextureAtlas.shoppingAtlas.findRegion("guanbi"));
		close.setPosition(payGroup.getWidth()-close.getWidth()-5, 92);
		close.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				// On screen 7 with type 4, closing revives if a life is left or else shows the
				// failure tip, whose click returns to the menu; with other types it resumes play
				// only when the pause panel is not open.
				if(GMain.screenId == 7){
					if(type == 4){
						if(GPlayData.getLife() > 0){
							succReborn();
						}else{
							payGroup.remove();
							GUITools.drawTishi(GStrRes.challenge_failed.get(), GUITools.TS_FAILREBORN);
						}
					}else {
						payGroup.remove();
						if(GPlayUI.pauseGroup == null){
							GScene.pauseGame(false);
							GSound.playMusic();
						}
					}
				}else{
					payGroup.remove();
				}
				// Every branch hides and removes the shade and hides the banner ad shown when the
				// shop opened.
				gShapeSprite.setVisible(false);
				GStage.removeActor(GLayer.ui, gShapeSprite);
				GMain.dialog.hideBannerAd();
				super.clicked(event, x, y);
			}

		});
		payGroup.addActor(close);
		payGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.exp10Out));
		GStage.addToLayer(GLayer.ui, payGroup);
		GMain.dialog.showBannerAd(1);
	}
	public static void drawOpen(final int type,final int msgId){
		if(payGroup != null){
			payGroup.remove();
		}
		payGroup = new Group();
		gShapeSprite = new GShapeSprite();
		gShapeSprite.setColor(0,0,0,0.7f);
		gShapeSprite.setPosition(0, 0);
		gShapeSprite.createRectangle(true, -300, -200, 1000, GMain.screenHeight + 400);
		GStage.addToLayer(GLayer.ui, gShapeSprite);
	
		payGroup = new Group();
		Image bgImage = new Image(GTextureAtlas.openAtlas.findRegion("tiqiankaiqi_bj"));
		payGroup.setSize(bgImage.getWidth(), bgImage.getHeight());
		payGroup.setPosition(240-payGroup.getWidth()/2,
				(GMain.screenHeight/2)-payGroup.getHeight()/2-20);
		payGroup.setOrigin(payGroup.getWidth() / 2, payGroup.getHeight() / 2);
		payGroup.setScale(0);
		payGroup.addActor(bgImage);

		// msgId outside 24 to 27 throws ArrayIndexOutOfBoundsException here and again on close.
		Image backimg = new Image(GTextureAtlas.openAtlas.findRegion(openIds[msgId-24]));
		backimg.setPosition(payGroup.getWidth()/2-backimg.getWidth()/2, 70);
		payGroup.addActor(backimg);
		final Button submit = GUI.createButton(GTextureAtlas.openAtlas.findRegion("anniu_kq"));
		submit.setPosition((payGroup.getWidth() - submit.getWidth()) / 2,
				payGroup.getHeight() - submit.getHeight() / 2 - 10);
		submit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("strengthen.ogg");
				GMain.dialog.sendMessage(type, msgId);
				payGroup.remove();
				gShapeSprite.setVisible(false);
				GStage.removeActor(GLayer.ui, gShapeSprite);
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				submit.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				submit.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		payGroup.addActor(submit);
		// Added after the button so the particle draws over it.
		addBigButtonParticle(submit, payGroup, 1.5f, 1.1f);
		
		final Button close = GUI.createButton(GTextureAtlas.openAtlas.findRegion("guanbi"));
		close.setPosition(payGroup.getWidth()-close.getWidth()-5, 15);
		close.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				payGroup.remove();
				gShapeSprite.setVisible(false);
				GStage.removeActor(GLayer.ui, gShapeSprite);
				// Closing the unlock panel for type 21 on screen 2 falls back to selecting the
				// first plane.
				if(type == 21 && GMain.screenId == 2){
					GSelectPlane.me.selectPlaneOne();
				}
				GUITools.addToast(openRankStrings[msgId-24]);
				super.clicked(event, x, y);
			}

		});
		payGroup.addActor(close);
		payGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.exp10Out));
		GStage.addToLayer(GLayer.ui, payGroup);
	}
	public static void succReborn(){
		if(payGroup != null){
			payGroup.remove();
			payGroup = null;
		}
		// gShapeSprite must already exist, from an earlier panel draw.
		gShapeSprite.setVisible(false);
		// Only on screen 7 with at least one life: spends one life, revives the plane with a fresh
		// shield, completes achievement 7, unpauses and saves.
		if(GMain.screenId == 7 && GPlayData.getLife() > 0){
			GPlayData.setLife(GPlayData.getLife() - 1);
			GPlayUI.drawPlaneLives();
			GScene.getUserPlane().reborn();
			GScene.getUserPlane().resetShield();
			GAchieveData.complete(7);
			GPlayUI.gShapeMask.setVisible(false);
			GScene.pauseGame(false);
			GSound.playMusic();
			GPlayUI.isFirstReborn = 1;
			GRecord.writeRecord(0, null);
		}
	}
	static int index = 0;

	public static void drawTishi(final String msg,final byte sid) {
		if(msg == null ||msg.equals("")){
			return ;
		}
		final Group tishiGroup =new  Group();
		GShapeSprite shade = new GShapeSprite();
		// The shade is far larger than the screen, so it still covers everything while the group
		// slides in from x = 480 to x = 15.
		shade.createRectangle(true, -480,-400, 1000, GMain.screenHeight+800);
		shade.setColor(0, 0, 0, 0.8f);
		tishiGroup.addActor(shade);
		// An empty screen-sized actor gives hit detection something to find, so a tap anywhere
		// over it reaches the group's click listener.
		Actor touchArea = new Actor();
		touchArea.setWidth(480);
		touchArea.setHeight(GMain.screenHeight);
		touchArea.setPosition(0, -200);
		tishiGroup.addActor(touchArea);
		tishiGroup.setPosition(480,GMain.screenHeight-300);
		// Scaling from the far corner (width, height) makes the box grow out from that corner.
		bgKuang.setOrigin(bgKuang.getWidth(),bgKuang.getHeight());
		bgKuang.setScale(0);
		bgKuang.addAction(Actions.sequence(Actions.delay(0.1f),Actions.scaleTo(1.0f,1.0f,0.2f)));
		// girlImage and bgKuang are single shared images made in initPublicImage, which must run
		// first. Adding them here takes them out of any earlier tip group.
		girlImage.setPosition(170,0);
		tishiGroup.addActor(girlImage);
		tishiGroup.addActor(bgKuang);
		Label l = getText(msg,Color.WHITE,1.0f);
		l.setPosition(25, 48);
		// The text stays hidden until the box has grown (0.1 s delay plus 0.2 s scale), then fades
		// in over 0.1 s.
		l.setColor(1, 1, 1, 0);
		l.addAction(Actions.sequence(Actions.delay(0.3f),Actions.fadeIn(0.1f)));
		tishiGroup.addActor(l);
		tishiGroup.addAction(Actions.sequence(Actions.moveTo(15, GMain.screenHeight-600,0.3f)));
		GStage.addToLayer(GLayer.ui, tishiGroup);
		tishiGroup.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				tishiGroup.remove();
				GSound.playSound("button.ogg");
				// The tip is removed before acting; TS_OPENRANK sets buyID 1 on screen 5 and 0
				// elsewhere, and TS_FAILOPENRETURN only closes the tip.
				switch (sid) {
				case TS_OPENRANK:
				GMessage.buyID = GMain.screenId==5?1:0;
				GMessage.getOpenRankSuccess();
					break;
				case TS_OPENMAGIC:
					GSelectPlane.me.unlockSuccess();
					break;
				case TS_FAILOPENRANK:
					GMessage.buyID = 1;
					GMessage.getOpenRankFailure();
					break;
				case TS_FAILREBORN:
					GPlayUI.screen.setScreen(GMain.menuScreen());
					break;
				case TS_FAILOPENRETURN:
					break;

				}
				super.clicked(event, x, y);
			}
		});

	}
	static Group dialogGroup;

	/**
	 * type chooses the message region by type + 4 and the confirm action: type 1 returns to the
	 * menu and reloads record slot 0, while any other type exits the app.
	 */
	public static void exitDialog(final int type){
		if(dialogGroup != null){
			dialogGroup.remove();
		}
		dialogGroup = new Group();
		dialogGroup.setWidth(262);
		dialogGroup.setHeight(122);
		dialogGroup.setOrigin(dialogGroup.getWidth()/2,dialogGroup.getHeight()/2);
		dialogGroup.setPosition(240 - dialogGroup.getWidth()/2, GMain.screenHeight/2 - dialogGroup.getHeight()/2);
		GShapeSprite sprite = new GShapeSprite();
		sprite.setColor(0, 0, 0, 0.8f);
		// Offsetting by the group's own position makes the shade start at the stage origin and
		// cover 480 by screenHeight + 7.
		sprite.createRectangle(true, -dialogGroup.getX(), -dialogGroup.getY(), 480, GMain.screenHeight+7);
		dialogGroup.addActor(sprite);
		Image image = new Image(GTextureAtlas.publicAtlas.findRegion("6"));
		dialogGroup.addActor(image);
		Image img = new Image(GTextureAtlas.publicAtlas.findRegion((type+4)+""));
		img.setPosition((dialogGroup.getWidth()-img.getWidth())/2, 10);
		dialogGroup.addActor(img);

		final Button submit = GUI.createButton(GTextureAtlas.publicAtlas.findRegion("007"));
		submit.setPosition((dialogGroup.getWidth()+10)-submit.getWidth(),
				(dialogGroup.getHeight()+10)-submit.getHeight());
		submit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(type == 1){
					GPlayUI.screen.setScreen(GMain.menuScreen());
					GRecord.readRecord(0, null);
				}else{
					Gdx.app.exit();
				}
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				submit.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				submit.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		dialogGroup.addActor(submit);
		
		
		final Button back = GUI.createButton(GTextureAtlas.publicAtlas.findRegion("006"));
		back.setPosition(10,
				(dialogGroup.getHeight()+10)-submit.getHeight());
		dialogGroup.addActor(back);
		back.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dialogGroup.remove();
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				back.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				back.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		dialogGroup.setScale(0);
		// The dialog grows from its centre with an elastic ease over 0.2 s.
		dialogGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.elasticIn));
		GStage.addToLayer(GLayer.ui, dialogGroup);
	}
	public static void addBigButtonParticle(Button sbutton,Group group){
		// Same as the scaled form at unit scale.
		addBigButtonParticle(sbutton, group, 1, 1);
	}
	/**
	 * 奇特的按钮粒子^_^
	 * @param sbutton 所在Button
	 * @param group 该按钮所在group
	 */
	public static void addBigButtonParticle(Button sbutton,Group group,float scaleX, float scaleY){
		// Centred on the button in group coordinates, so sbutton must already be positioned inside
		// group; the particle loops until the group is removed.
		GParticleSprite e = GScene.getParticleSystem("ui_bigbutton").
				create(group, sbutton.getX()+sbutton.getWidth()/2, sbutton.getY()+sbutton.getHeight()/2);
		e.setLoop(true);
		e.setScaleX(scaleX);
		e.setScaleY(scaleY);
		group.addActor(e);
	}
	
	/**
	 * Puts a looping particle at (x, y) with an invisible 120 x 80 click area centred on it.
	 */
	public static void addTuhaojin(int x,int y,Group group){
		Actor footerTuhaojin = new Actor();
		footerTuhaojin.setBounds(x-60, y-40,120,80);
		GScene.addParticle("tuhaojin", group, x, y,true);
		footerTuhaojin.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y){
				GSound.playSound("sure.ogg");
				// Message code by screen: screens 2, 4, 3 and 6 send 8, 9, 10 and 11; any other
				// screen sends 0.
				int type = GMain.screenId;
				int buy = 0;
				if(type ==2){
					buy = 8;
				}else if(type ==4){
					buy = 9;
				}else if(type ==3){
					buy = 10;
				}else if(type ==6){
					buy = 11;
				}
				GMessage.send(15,buy);
				super.clicked(event, x, y);
			}
		});
		group.addActor(footerTuhaojin);
	}
	
	/** 
	 * 在actor中心添加循环播放的粒子
	 */
	public static void addActorParticle (final Actor actor,String pid, Group group, float scalX, float scalY) {
		// Centred on the actor's middle in group coordinates and looping, with the given scale.
		final GParticleSprite s= GScene.getParticleSystem(pid).
				create(group, actor.getX()+actor.getWidth()/2, actor.getY()+actor.getHeight()/2);
		s.setLoop(true);
		s.setScaleX(scalX);
		s.setScaleY(scalY);
		group.addActor(s);
	}
	public static void addButtonParticle(final Actor actor,String pid,Group group){
		// Same as addActorParticle at unit scale.
		addActorParticle(actor, pid, group, 1, 1);
	}
	public static Action addMusicAction(final String name){
		// Plays the sound and finishes on the same frame, which places a sound at a point inside a
		// sequence.
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			@Override
			public boolean act(float delta, Actor actor) {
				GSound.playSound(name);
				return true;
			}
		});
	}

}

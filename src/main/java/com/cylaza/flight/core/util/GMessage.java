/*
 * Handles paid purchases: send() either applies an already-bought item at once or opens a purchase
 * dialog, and the result arrives later through success() or fail(). Those calls only set sendST,
 * and the update service registered in the static block runs sendSuccess() or sendFail() on the
 * next frame. Both methods act on payIndex, which must be set through setPayIndex before the
 * result is delivered, and both reset it to -1 afterwards. The flags in isBuyed and the total in
 * cost are saved and restored either as binary streams or as JSON. While isCheck is set, most
 * on-screen feedback is skipped.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.GMain;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.GEvaluation;
import com.cylaza.flight.gameLogic.scene.GLoad;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.GSelectPlane;
import com.cylaza.flight.gameLogic.scene.GStrengthenPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机短信类
 */
public class GMessage {
	/** 发送短信的界面标识常量 */
	static public final byte MAGIC_SCREEN = 0, EVALUATE_SCREEN = 1,BOSS_START_SCREEN = 2,RANK_START_SCREEN = 3;
	
	/**
	 * States of the pending payment result: empty means nothing is waiting to be handled.
	 */
	public final static int SEED_ST_EMPTY = -1, SEED_ST_FAIL  = 0, SEED_ST_SUCCESS = 1;

	/**
	 * Written by success() or fail(), read and cleared by the per-frame update service.
	 */
	static private int sendST = SEED_ST_EMPTY;
	public static int buyID;

	/** 信息付费标识，也是存在缓存中的标识值 */
	static private boolean isBuyed[] = new boolean[64];
	public static final byte PP_BUYMAX =6,PP_MONEY =5,PP_REBORN =4
		,PP_SHIELD=3 ,PP_BOMB =2,PP_MAGICPLANE =1,PP_OPENRANK =0
		,PP_XYH_PLANE=21,PP_THH_PLANE=19,PP_PLANE=19;
	public static final byte PP_SUPPY_SUPERGIFTS =12,PP_PAUSE_SUPERGIFTS =13,PP_MONEY_SUPERGIFTS =14
	    ,PP_GIFTS=15,PP_GIFTS_1 =16,PP_GIFTS_2 =17,PP_GIFTS_3 =18,PP_GIFTS_4 = 20
		,PP_SHOPPING_GIFT = 22,PP_SHOPPING_TH_GIFT= 28,PP_SHOPPING_MONEY = 23;//购买的礼包ID，钻石购买 

	/**
	 * Grows by 2 on each successful purchase and by 4 for PP_OPENRANK; it is saved with the
	 * purchase flags.
	 */
	private static int cost;
	static float delay;
	private static boolean isCheck;
	private static boolean isShowPayCg = true,isShowPay = false;

	static{
		 // 在更新循环中处理支付结果
		GStage.registerUpdateService("", new GStage.GUpdateService() {
			@Override
			public boolean update(float delta) {
				// A result is handled at most once, because sendST returns to empty on the same
				// frame whatever its value was.
				switch (sendST) {
				case SEED_ST_FAIL:
					sendFail();
					break;
				case SEED_ST_SUCCESS:
					sendSuccess();
					break;
				}
				sendST = SEED_ST_EMPTY;
				return false;
			}
		});
	 
	}
	/** 当前支付内容的标识 */
	private static int payIndex =-1;

	/**
	 * 调用支付方法，功能标识传到短信中。
	 * @param smsID
	 *            付费的内容
	 * @param price
	 *            计费金额
	 */
	public static void send(int smsID,int price) {
		// ID 6 is the base of a range of six upgrade IDs, so the current part is added: partId 2
		// gives 8, which sendSuccess handles as PP_BUYMAX+2.
		if(smsID ==6) smsID+=GStrengthenPlane.partId;
		
		// Items already owned skip the dialog and run the success handling directly, which also
		// adds 2 to cost again.
		if (getIsBuyed(smsID)) {
			setPayIndex(smsID);
			sendSuccess();
		} else if (smsID == PP_SHOPPING_GIFT || (smsID >= PP_SHOPPING_MONEY && smsID <= PP_SHOPPING_TH_GIFT)) {
			GMain.dialog.sendMessage(smsID, price);
		} else if (smsID==PP_MAGICPLANE|| smsID==PP_XYH_PLANE|| smsID==PP_THH_PLANE) {
			GUITools.drawOpen(smsID,price);
		} else {
			GUITools.drawPay(smsID,price);
		}
	}



	public interface AndroidMessage {
		void send();
	}
	/** 判断是否开启支付界面 */
	public static boolean getIsShowPay() {
		return isShowPay;
	}
	/** 支付失败的处理 */
	public static void sendFail() {
		// Some failed purchases fall back to offering a cheaper item: PP_SUPPY_SUPERGIFTS offers
		// PP_REBORN at price 5, and PP_MONEY_SUPERGIFTS offers PP_MONEY at price 7 unless isCheck
		// is set.
		switch (payIndex) {
		case PP_XYH_PLANE:
			if(GMain.screenId ==2&&!isCheck) GSelectPlane.me.selectPlaneOne();
			break;
			
		case PP_THH_PLANE:break;
			
		case PP_REBORN :
			GUITools.drawTishi(GStrRes.challenge_failed.get(), (byte)3);
			break;
		case PP_GIFTS:
			// The game is resumed only when no pause panel is open.
			if(GMain.screenId ==7&&!isCheck&&GPlayUI.pauseGroup==null) {
				GScene.pauseGame(false);
				GSound.playMusic();
				}
			break;
		case PP_GIFTS_3:
			if(GMain.screenId ==7&&!isCheck) {
				GScene.pauseGame(false);
				GSound.playMusic();
				}
			break;
		case PP_PAUSE_SUPERGIFTS:
			if(GMain.screenId ==7&&!isCheck){
					GPlayUI.supplyGroup.addAction(Actions.scaleTo(0, 0,0.1f));
					GPlayUI.supplyGroup.addAction(GPlayUI.getCountAction(3, GPlayUI.supplyGroup));
			}
			break;
		case PP_SUPPY_SUPERGIFTS:
			send(PP_REBORN,5);
			break;
		case PP_MONEY_SUPERGIFTS:
			if(!isCheck) send(PP_MONEY,7);
			break;
		case PP_BOMB:
			if(GMain.screenId ==7&&!isCheck) {
			GPlayUI.supplyGroup.addAction(Actions.scaleTo(0, 0,0.1f));
			GPlayUI.supplyGroup.addAction(GPlayUI.getCountAction(3,GPlayUI.supplyGroup));
			}
			break;
		case PP_SHIELD:
			if(GMain.screenId ==7&&!isCheck) {
			GPlayUI.supplyGroup.addAction(Actions.scaleTo(0, 0,0.1f));
			GPlayUI.supplyGroup.addAction(GPlayUI.getCountAction(3,GPlayUI.supplyGroup));
			}
			break;
			
		case PP_MAGICPLANE:break;
		case PP_MONEY:break;

		default:
		}
		// Clears the ID so that a later stray result cannot apply to this purchase.
		resetPayIndex();
	}
	/** 信息付费成功后的标识处理 */
	public static void sendSuccess() {
		 
		// str starts as the super-gift text, which is what the toast shows for cases that never
		// assign it, such as PP_SUPPY_SUPERGIFTS and PP_MONEY_SUPERGIFTS.
		cost+=2;
		String str = "获得超级礼包！";
		switch (payIndex) {
		case PP_XYH_PLANE:
			// Only the plane unlocks and PP_OPENRANK set their isBuyed flag, so consumables and
			// gift packs can be bought again.
			isBuyed[payIndex] = true;
			GSelectPlane.isLocked[1] = false;
			GPlayData.setBomb(GPlayData.getBomb()+3);
			GPlayData.setShield(GPlayData.getShield()+3);
			GPlayData.addCrystal(2000);
			if (!isCheck) GUITools.drawTishi("恭喜您，\n成功获得迅影号!", (byte)1);
			str= "成功获得迅影号！";
			break;
			
		case PP_THH_PLANE:
			isBuyed[payIndex] = true;
			GSelectPlane.isLocked[2] = false;
			GPlayData.setBomb(GPlayData.getBomb()+3);
			GPlayData.setShield(GPlayData.getShield()+3);
			GPlayData.addCrystal(5000);
			if (!isCheck) GUITools.drawTishi("恭喜您，\n成功获得天火号!", (byte)1);
			str= "成功获得天火号！";
			break;

		case PP_OPENRANK:
			// With the +2 above, opening the Boss mode adds 4 to cost.
			cost+=2;
			getOpenRankSuccess();
			isBuyed[payIndex] = true;
			str= "Boss模式已开启";
			break;
		case PP_MAGICPLANE:
			isBuyed[payIndex] = true;
			GSelectPlane.isLocked[3] = false;
			GAchieveData.complete(8);
			GPlayData.setBomb(GPlayData.getBomb()+3);
			GPlayData.setShield(GPlayData.getShield()+3);
			GPlayData.addCrystal(8000);
			if (!isCheck) GUITools.drawTishi("恭喜您，\n成功获得终极机甲!", (byte)1);
			str= "成功获得终极机甲！";
			break;
		case PP_REBORN:
			GPlayData.setLife(1);
			GPlayUI.drawPlaneLives();
			GScene.getUserPlane().reborn();
			GScene.getUserPlane().resetShield();
			GAchieveData.complete(7);
			GPlayUI.gShapeMask.setVisible(false);
			GScene.pauseGame(false);
			GSound.playMusic();
			GPlayUI.isFirstReborn = 1;
			str = "成功获得生命X2";
			break;
		 
		case PP_MONEY:
			GPlayData.addCrystal(10000);
			GStrengthenPlane.me.drawMoney(0,0);
			str = " 获得宝石X10000";
			break;
		case PP_BUYMAX:
		// IDs 6 to 11 are the per-part upgrades produced by the partId offset in send().
		case PP_BUYMAX+1:
		case PP_BUYMAX+2:
		case PP_BUYMAX+3:
		case PP_BUYMAX+4:
		case PP_BUYMAX+5:
			GStrengthenPlane.me.drawLevelMax(GStrengthenPlane.partId);
			str = "强化成功!";
			break;
		case PP_BOMB:
			GPlayData.setBomb(GPlayData.getBomb()+5);
			if (GMain.screenId == 7&&!isCheck) {
				GPlayUI.supplyGroup.addAction(Actions.scaleTo(0, 0,0.1f));
				GPlayUI.supplyGroup.addAction(GPlayUI.getCountAction(3,GPlayUI.supplyGroup));
				}
			str = "获得必杀X5！";
			break;
		case PP_SHIELD:
			GPlayData.setShield(GPlayData.getShield()+5);
			if (GMain.screenId == 7&&!isCheck)	{ 	
				GPlayUI.supplyGroup.addAction(Actions.scaleTo(0, 0,0.1f));
				GPlayUI.supplyGroup.addAction(GPlayUI.getCountAction(3,GPlayUI.supplyGroup));
				}
			str= "获得护盾X5！";
			break;
		case PP_SUPPY_SUPERGIFTS:
			// A living plane gains one life before the +4 below, so it gains 5 in total. A dead
			// plane is revived and the game is resumed instead.
			if( GScene.getUserPlane().isAlive() || isCheck)	GPlayData.setLife(GPlayData.getLife()+1);
			else 
				{
				GScene.getUserPlane().reborn();
				GScene.getUserPlane().resetShield();
				GAchieveData.complete(7);
				GPlayUI.supplyGroup.addAction(Actions.scaleTo(0, 0,0.1f));
				GPlayUI.gShapeMask.setVisible(false);
				GScene.pauseGame(false);
				GSound.playMusic(); 
				} 
			GAchieveData.complete(7);
			GPlayData.setBomb(GPlayData.getBomb()+16);
			GPlayData.setShield(GPlayData.getShield()+16 );
			GPlayData.addCrystal(120000);
			GPlayData.setLife(GPlayData.getLife()+4);
			if (GMain.screenId == 7&&!isCheck)  GPlayUI.drawPlaneLives();
			break;
		case PP_PAUSE_SUPERGIFTS:
			GPlayData.setBomb(GPlayData.getBomb() + 25);
			GPlayData.setShield(GPlayData.getShield() + 25);
			GPlayData.addCrystal(160000);
			GPlayData.setLife(GPlayData.getLife() + 6);
			GPlayUI.drawPlaneLives();
			if (GMain.screenId == 7&&!isCheck)
				{
				GPlayUI.supplyGroup.addAction(Actions.scaleTo(0, 0,0.1f));
				GPlayUI.supplyGroup.addAction(GPlayUI.getCountAction(3,GPlayUI.supplyGroup));
				}
			str = "获得豪华礼包！";
			break;
		case PP_GIFTS:
			GPlayData.setBomb(GPlayData.getBomb() + 25);
			GPlayData.setShield(GPlayData.getShield() + 25);
			GPlayData.addCrystal(160000);
			GPlayData.setLife(GPlayData.getLife() + 6);
			if (GMain.screenId == 7&&!isCheck){
				// When the game screen (7) is open without isCheck, the game is resumed unless a
				// pause panel is up. Otherwise an open pause panel is animated, or else the
				// upgrade screen's money display is redrawn.
				if(GPlayUI.pauseGroup !=null){
			str  ="获得豪华礼包！";
				}else{
					GScene.pauseGame(false);
					GSound.playMusic();
					GPlayUI.drawPlaneLives();
					str  ="获得豪华礼包！";
				}
				}else{
					if(GPlayUI.pauseGroup !=null){
						GPlayUI.pauseGroup.addAction(Actions.sequence(Actions.scaleTo(0, 0,0.3f,Interpolation.elasticOut),GPlayUI.getCountAction(3,GPlayUI.pauseGroup)));
						str  ="获得豪华礼包！";
					}else{
						if(GStrengthenPlane.me!=null) GStrengthenPlane.me.drawMoney(0, 0);
						str  ="获得豪华礼包！";
					}
				}
			break;
		case PP_GIFTS_1:
			GPlayData.addCrystal(1000);
			GPlayData.setBomb(GPlayData.getBomb() + 1);
			GPlayData.setShield(GPlayData.getShield() + 1);
			GPlayData.setLife(GPlayData.getLife() + 1);
			GMenu.giftTime = System.currentTimeMillis();
			GRecord.writeRecord(0, null);
			str = "获得限时礼包！";
			break;
		case PP_GIFTS_4:
			GPlayData.setBomb(GPlayData.getBomb() + 25);
			GPlayData.setShield(GPlayData.getShield() + 25);
			GPlayData.addCrystal(160000);
			GPlayData.setLife(GPlayData.getLife() + 6);
			str = "获得豪华礼包！";
			break;
		case PP_GIFTS_3:
			GPlayData.setBomb(GPlayData.getBomb() + 16);
			GPlayData.setShield(GPlayData.getShield() + 16);
			GPlayData.addCrystal(120000);
			GPlayData.setLife(GPlayData.getLife() + 5);
			GPlayUI.drawPlaneLives();
			GScene.pauseGame(false);
			GSound.playMusic();
			str = "获得超级礼包！";
			break;
		case PP_GIFTS_2:
			GPlayData.setBomb(GPlayData.getBomb() + 25);
			GPlayData.setShield(GPlayData.getShield() + 25);
			GPlayData.addCrystal(160000);
			GPlayData.setLife(GPlayData.getLife() + 6);
			str = "获得豪华礼包！";
			break;
		/** 商城购买宝石的实现 **/
		case PP_SHOPPING_MONEY:
		case PP_SHOPPING_MONEY+1:
		case PP_SHOPPING_MONEY+2:
		case PP_SHOPPING_MONEY+3:
		case PP_SHOPPING_MONEY+4:
			// The offset selects the pack: payIndex 25 gives offset 2 and 120000 crystals. Offset
			// 4 (ID 27) has no pack and shows an empty toast.
			switch (payIndex - PP_SHOPPING_MONEY) {
			case 0: GPlayData.addCrystal(20000);
					str = "获得小包宝石！";
					break;
			case 1: GPlayData.addCrystal(55000);
					str = "获得小袋宝石！";
			    	break;
			case 2: GPlayData.addCrystal(120000);
			  		str = "获得大袋宝石！";
			    	break;
			case 3: GPlayData.addCrystal(750000);
			   		str = "获得集装箱宝石！";
			    	break;
			default: str = "";
			}
			if (GMain.screenId == 6) GStrengthenPlane.me.drawMoney(0, 0);
			break;
		/** 商城购买豪华礼包的实现 **/
		case PP_SHOPPING_GIFT:
			GPlayData.setBomb(GPlayData.getBomb() + 25);
			GPlayData.setShield(GPlayData.getShield() + 25);
			GPlayData.addCrystal(160000);
			GPlayData.setLife(GPlayData.getLife() + 6);
			str = "获得豪华礼包！";
			break;
		/** 商城购买土豪礼包的实现 **/
		case PP_SHOPPING_TH_GIFT:
			GPlayData.setBomb(GPlayData.getBomb() + 58);
			GPlayData.setShield(GPlayData.getShield() + 58);
			GPlayData.addCrystal(380000);
			GPlayData.setLife(GPlayData.getLife() + 18);
			str = "获得土豪礼包！";
			break;
		case PP_MONEY_SUPERGIFTS:
			GPlayData.setBomb(GPlayData.getBomb()+16);
			GPlayData.setShield(GPlayData.getShield()+16 );
			GPlayData.addCrystal(120000);
			GPlayData.setLife(GPlayData.getLife()+5);
			if(GStrengthenPlane.me!=null) GStrengthenPlane.me.drawMoney(0, 0);
			 break;
		default:
			str = "";
		}
		// The ID is cleared before the toast and the save, so the record is written with no
		// purchase pending.
		resetPayIndex();
		GUITools.addToast(str);
		GRecord.writeRecord(0, null);
	}

	/**
	 * 购买boss模式
	 * 添加2000宝石，3炸弹，3护盾
	 ****/
	public static void getOpenRankSuccess() {
		// The screen change depends on which screen is current, and the rewards and toast below
		// are applied on every screen.
		switch (GMain.screenId) {
		case 1:
			if(!isCheck){
				GLoad.initLoadingGroup(1,GMenu.me);
			}
			break;
		case 5:
			GEvaluation.isRank = false;
			GSelectPlane.me.setScreen(GMain.evaluationScreen());
			break;
		default:
			break;
		}
		GPlayData.addCrystal(2000);
		GPlayData.setBomb(GPlayData.getBomb() + 3);
		GPlayData.setShield(GPlayData.getShield() + 3);
		GUITools.addToast(GStrRes.openrank_award.get());
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for an ID outside 0..63.
	 */
	public static boolean getIsBuyed(int sid) {
		return isBuyed[sid];//提示信息付费就对标识数组里相应位置值就行
	}

	public boolean getIsBuy(int sid) {
		return isBuyed[sid];//提示信息付费就对标识数组里相应位置值就行
	}

	/** boss模式开启失败*/
	public static void getOpenRankFailure() {
		switch (GMain.screenId) {
		case 1:
			GUITools.addToast(GStrRes.rank12.get());
			break;
		case 2:
			GSelectPlane.me.setToOne();
			break;
		case 3:
			GEvaluation.isRank = false;
			break;
		case 5:
			GEvaluation.isRank = false;
			GSelectPlane.me.setScreen(GMain.evaluationScreen());
			break;
		case 8:
			GEvaluation.me.setScreen(GMain.menuScreen());
			break;
		default:
			break;
		}
	}

	/**
	 * The map holds the live array rather than a copy, so later purchases show through it.
	 */
	public static Map<String, Object> getSaveData() {
		Map<String, Object> saveData = new HashMap<String, Object>();
		saveData.put("isBuyed", isBuyed);
		return saveData;
	}

	/**
	 * Reads exactly 64 booleans and then a short, the same order and sizes that writeMessageData
	 * writes.
	 */
	public static void readMessageData(DataInputStream dis) throws IOException {
		for (int i = 0; i < isBuyed.length; i++) {
			isBuyed[i] = dis.readBoolean();
		}
		cost = dis.readShort();
	}

	public static void writeMessageData(DataOutputStream dos) throws IOException {
		for (int i = 0; i < isBuyed.length; i++) {
			dos.writeBoolean(isBuyed[i]);
		}
		dos.writeShort(cost);
	}
	/**
	 * 存储消息购买的条件
	 * @return
	 */
	
	public static JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			JSONArray buyed = new JSONArray();
			for (int i = 0; i < isBuyed.length; i++) {
				buyed.put(isBuyed[i] ? 1 : 0);
			}
			json.put("isBuyed", buyed);
			json.put("cost", cost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void fromJson(JSONObject json) {
		try {
			// State is cleared first, so a null object, missing keys or a failed parse leave no
			// flags set and cost at 0.
			isBuyed = new boolean[64];
			cost = 0;
			if (json != null) {
				JSONArray buyed = json.optJSONArray("isBuyed");
				if (buyed != null) {
					for (int i = 0; i < buyed.length(); i++) {
						// Entries beyond 64 are ignored, and any value other than 1 reads as not
						// bought.
						if (i >= isBuyed.length) {
							break;
						}
						isBuyed[i] = buyed.optInt(i, 0) == 1;
					}
				}
				cost = json.optInt("cost", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 累计消耗
	 * @return
	 */
	public static int getCost() {
		return cost; 
	}

	/**
	 * isCheck suppresses most toasts and UI animations in the success and failure handling until
	 * it is reset.
	 */
	public static void resetIsCheck() {
		isCheck = false;
	}
	public static void resetPayIndex() {
		payIndex = -1;
	}

	public static void setIsCheck() {
		isCheck = true;
	}
	
	public static void setIsBuy(int index) {
		isBuyed[index] = true;
	}
	
	/**
	 * Only records the result; the handling runs in the next update frame.
	 */
	public static void fail() {
		sendST = SEED_ST_FAIL;
	}

	public static void success() {
		sendST = SEED_ST_SUCCESS;
	}

	/**
	 * Must be called before success() or fail() is delivered, because both handlers dispatch on
	 * this ID.
	 */
	public static void setPayIndex(int payIndex) {
		GMessage.payIndex = payIndex;
	}
	
	public static void setbuyScreenID(int buyID){
		GMessage.buyID = buyID;
	}
}

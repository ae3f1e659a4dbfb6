/*
 * Holds, for each of four planes and each upgrade level, a four-value hit area and a shooter list,
 * read once from a binary stream into the static data array. loadData must run before the getters,
 * which index data by GPlayData.getCurPlane() and GPlayData.getLevel(). updateUser pushes the
 * current plane's values for the current level to the user plane taken from GScene.
 */
package com.cylaza.flight.gameLogic.game;

import com.cylaza.flight.core.util.GTools;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import java.io.DataInputStream;

public class GUserData
{
    public final static int USER_COUNT = 4;

    private static GUserData data[];

    /**
     * Four values per level, each read from a short.
     */
    private int hitArea[][] = new int[GUpgradeData.MAX_LEVEL][4]; // 机身碰撞框
    /**
     * Inner arrays are built from a comma-separated text per level, so their length depends on
     * that text.
     */
    private int shooter[][] = new int[GUpgradeData.MAX_LEVEL][]; // 默认子弹发射点 

    // ------------------- 存档电文 ---------------------------
    public static void loadData(DataInputStream pStream)
    {
        // Stream layout per plane and level: four shorts for the hit area, then a short byte
        // length and that many UTF-8 bytes of shooter text. A failure leaves later planes null.
        try {
            pStream.readShort(); // ignore version of data

            data = new GUserData[USER_COUNT];
            for (int i = 0; i < data.length; i++) {
                data[i] = new GUserData();

                for (int lIdx = 0; lIdx < GUpgradeData.MAX_LEVEL; lIdx++) {
                	data[i].hitArea[lIdx][0] = pStream.readShort();
                	data[i].hitArea[lIdx][1] = pStream.readShort();
                	data[i].hitArea[lIdx][2] = pStream.readShort();
                	data[i].hitArea[lIdx][3] = pStream.readShort();
                    byte byteArr[] = new byte[pStream.readShort()];
                    pStream.readFully(byteArr);
                    String shooterText = new String(byteArr, "UTF-8");
                    String shooterParts[] = GTools.splitString(shooterText, ",");
                    // GTools.splitString splits the text on commas, and GMath.toIntArray builds
                    // the stored array from the parts.
                    data[i].shooter[lIdx] = GMath.toIntArray(shooterParts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("read user error");
        }
    }

    // ---------------------- get/set --------------------------
    public static GUserData getData(int i){
        return data[i];
    }

    public static GUserData getCurPlaneData(){
        return data[GPlayData.getCurPlane()];
    }

    public static int[] getCurShooter(){
        // GPlayData.getLevel() must be 0 to MAX_LEVEL - 1 here, since each plane stores exactly
        // MAX_LEVEL shooter entries.
        return getCurPlaneData().shooter[GPlayData.getLevel()];
    }

    public static int[] getCurHitArea(){
        return getCurPlaneData().hitArea[GPlayData.getLevel()];
    }
    
    //------------------public function------------------------------
    
    // 根据等级更新角色带来的各类信息
    public static void updateUser()
    {
    	// Call after the plane or level changes, once GScene has a user plane; the hit area is
    	// passed with index 0.
    	UserPlane user = GScene.getUserPlane();
        // 碰撞框
        user.setHitArea(0,GUserData.getCurHitArea());
        // 默认子弹发射点
        user.setCurShooter(GUserData.getCurShooter());
    }
}

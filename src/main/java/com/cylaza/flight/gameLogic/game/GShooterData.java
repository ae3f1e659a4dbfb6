/*
 * Loads, caches and saves bullet-emitter definitions that drive shooting patterns.
 * loadEnemyShooter and loadUserShooter read a list file and pass each listed path to
 * GAssetsManager.loadGameData with shooterAssetLoad as the parser. initEnemyShooter and
 * initUserShooter then fetch each result through GAssetsManager.getGameData and store it in
 * shootersMap, where getShooters looks it up. Each file holds one or more "[name]" sections: the
 * static load finds a section header, and the instance load fills that section's fields from "key
 * = value" lines until "- end -". save writes a section in the same layout, so a saved section
 * reads back through the same parser.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.cylaza.flight.core.action.exAction.GShooterAction;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GRes;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.flyer.bullet.BulletEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Vector;

/**
 * Instances are plain holders for one emitter's settings; the static members manage the shared
 * registry of parsed files.
 */
public class GShooterData {

    /**
     * Entry names from the enemy list; loadEnemyShooter must run before initEnemyShooter, which
     * loops over this array.
     */
    private static String[] enemyShooter;
    /**
     * Entry names from the user list under "user/"; it is filled by loadUserShooter and read by
     * initUserShooter.
     */
    private static String[] userShooter;
    /**
     * Enemy and user entries share this map and are keyed by file name without its last three
     * characters, so when the two lists yield the same key, whichever init call runs first keeps
     * its entry.
     */
    static HashMap<String, GShooterData[]> shootersMap = new HashMap<String, GShooterData[]>();


    /**
     * Parser hook given to GAssetsManager; it ignores the path and parses the FileHandle through
     * the static load.
     */
    static final GAssetsManager.GDataAssetLoad shooterAssetLoad = new GAssetsManager.GDataAssetLoad() {
        @Override
        public Object load(String path, FileHandle file) {
            return GShooterData.load(file);
        }
    };

    /**
     * Returns null for a key that no init call has stored.
     */
    public static GShooterData[] getShooters(String name) {
        return shootersMap.get(name);
    }

    public static void initEnemyShooter() {
        for (String shooter : enemyShooter) {
            // Drops the last three characters, so "boss01.sh" becomes "boss01"; an entry shorter
            // than three characters makes substring throw.
            String key = shooter.substring(0, shooter.length() - 3);
            // Skips keys already present, so calling init again does not fetch the data a second
            // time.
            if (!shootersMap.containsKey(key)) {
                // The cast assumes the stored object came from shooterAssetLoad, whose load
                // returns a GShooterData array.
                GShooterData[] obj = (GShooterData[]) GAssetsManager.getGameData(GRes.getShootersPath(shooter), shooterAssetLoad);
                shootersMap.put(key, obj);
            }
        }
    }

    public static void initUserShooter() {
        for (String shooter : userShooter) {
            String key = shooter.substring(0, shooter.length() - 3);
            if (!shootersMap.containsKey(key)) {
                // Same as initEnemyShooter, except paths get the "user/" prefix while the map key
                // leaves it out.
                GShooterData[] obj = (GShooterData[]) GAssetsManager.getGameData(GRes.getShootersPath("user/" + shooter), shooterAssetLoad);
                shootersMap.put(key, obj);
            }
        }
    }

    /**
     * Returns one entry for each "[name]" section, in file order; any failure other than a blank
     * line or a bad top-level number ends in the GdxRuntimeException below.
     */
    public static GShooterData[] load(FileHandle handle) {
        InputStream inputStream = handle.read();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream), 512);
            try {
                // Raw Vector, later copied into a typed array of exactly its size.
                Vector shooterList = new Vector();
                // Holds the most recent header line; it is checked and trimmed once the line is
                // handled.
                String name = null;
                while (true) {
                    String line = br.readLine();
                    if (line == null) break;
                    line = line.trim();
                    try {
                        // A blank line makes charAt(0) throw StringIndexOutOfBoundsException,
                        // which the catch at the end of this loop swallows.
                        if (line.charAt(0) == '[') {
                            name = line;
                        } else {
                            // Top-level "key = value" lines only have offX and offY parsed, and
                            // the parsed values are thrown away; continue then skips the section
                            // check.
                            int eqPos = line.indexOf("=");
                            if (eqPos >= 0) {
                                String key = line.substring(0, eqPos).trim();
                                String val = line.substring(eqPos + 1).trim();
                                // A bad number here throws NumberFormatException, which the loop
                                // catch swallows.
                                if (key.equals("offX")) {
                                    Float.parseFloat(val);
                                }
                                if (key.equals("offY")) {
                                    Float.parseFloat(val);
                                }
                                continue;
                            }
                        }

                        if (name != null) {
                            name = name.trim();
                            if (!name.equals("")) {
                                // Only headers wrapped in brackets start a section; "[wave]" gives
                                // the name "wave".
                                if (name.charAt(0) == '[' && name.charAt(name.length() - 1) == ']') {
                                    GShooterData shooterData = new GShooterData();
                                    shooterData.setName(name.substring(1, name.length() - 1));
                                    // Hands the same reader to the instance load, which consumes
                                    // lines up to "- end -", so this loop picks up reading after
                                    // that section.
                                    shooterData.load(br);
                                    shooterList.add(shooterData);
                                }
                            }
                        }
                    } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                    }
                }
                // With no sections found, an empty array is returned rather than an exception.
                GShooterData[] shooters = new GShooterData[shooterList.size()];
                shooterList.toArray(shooters);
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return shooters;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        // This is reached when reading the stream fails or a section does not load. Blank lines and
        // bad offX or offY numbers are swallowed above and never get here.
        throw new GdxRuntimeException("");

    }


    public static void loadEnemyShooter() {
        enemyShooter = GData.loadList(GRes.getShootersPath("list.txt"));

        for (int i = 0; i < enemyShooter.length; i++) {
            GAssetsManager.loadGameData(GRes.getShootersPath(enemyShooter[i]), shooterAssetLoad);
        }
    }

    public static void loadUserShooter() {
        userShooter = GData.loadList(GRes.getShootersPath("user/" + "list.txt"));

        for (int i = 0, len = userShooter.length; i < len; i++) {
            GAssetsManager.loadGameData(GRes.getShootersPath("user/" + userShooter[i]), shooterAssetLoad);
        }
    }


    /**
     * Takes the text after the first ':' and trims it; with no ':' the index is -1, so +1 gives 0
     * and the whole trimmed line comes back.
     */
    static String readString(BufferedReader in, String propName) throws IOException {
        String line = in.readLine();
        if (line == null) throw new IOException("Missing value: " + propName);
        line = line.substring(line.indexOf(":") + 1).trim();

        return line;
    }


    /**
     * Each write overload emits "name = value" plus a newline, the same form the load methods
     * split at '='; a float such as 1.5f prints as "1.5".
     */
    private void write(Writer w, String name, float data) throws IOException {
        w.write(name + " = " + data + "\n");
    }


    private void write(Writer w, String name, int data) throws IOException {
        w.write(name + " = " + data + "\n");
    }


    private void write(Writer w, String name, boolean data) throws IOException {
        w.write(name + " = " + data + "\n");
    }

    private void write(Writer w, String name, String data) throws IOException {
        w.write(name + " = " + data + "\n");
    }

    // -------------------------------------------------------
    //              子弹
    // -------------------------------------------------------

    protected BulletEnum bulletType;
    /**
     * Integer read and written under the key "model".
     */
    protected int model;

    /**
     * Written to a file only when the bullet sub-type is 4.
     */
    protected boolean canThrough;

    /**
     * Written to a file only when the bullet sub-type is 1.
     */
    protected float maxDeltaDegree;

    /**
     * minSpeed, maxSpeed, deltaSpeed and deltaSpeedChange are written only when the bullet
     * sub-type is 2.
     */
    protected float minSpeed;
    protected float maxSpeed;
    protected float deltaSpeed;
    /**
     * The no-argument constructor sets this to true, so a file section without the key keeps true.
     */
    protected boolean deltaSpeedChange;


    /**
     * burstTime and shooterPath are written only when the bullet sub-type is 3.
     */
    protected float burstTime;
    protected String shooterPath;


    // -------------------------------------------------------
    //              发射器
    // -------------------------------------------------------
    protected String name;
    /**
     * x and y are stored in files under the keys offX and offY.
     */
    protected float x;
    protected float y;
    /**
     * Passed to GShooterAction.groupShoot as the group count, along with num.
     */
    protected int group;
    protected int num;
    protected float speed;
    protected float speedDelta;
    protected float degree;
    protected float degreeDelta;
    protected float groupDegreeDelta;
    protected float waitTime;
    protected float groupWaitTime;
    protected float delay;
    protected float duration;


    /**
     * Neither save nor the instance load reads or writes this field; only its setter fills it.
     */
    protected GShooterData[] childShooter;

    /**
     * Used by the file parser, so deltaSpeedChange starts as true.
     */
    public GShooterData() {
        deltaSpeedChange = true;
    }

    /**
     * Unlike the no-argument constructor, this leaves deltaSpeedChange at its default of false.
     */
    public GShooterData(BulletEnum bulletType) {
        this.bulletType = bulletType;
    }

    /**
     * Returns the same value as isCanThrough.
     */
    public boolean canThrough() {
        return canThrough;
    }

    /**
     * Passes the group count, group spacing, per-shot count and spacing, speedDelta and delay to
     * groupShoot; speed, degree, position and duration are not among its arguments.
     */
    public GShooterAction getAction(Shooter shooter) {
        return GShooterAction.groupShoot(shooter,
                group,
                groupWaitTime,
                groupDegreeDelta,
                num,
                waitTime,
                degreeDelta,
                speedDelta,
                delay);
    }

    public BulletEnum getBulletType() {
        return bulletType;
    }

    public float getBurstTime() {
        return burstTime;
    }

    public GShooterData[] getChildShooter() {
        return childShooter;
    }

    public float getDegree() {
        return degree;
    }

    public float getDegreeDelta() {
        return degreeDelta;
    }

    public float getDelay() {
        return delay;
    }

    public float getDeltaSpeed() {
        return deltaSpeed;
    }

    public float getDuration() {
        return duration;
    }

    public int getGroup() {
        return group;
    }

    public float getGroupDegreeDelta() {
        return groupDegreeDelta;
    }

    public float getGroupWaitTime() {
        return groupWaitTime;
    }

    public float getMaxDeltaDegree() {
        return maxDeltaDegree;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public int getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getShooterPath() {
        return shooterPath;
    }

    public float getSpeed() {
        return speed;
    }

    public float getSpeedDelta() {
        return speedDelta;
    }

    public float getWaitTime() {
        return waitTime;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isCanThrough() {
        return canThrough;
    }

    public boolean isDeltaSpeedChange() {
        return deltaSpeedChange;
    }

    /**
     * bulletType must not be null, because its sub-type is read for the first value.
     */
    public void save(Writer w) throws IOException {
        w.write("[" + getName() + "]\n");

        // bullet
        w.write("- bullet -\n");
        // The file stores the sub-type number, while the instance load turns that number back into
        // a constant by indexing BulletEnum.values().
        write(w, "bulletType", bulletType.getSubType());
        write(w, "model", model);

        // base
        w.write("- base -\n");
        // Written through the getters under offX and offY, which the instance load routes back
        // into setX and setY.
        write(w, "offX", getX());
        write(w, "offY", getY());
        write(w, "group", group);
        write(w, "num", num);
        write(w, "speed", speed);
        write(w, "speedDelta", speedDelta);
        write(w, "degree", degree);
        write(w, "degreeDelta", degreeDelta);
        write(w, "groupDegreeDelta", groupDegreeDelta);

        write(w, "waitTime", waitTime);
        write(w, "groupWaitTime", groupWaitTime);
        write(w, "delay", delay);
        write(w, "duration", duration);

        // extra
        if (bulletType != BulletEnum.common) {
            // The header lines "- bullet -", "- base -" and "- extra -" start with '-', which the
            // instance load skips.
            w.write("- extra -\n");

            // A sub-type without a case below still gets the "- extra -" header, but no extra
            // values are written.
            switch (bulletType.getSubType()) {
                case 1:
                    write(w, "maxDeltaDegree", maxDeltaDegree);
                    break;

                case 2:
                    write(w, "minSpeed", minSpeed);
                    write(w, "maxSpeed", maxSpeed);
                    write(w, "deltaSpeed", deltaSpeed);
                    write(w, "deltaSpeedChange", deltaSpeedChange);
                    break;

                case 3:
                    write(w, "burstTime", burstTime);
                    write(w, "shooterPath", shooterPath);
                    break;


                // Sub-type 4 writes only canThrough.
                case 4:

                    write(w, "canThrough", canThrough);

                    break;


            }
        }
        // This marker stops the instance load, so the static load can move on to the next "[name]"
        // header.
        w.write("- end -\n");
    }

    /**
     * Same effect as setBulletType.
     */
    public void setBullet(BulletEnum bulletType) {
        this.bulletType = bulletType;
    }

    public void setBulletType(BulletEnum bulletType) {
        this.bulletType = bulletType;
    }

    public void setBurstTime(float burstTime) {
        this.burstTime = burstTime;
    }

    public void setCanThrough(boolean canThrough) {
        this.canThrough = canThrough;
    }

    public void setChildShooter(GShooterData[] childShooter) {
        this.childShooter = childShooter;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setDegreeDelta(float degreeDelta) {
        this.degreeDelta = degreeDelta;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public void setDeltaSpeed(float deltaSpeed) {
        this.deltaSpeed = deltaSpeed;
    }

    public void setDeltaSpeedChange(boolean deltaSpeedChange) {
        this.deltaSpeedChange = deltaSpeedChange;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setGroupDegreeDelta(float groupDegreeDelta) {
        this.groupDegreeDelta = groupDegreeDelta;
    }

    public void setGroupWaitTime(float groupWaitTime) {
        this.groupWaitTime = groupWaitTime;
    }

    public void setMaxDeltaDegree(float maxDeltaDegree) {
        this.maxDeltaDegree = maxDeltaDegree;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setShooterPath(String shooterPath) {
        this.shooterPath = shooterPath;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSpeedDelta(float speedDelta) {
        this.speedDelta = speedDelta;
    }

    public void setWaitTime(float waitTime) {
        this.waitTime = waitTime;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Reads until "- end -" or the end of the stream; unknown keys are ignored, and fields whose
     * key never appears keep their current values.
     */
    public void load(BufferedReader reader) throws IOException {

        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) break;

                line = line.trim();
                // Blank lines are checked before charAt(0) below, which would throw on an empty
                // string.
                if (line.equals("")) continue;
                if (line.equals("- end -")) break;
                // Skips section headers such as "- base -".
                if (line.charAt(0) == '-') continue;

                // With no '=', eqPos is -1 and substring(0, -1) throws; the outer catch then turns
                // this into a RuntimeException that names the section.
                int eqPos = line.indexOf("=");
                String key = line.substring(0, eqPos).trim();
                String val = line.substring(eqPos + 1).trim();

                // Bad values are caught per key: the stack trace is printed, the field keeps its
                // old value, and reading goes on.
                try {
                    if ("bulletType".equals(key)) {
                        // An out-of-range index throws ArrayIndexOutOfBoundsException, which the
                        // catch just below handles like a bad number.
                        bulletType = BulletEnum.values()[Integer.parseInt(val)];
                    } else if ("model".equals(key)) {
                        model = Integer.parseInt(val);
                    } else if ("offX".equals(key)) {
                        setX(Float.parseFloat(val));
                    } else if ("offY".equals(key)) {
                        setY(Float.parseFloat(val));
                    } else if ("group".equals(key)) {
                        group = Integer.parseInt(val);
                    } else if ("num".equals(key)) {
                        num = Integer.parseInt(val);
                    } else if ("speed".equals(key)) {
                        speed = Float.parseFloat(val);
                    } else if ("speedDelta".equals(key)) {
                        speedDelta = Float.parseFloat(val);
                    } else if ("degree".equals(key)) {
                        degree = Float.parseFloat(val);
                    } else if ("degreeDelta".equals(key)) {
                        degreeDelta = Float.parseFloat(val);
                    } else if ("groupDegreeDelta".equals(key)) {
                        groupDegreeDelta = Float.parseFloat(val);
                    } else if ("waitTime".equals(key)) {
                        waitTime = Float.parseFloat(val);
                    } else if ("groupWaitTime".equals(key)) {
                        groupWaitTime = Float.parseFloat(val);
                    } else if ("delay".equals(key)) {
                        delay = Float.parseFloat(val);
                    } else if ("duration".equals(key)) {
                        duration = Float.parseFloat(val);
                    } else if ("maxDeltaDegree".equals(key)) {
                        maxDeltaDegree = Float.parseFloat(val);
                    } else if ("minSpeed".equals(key)) {
                        minSpeed = Float.parseFloat(val);
                    } else if ("maxSpeed".equals(key)) {
                        maxSpeed = Float.parseFloat(val);
                    } else if ("deltaSpeed".equals(key)) {
                        deltaSpeed = Float.parseFloat(val);
                    } else if ("deltaSpeedChange".equals(key)) {
                        deltaSpeedChange = Boolean.parseBoolean(val);
                    } else if ("burstTime".equals(key)) {
                        burstTime = Float.parseFloat(val);
                    } else if ("canThrough".equals(key)) {
                        canThrough = Boolean.parseBoolean(val);
                    } else if ("shooterPath".equals(key)) {
                        // String concatenation in save writes a null path as "null", so this turns
                        // it back into null when read.
                        if (val.equals("null")) val = null;
                        shooterPath = val;
                    }

                } catch (Exception e) {
                    // Only this key is lost; the rest of the section still loads.
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // The name is set by the static load before this method runs, so the message usually
            // says which section failed.
            if (getName() != null) throw new RuntimeException("Error parsing data: " + getName());
            throw new RuntimeException();
        }
    }


}

/*
 * Plays a frame-based animation as a scene2d Actor, built from a sample fetched from
 * GAnimationManager. changeAnimation turns the sample's per-frame element data into Element
 * objects, with image elements resolved to atlas regions and nested animation elements expanded
 * into sub-elements, then starts a GAnimationPlayer and runs the sample's init script. act
 * advances the player, fires the complete listener and runs per-frame scripts. draw composes each
 * element's transform with the actor's own position, scale, rotation and flip mode before drawing
 * it. The static scratch objects are shared by every instance, so each getElement result must be
 * used before the next call.
 */
package com.cylaza.flight.core.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.core.animation.GAnimationManager.GAnimationCompleteListener;
import com.cylaza.flight.core.animation.GAnimationManager.GAnimationResListener;
import com.cylaza.flight.core.animation.GAnimationManager.GAnimationSample;
import com.cylaza.flight.core.animation.GAnimationManager.GAnimationScriptParser;
import com.cylaza.flight.core.animation.GAnimationManager.GElementData;
import com.cylaza.flight.core.animation.GAnimationManager.GFrameData;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GLogger;
import com.cylaza.flight.core.util.GShapeTools;
import com.cylaza.flight.core.util.GStage;

/**
 * 最简单的动画类
 * @see GAnimationManager
 * @see GAnimationSample
 */
public class GSimpleAnimation extends Actor implements Pool.Poolable {
    /**
     * Static, so turning it on draws the debug rectangle for every instance at once.
     */
    public static boolean isDebug=false;//是否显示调试线
    //每个animation独享的数据
    /**
     * 是否在创建元素时预先计算子动画元素的变换
     */
    public boolean isFastMode=false;
    private String animationPack;
    private byte playMode=GAnimationPlayer.LOOP;
    private GAnimationPlayer player;
    /**
     * curFrameIndex is 1-based as the player reports it, and index is the matching 0-based row
     * into frameDat; act and changeAnimation always update both together.
     */
    private short curFrameIndex=1,index=0;//动从1计数，其他地方从0开始
    private boolean isAutoNextFrame=true;//是否根据update自动播下一帧
    private byte transMode;//变换：翻转(1水平，2竖直，3水平及竖直)
    private GAnimationResListener resListener;
    private GAnimationCompleteListener completeListener;
    /**
     * Indexed as [frame][element], rebuilt from the sample on every changeAnimation.
     */
    private Element[][] frameDat;//运行时当前帧画面数据
    private GFrameData[] frames;//每帧数据

    //工具，不占用独享空间
    private static GElementData pElement=new GElementData(null);
    /**
     * pElement receives the actor's transform and newElement receives each composed result; both
     * are overwritten on every call instead of allocating per draw.
     */
    private static GElementData newElement=new GElementData(null);
    /**
     * Atlas cache keyed by resource directory, filled while Elements are built and emptied at the
     * end of changeAnimation.
     */
    private static final ObjectMap<String,TextureAtlas> atlasBuff=new ObjectMap<String,TextureAtlas>();
    /**
     * One region copy that is re-pointed and flipped for each draw, so the atlas's own regions are
     * never flipped.
     */
    private static TextureAtlas.AtlasRegion regionBuff;
    /**
     * A drawable piece of one frame: an image with its atlas region, or a nested animation whose
     * elements sit in sub.
     */
    public class Element{
        /**
         * These keep the element's own rotation and flip mode as stored in the sample, which
         * drawElement uses to correct mirrored rotation even when data holds a composed copy.
         */
        int lastTransMode;
        float lastRotation;
        GElementData data;
        TextureAtlas.AtlasRegion region;
        Element[] sub;
        public Element(GElementData d,boolean isFinalNeedCopy){
            lastRotation=d.rotation;
            lastTransMode=d.transMode;
            // A copy is needed when d is the shared newElement buffer, otherwise the next
            // getElement call would overwrite this element's data.
            if(isFinalNeedCopy){
                data=new GElementData(d);
            }else data=d;
            if(d.res_type==GAnimationManager.RES_TYPE_IMAGE){
                String dir=d.res_dir;
                String name=d.res_name;
                // The listener may redirect the directory, and the redirected name is what gets
                // cached and loaded.
                if(resListener!=null)dir=resListener.changeResDir(animationPack,d.res_dir);
                TextureAtlas atlas=atlasBuff.get(dir);
                // The first time a directory is seen, its atlas is loaded from "<dir>.pack" and
                // the directory is recorded once in the pack's resource table.
                if(atlas==null){
                    atlas=GAssetsManager.getTextureAtlas(dir+".pack");
                    atlasBuff.put(dir,atlas);
                    Array<String> table=GAnimationManager.getResTable(animationPack);
                    if(!table.contains(dir, false))table.add(dir);
                }
                region=atlas.findRegion(name);
            }else{
                GAnimationSample s=GAnimationManager.getSample(GAnimationManager.createAnimationKey(d.res_dir,d.res_name));
                // The nested animation is frozen at the key frame that holds its stored curFrame,
                // so only that frame's elements become sub-elements.
                int keyFrameIndex=GAnimationPlayer.getRealKeyFrame(s.frameDatas,d.curFrame);
                GElementData[] elementData=s.elementDatas[keyFrameIndex];
                sub=new Element[elementData.length];
                for(int i=0;i<elementData.length;i++){
                    GElementData tmp=elementData[i];
                    // In fast mode the child is composed with the parent element now, once,
                    // instead of on every draw.
                    if(isFastMode) tmp=getElement(d, tmp);
                    sub[i]=new Element(tmp, isFastMode);
                    // Restore the child's sample values, because in fast mode the copied data
                    // carries the composed rotation and flip mode.
                    sub[i].lastRotation=elementData[i].rotation;
                    sub[i].lastTransMode=elementData[i].transMode;
                }
            }
        }
        public boolean isAnimation(){
            return sub!=null;
        }
    }
    /**
     * Draws one fully composed element: position is shifted by the actor origin, the element's
     * alpha is applied on top of the batch alpha, and the region is flipped by the element's mode.
     */
    private void drawElement(Batch batch, GElementData d,int lastMode,float lastRotation,TextureAtlas.AtlasRegion r) {
        float x=d.x-getOriginX();
        float y=d.y-getOriginY();
        float originX=d.originX;
        float originY=d.originY;
        float scaleX=d.scaleX;
        float scaleY=d.scaleY;
        float rotation= d.rotation;
        float w=d.w;
        float h=d.h;

        //控制color
        int argb=d.argb;
        // The batch hands back its own colour, which setColor changes, so its alpha is kept apart.
        Color old = batch.getColor();
        float oldAlpha = old.a;
        final boolean hasAlphaMask=argb!=-1;
        if(hasAlphaMask){
            // Takes the high byte of argb as a 0..1 fraction and scales the current batch alpha by
            // it.
            float alpha=(argb-16777216 >>> 24) / 255f * oldAlpha;
            batch.setColor(old.r, old.g, old.b, alpha);
        }

        //处理tranMode
        int mode = d.transMode;
        // For a single-axis mirror the stored rotation was negated during composition; adding 360
        // - 2*lastRotation corrects it. Example: rotation 330 from a 30-degree element with
        // lastRotation 30 becomes 330 + 300 = 630, the same angle as 270.
        if(lastMode==1||lastMode==2){
            rotation+=360-lastRotation-lastRotation;
        }
        getRegion(r,mode);
        // The plain draw call ignores scale, rotation and packed rotation, so it is used only when
        // all of them are neutral.
        if(scaleX!=1||scaleY!=1||rotation!=0||regionBuff.rotate){
            if(regionBuff.rotate){
                batch.draw(regionBuff,x,y, originX, originY,
                    w, h, scaleX, scaleY, rotation,false);
            }else{
                batch.draw(regionBuff,x,y,originX, originY,w, h, scaleX, scaleY, rotation);
            }
        }else batch.draw(regionBuff,x,y);
        // Restores the alpha so later elements are not affected by this element's mask.
        if(hasAlphaMask){
            batch.setColor(old.r, old.g, old.b, oldAlpha);
        }
    }
    /**
     * Draws one frame's elements in array order, so later elements appear on top.
     */
    private void drawFrame(Batch batch,Element[] elements){
        for(int i=0;i<elements.length;i++){//针对每个独立图片绘制
            Element e=elements[i];
            if(e.isAnimation()) {
                //对animation做准备，为动画整体设置RGB值
                int argb=e.data.argb;
                Color old = batch.getColor();
                float oldAlpha = old.a;
                final boolean hasAlphaMask=argb!=-1;
                // A nested animation's alpha is applied to the batch for all its sub-elements and
                // multiplies with each sub-element's own alpha in drawElement.
                if(hasAlphaMask){
                    float alpha=(argb-16777216 >>> 24) / 255f * oldAlpha;
                    batch.setColor(old.r, old.g, old.b, alpha);
                }
                //动画元素
                Element[] arr=e.sub;
                for(int i2=0;i2<arr.length;i2++){
                    GAnimationManager.GElementData imageData = arr[i2].data;
                    // Without fast mode the child is composed with its parent element here, on
                    // every draw.
                    if(!isFastMode) imageData=getElement(e.data, imageData);
                    // Second composition places the element in the actor's space; imageData may
                    // already be the shared newElement, which getElement reads before it writes.
                    GAnimationManager.GElementData realImageData=getElement(getActorElement(),imageData);

                    drawElement(batch,realImageData,arr[i2].lastTransMode,arr[i2].lastRotation,arr[i2].region);
                }
                //对animation做善后，恢复RGB值
                if(hasAlphaMask){
                    batch.setColor(old.r, old.g, old.b, oldAlpha);
                }
            }else{
                GAnimationManager.GElementData realElementData=getElement(getActorElement(),e.data);
                drawElement(batch,realElementData,e.lastTransMode,e.lastRotation,e.region);
            }
        }
    }
    /**
     * Fills the shared pElement with the actor's current transform; argb -1 means no alpha mask.
     */
    private GElementData getActorElement() {
        GElementData connectData=pElement;
        connectData.x=getX();
        connectData.y=getY();
        connectData.w=getWidth();
        connectData.h=getHeight();
        connectData.originX=getOriginX();
        connectData.originY=getOriginY();
        connectData.rotation= getRotation();
        connectData.scaleX=getScaleX();
        connectData.scaleY=getScaleY();
        connectData.transMode=transMode;
        connectData.argb=-1;
        return connectData;
    }
    /**
     * Maps data, given in the local space of beforeData, into beforeData's parent space: the
     * child's pivot offset from the parent origin is scaled and rotated about that origin, then
     * mirrored by the parent's flip mode. Example: x=10, originX=5, parent originX=20, parent
     * scaleX=2, no rotation gives curWidthDif=-5, afterElmX=15, then -10 after scaling, so
     * afterElmX=15-10=5 and the result x is parent x + 5.
     */
    private GElementData getElement(GElementData beforeData, GElementData data) {
        float x=data.x;
        float y=data.y;
        float originX=data.originX;
        float originY=data.originY;
        float angle=data.rotation;
        float scaleX=data.scaleX;
        float scaleY=data.scaleY;

        //根据父动画信息调整数据
        float curWidthDif=-(-x-data.originX+beforeData.originX);
        float curHeightDif=-(-y-data.originY+beforeData.originY);
        float afterElmX=x-curWidthDif;
        float afterElmY=y-curHeightDif;

        float scaleDifX=beforeData.scaleX;
        float scaleDifY=beforeData.scaleY;
        if(scaleDifX!=1||scaleDifY!=1){
            curWidthDif*=scaleDifX;
            curHeightDif*=scaleDifY;
            scaleX*=scaleDifX;
            scaleY*=scaleDifY;
        }
        float difAngle=beforeData.rotation;
        if(difAngle!=0){
            // Standard 2D rotation of the pivot offset about the parent origin; the child's own
            // angle gains the parent's angle.
            float cos=MathUtils.cosDeg(difAngle);
            float sin=MathUtils.sinDeg(difAngle);
            float w=curWidthDif*cos-curHeightDif*sin;
            float h=curWidthDif*sin+curHeightDif*cos;
            afterElmX+=w;
            afterElmY+=h;
            angle+=difAngle;
        }else{
            afterElmX+=curWidthDif;
            afterElmY+=curHeightDif;
        }

        //调整翻转
        originX=data.originX;
        originY=data.originY;
        float w=beforeData.w;
        float h=beforeData.h;
        GElementData newData=newElement;
        newData.w=data.w;
        newData.h=data.h;
        // Flip modes combine by XOR, so a horizontal parent with a child flipped both ways gives a
        // vertical flip (1^3=2).
        newData.transMode=(byte)(beforeData.transMode^data.transMode);
        switch (beforeData.transMode) {
            case 1://X
                // Mirror across the parent width w; a single-axis mirror also negates the angle,
                // while flipping both axes equals a 180-degree turn and keeps the angle.
                afterElmX=w-afterElmX-newData.w;
                originX=newData.w-originX;
                angle=360-angle;
                break;
            case 2://Y
                afterElmY=h-afterElmY-newData.h;
                originY=newData.h-originY;
                angle=360-angle;
                break;
            case 3:
                afterElmX=w-afterElmX-newData.w;
                originX=newData.w-originX;
                afterElmY=h-afterElmY-newData.h;
                originY=newData.h-originY;
                break;
        }
        newData.res_dir=data.res_dir;
        newData.res_name=data.res_name;
        newData.res_type=data.res_type;
        newData.scaleX=scaleX;
        newData.scaleY=scaleY;
        newData.originX=originX;
        newData.originY=originY;
        newData.x=beforeData.x+afterElmX;
        newData.y=beforeData.y+afterElmY;
        newData.rotation=angle;
        newData.argb=data.argb;
        return newData;
    }
    /**
     * Re-points the shared region at r and applies the flip; because the copy starts from r's
     * unflipped coordinates, flips never accumulate between draws.
     */
    private TextureAtlas.AtlasRegion getRegion(TextureAtlas.AtlasRegion r,int transMode){
        if(regionBuff==null){
            regionBuff=new TextureAtlas.AtlasRegion(r);
        }else{
            setRegion(r);
        }
        switch (transMode){
            case 1:
                regionBuff.flip(true,false);break;
            case 2:
                regionBuff.flip(false,true);break;
            case 3:
                regionBuff.flip(true,true);break;
        }
        return regionBuff;
    }
    private void runFrameScript(int currentIndex){
        GAnimationScriptParser parser=GAnimationManager.getFrameParser();
        if(parser==null)return;
        // A negative index means no valid frame yet, so no script runs.
        if(currentIndex<0)return;
        String[][] script=frames[currentIndex].script;
        if(script==null||script.length==0)return;
        parser.parse(this,script);
    }
    private void runInitScript(String[][] initScript){
        GAnimationScriptParser parser=GAnimationManager.getAnimationInitParser();
        if(parser==null)return;
        if(initScript==null||initScript.length==0)return;
        parser.parse(this,initScript);
    }
    /**
     * Copies each field of the atlas region, including the packing data that the rotated draw path
     * relies on.
     */
    private void setRegion(TextureAtlas.AtlasRegion textureRegion){
        regionBuff.setRegion(textureRegion);
        regionBuff.index = textureRegion.index;
        regionBuff.name = textureRegion.name;
        regionBuff.offsetX = textureRegion.offsetX;
        regionBuff.offsetY = textureRegion.offsetY;
        regionBuff.packedWidth = textureRegion.packedWidth;
        regionBuff.packedHeight = textureRegion.packedHeight;
        regionBuff.originalWidth = textureRegion.originalWidth;
        regionBuff.originalHeight = textureRegion.originalHeight;
        regionBuff.rotate = textureRegion.rotate;
        regionBuff.degrees = textureRegion.degrees;
        regionBuff.names = textureRegion.names;
        regionBuff.values = textureRegion.values;
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        if(player==null)return;
        // The listener runs before the frame advances; it may reset or destroy this actor, which
        // nulls player, hence the second check.
        if(completeListener!=null&&player.isFinished()){//播放结束回调
            completeListener.complete(this);
            if(player==null)return;//捕获complete产生的destroy
        }

        // In auto mode the player advances with time; otherwise the player resolves the frozen
        // frame chosen by stopAnimation.
        if(isAutoNextFrame)curFrameIndex= player.getKeyFrameIndex(delta);
        else curFrameIndex= (short) player.getFrameIndex(curFrameIndex);
        // abs keeps the array row non-negative even if the player reports a negative frame.
        index=(short)(Math.abs(curFrameIndex)-1);//数组中从0开始
        //执行脚本
        if(player.updateFrame())runFrameScript(index);
    }
    /**
     * note:修改了isFastMode,同样有效.<br>
     * 保留当前的complete等三个重要数据来切换.
     * @param sampleName 动画名称
     */
    public void changeAnimation(String sampleName){
        changeAnimation(animationPack,sampleName,playMode,resListener,completeListener,isFastMode);
    }
    /**
     * note:修改了isFastMode,同样有效.<br>
     * 保留当前的complete等三个重要数据来切换.
     * @param sampleName 动画名称
     * @param playMode 播放模式
     */
    public void changeAnimation(String sampleName,byte playMode){
        changeAnimation(animationPack,sampleName,playMode,resListener,completeListener,isFastMode);
    }
    public void changeAnimation(String animationPack,String sampleName){
        changeAnimation(animationPack,sampleName,playMode,resListener,completeListener,isFastMode);
    }

    /*
    * 最底层changeAnimation, 具体用这个来修改isFastMode
    */
    protected void changeAnimation(String animationPack,String sampleName,byte playMode,GAnimationResListener resListener,GAnimationCompleteListener completeListener,boolean isFastMode){
        this.isFastMode=isFastMode;
        GAnimationSample sample=GAnimationManager.getSample(animationPack,sampleName);
        if(sample==null){
            // When the sample is missing, every registered animation name is logged to help spot a
            // misspelt name.
            GLogger.e("GSimpleAnimation","can't find animation ["+animationPack+" "+sampleName+"]\r\n" +
                    "begin");
            for(String a:GAnimationManager.getAnimationList()){
                GLogger.e("GSimpleAnimation"," __________ "+ a);
            }
            GLogger.e("GSimpleAnimation"," __________ end");
        }

        //复制战略数据
        this.playMode=playMode;
        this.completeListener=completeListener;
        this.animationPack=animationPack;
        this.resListener=resListener;

        GElementData[][] elements=sample.elementDatas;
        frameDat=new Element[elements.length][];
        for(int i=0;i<elements.length;i++){
            frameDat[i]=new Element[elements[i].length];
            for(int j=0;j<elements[i].length;j++){
                frameDat[i][j]=new Element(elements[i][j],false);
            }
        }
        frames=sample.frameDatas;
        // Elements are already built, so the cache is emptied before scripts run and the next
        // change loads its atlases again.
        atlasBuff.clear();//run script之前准备好
        player=new GAnimationPlayer(GStage.getSleepTime(),frames,playMode);
        player.getKeyFrameIndex(0);//刷新一次以免脚本先于act导致修改无效
        setOrigin(sample.originX, sample.originY);
        setSize(sample.width, sample.height);
        setName(sample.name);

        //初始化脚本,此处已经有数据了
        runInitScript(sample.initScript);
        //需再刷一次，脚本执行后数据变了此处强制辨
        curFrameIndex= player.getKeyFrameIndex(0);
        index=(short)(Math.abs(curFrameIndex)-1);//数组中从0开始
    }
    public GSimpleAnimation(){}
    /**
     * The listener fields are still null at construction, so these constructors start without
     * listeners.
     */
    public GSimpleAnimation(String animationPack,String sampleName) {
        changeAnimation(animationPack,sampleName,GAnimationPlayer.LOOP,resListener,completeListener,false);
    }
    public GSimpleAnimation(String animationPack,String sampleName,boolean isFastMode) {
        changeAnimation(animationPack,sampleName,GAnimationPlayer.LOOP,resListener,completeListener,isFastMode);
    }
    public GSimpleAnimation(String animationPack,String sampleName,byte playMode,boolean isFastMode) {
        changeAnimation(animationPack,sampleName,playMode,resListener,completeListener,isFastMode);
    }
    public GSimpleAnimation(String animationPack,String sampleName,byte playMode,GAnimationResListener resListener,GAnimationCompleteListener completeListener,boolean isFastMode) {
        changeAnimation(animationPack,sampleName,playMode,resListener,completeListener,isFastMode);
    }
    public void changeAnimation(String animationPack,String sampleName,boolean isFastMode){
        changeAnimation(animationPack,sampleName,playMode,resListener,completeListener,isFastMode);
    }
    public void changeAnimation(String animationPack,String sampleName,byte playMode,boolean isFastMode){
        changeAnimation(animationPack,sampleName,playMode,resListener,completeListener,isFastMode);
    }
    /**
     * 从指定帧开始自动播放
     */
    public void resumeAnimation(int frameIndex){
        isAutoNextFrame=true;
        curFrameIndex= (short) (frameIndex+1);
        // The player's clock moves to that frame, half a tick in so that rounding cannot land on
        // the frame before.
        player.reset();
        player.getKeyFrameIndex((frameIndex+0.5f)*GStage.getSleepTime());
    }
    /**
     * Freezes on a 0-based frame; act then asks the player for that frame instead of advancing it.
     */
    public void stopAnimation(int frameIndex){
        isAutoNextFrame=false;
        curFrameIndex= (short) (frameIndex+1);
    }
    /**
     * 自动根据传入的水平与竖直标志决定反转规则.
     * @param isFlipX 水平
     * @param isFlipY 竖直
     */
    public void flip(boolean isFlipX,boolean isFlipY){
        // XOR toggles each axis, so two equal flips restore the original orientation.
        if(isFlipX)transMode^=1;
        if(isFlipY)transMode^=2;
    }
    /**
     * 0到totalFrameNum-1.
     * @return 当前帧
     */
    public int getAnimationFrameIndex(){
        return curFrameIndex-1;
    }

    /**
     * Actor转置使得坐标系原点一致.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn until changeAnimation has created a player, including after reset.
        if(player==null)return;
        Color color= getColor();
        // Sets the batch colour from the actor colour and parent alpha; element alphas are
        // multiplied onto this.
        batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
        if(curFrameIndex>=0)drawFrame(batch,frameDat[index]);//如果前没跑，这里跑不过
        if(isDebug){//debug view
            float tx=getX()-getOriginX()*getScaleX();
            float ty=getY()-getOriginY()*getScaleY();
            float ww=getWidth()*getScaleX();
            float hh=getHeight()*getScaleY();
            float ox=getOriginX()*getScaleX();
            float oy=getOriginY()*getScaleY();
            float r= getRotation();
            // A single-axis flip mirrors the rotation direction, matching how elements are drawn.
            if(transMode==1||transMode==2)r=360-r;
            GShapeTools.drawRectangle(batch, Color.GREEN,tx, ty, ww,hh,ox,oy,r,false);
        }
    }
    @Override
    public Actor hit(float x, float y, boolean touchable) {//坐标按原点偏移
        // Drawing places the actor's origin at (x, y), so the origin is added back to get Actor's
        // bottom-left-based local coordinates.
        return super.hit(x+getOriginX(),y+getOriginY(),touchable);
    }

    @Override
    public void reset() {
        playMode=GAnimationPlayer.LOOP;
        transMode=0;
        curFrameIndex=1;
        index=0;
        isAutoNextFrame=true;
        player=null;
        completeListener=null;
        resListener=null;

        // regionBuff is static, so this clears it for all instances; the next getRegion creates a
        // new one.
        regionBuff=null;
        frames=null;
        animationPack=null;
        setColor(Color.WHITE);
        setBounds(0, 0, 0, 0);
        setName(null);
    }

    public void setCompleteListener(GAnimationCompleteListener completeListener) {
        this.completeListener = completeListener;
    }
    public String getAnimationPack(){
        return animationPack;
    }
    public void setResListener(GAnimationResListener resListener) {
        this.resListener = resListener;
    }
}

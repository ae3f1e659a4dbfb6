/*
 * Geometry helpers for scene2d actors: the angle between points, mapping a point or a four-corner
 * rectangle from actor-local to parent coordinates, segment intersection, and parsing strings into
 * numbers. Several methods write into the static point and rect arrays and return those arrays, so
 * the next call overwrites the result. getPoint takes its input from point, so setPoint must be
 * called first.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;

public class GMath {

	private static float[] localX = new float[4];
	private static float[] localY = new float[4];
	private static final float[] point = new float[2];
	private static final float[] rect = new float[8];
	
	private static float[] worldOriginX = new float[4];
	private static float[] worldOriginY = new float[4];
	
	/**
	 * Returns degrees in [0, 360). acos of dx over the distance gives 0 to 180, and points with a
	 * greater y are mirrored to 360 minus that. Around (0,0): (1,0) gives 0, (0,-1) gives 90,
	 * (-1,0) gives 180 and (0,1) gives 270. Equal points return 0, which avoids dividing by zero.
	 */
	public static float getDegree(float cenX, float cenY, float x, float y){
		if(cenX == x && cenY == y) return 0;
		
		float rate = x - cenX, dy = y - cenY;
		
		rate = (float)Math.sqrt(rate*rate + dy*dy);
		rate = (x - cenX)/rate;
		
		rate = (float)Math.acos(rate) * MathUtils.radiansToDegrees;
		
		return y - cenY > 0 ? 360-rate : rate;
	}
	
	public static float[] getHitRect(Flyer flyer, int[] rect2D){
		return getHitRect(flyer, rect2D, rect);
	}
	
	public static float getPointX(){
		return point[0];
	}
	
	public static float getPointY(){
		return point[1];
	}
	
	/**
	 * Maps the local point stored by setPoint into the parent's coordinates, scaling and rotating
	 * it around the actor's origin. For an actor at (10,20) with origin (5,5), rotation 90 and
	 * point (2,3), the offset (-3,-2) rotates to (2,-3), giving (17,22).
	 */
	public static float[] getPoint(Actor actor){
		float x = actor.getX() + point[0] , y = actor.getY() + point[1];
		float originX = actor.getOriginX() - point[0];
		float originY = actor.getOriginY() - point[1];
		float scaleX = actor.getScaleX();
		float scaleY = actor.getScaleY();
		float rotation = actor.getRotation();

		x -= -originX;
		y -= -originY;
		if (scaleX != 1 || scaleY != 1) {
			originX *= scaleX;
			originY *= scaleY;
		}
		if (rotation != 0) {
			final float cos = MathUtils.cosDeg(rotation);
			final float sin = MathUtils.sinDeg(rotation);
			
			point[0] = cos * -originX - sin * -originY + x;
			point[1] = sin * -originX + cos * -originY + y;
		}else{
			point[0] = -originX + x;
			point[1] = -originY + y;
		}
		
		return point;
	}
	
	public static float getRect(int index){
		return rect[index];
	}
	
	public static float[] getRect(Actor actor){
		return getRect(actor, rect);
	}
	
	public static boolean isCross(float startX, float startY, float endX, float endY, float startX2, float startY2, float endX2, float endY2){
		return isCross(point, startX, startY, endX, endY, startX2, startY2, endX2, endY2);
	}
	
	public static void setPoint(float x, float y){
		point[0] = x;
		point[1] = y;
	}
	
	public static float[] toFloatArray(String[] strings){
		return toFloatArray(strings, 0, strings.length);
	}
	
	public static float[] toFloatArray(String[] strings, int offset){
		return toFloatArray(strings, offset, strings.length);
	}
	
	/**
	 * size is an end index, not a count, so offset 1 and size 4 parse strings[1] to strings[3]. If
	 * size is below offset the array size is negative, and text that is not a number throws
	 * NumberFormatException.
	 */
	public static float[] toFloatArray(String[] strings, int offset, int size){
		float[] results = new float[size - offset];
		for(int i=0; i<results.length; i++){
			results[i] = Float.parseFloat(strings[offset+i]);
		}
		
		return results;
	}
	
	public static int[] toIntArray(String[] strings){
		return toIntArray(strings, 0, strings.length);
	}
	
	public static int[] toIntArray(String[] strings, int offset){
		return toIntArray(strings, offset, strings.length);
	}
	
	public static int[] toIntArray(String[] strings, int offset, int size){
		int[] results = new int[size - offset];
		for(int i=0; i<results.length; i++){
			results[i] = Integer.parseInt(strings[offset+i]);
		}
		
		return results;
	}
	
	/**
	 * Changes the given rect in place: its four x,y corners are moved relative to the actor's
	 * origin, scaled, rotated, and then added to the actor's position plus origin. worldOriginX
	 * and worldOriginY end up with the same value for every corner.
	 */
	public static float[] toParentRect(Actor actor, float[] rect){
		float scaleX = actor.getScaleX();
		float scaleY = actor.getScaleY();
		float rotation = actor.getRotation();
		
		for(int i=0; i<4; i++){
			float x = rect[i*2], y = rect[i*2+1];
			
			localX[i] = x - actor.getOriginX();
			localY[i] = y - actor.getOriginY();
			
			worldOriginX[i] = actor.getX() + x - localX[i];
			worldOriginY[i] = actor.getY() + y - localY[i];
			
			if (scaleX != 1 || scaleY != 1) {
				localX[i] *= scaleX;
				localY[i] *= scaleY;
			}
		}
		
		if(rotation != 0){
			final float cos = MathUtils.cosDeg(rotation);
			final float sin = MathUtils.sinDeg(rotation);
			
			for(int i=0; i<4; i++){
				int loc = i*2 + 1;

				rect[loc-1] = cos*localX[i] - sin*localY[i] + worldOriginX[i];
				rect[loc] = sin*localX[i] + cos*localY[i] + worldOriginY[i];
			}
		}else{
			for(int i=0; i<4; i++){
				int loc = i*2 + 1;

				rect[loc-1] = localX[i] + worldOriginX[i];
				rect[loc] = localY[i] + worldOriginY[i];
			}
		}
		
		return rect;
	}
	
	/**
	 * loadRect is read as x, y, width, height, so {2,3,10,4} gives the corners (2,3), (12,3),
	 * (12,7) and (2,7).
	 */
	public static float[] getHitRect(Flyer flyer, int[] loadRect, float[] rect){
		rect[0] = rect[6] = loadRect[0]; rect[1] = rect[3] = loadRect[1];
		rect[2] = rect[4] = loadRect[0] + loadRect[2];
		rect[5] = rect[7] = loadRect[1] + loadRect[3];
		
		// change originX & originY to (0,0)
		float oldOriginX = flyer.getOriginX();
		float oldOriginY = flyer.getOriginY();
		// With the origin at (0,0), scaling and rotation pivot on the flyer's position. The old
		// origin is put back afterwards.
		flyer.setOrigin(0, 0);
		
		toParentRect(flyer, rect);
		
		// recover originX & originY
		flyer.setOrigin(oldOriginX, oldOriginY);
		
		return rect;
	}
	
	public static float[] getRect(Actor actor, float[] rect){
		rect[0] = rect[6] = 0; rect[1] = rect[3] = 0;
		rect[2] = rect[4] = 0 + actor.getWidth();
		rect[5] = rect[7] = rect[1] + actor.getHeight();
		
		return toParentRect(actor, rect);
	}
	
	/**
	 * Solves both line equations for x, then accepts the crossing only if it lies within both
	 * segments' x and y ranges, allowing one unit of slack. Parallel, collinear or zero-length
	 * segments give a zero denominator and return false. For (0,0)-(4,4) and (0,4)-(4,0), the
	 * numerator 64 over the denominator 32 gives x = 2, and y is 2. point is written only when the
	 * result is true.
	 */
	public static boolean isCross(float[] point, float startX, float startY, float endX, float endY, float startX2, float startY2, float endX2, float endY2){
		float deviation = 1;
		// Each segment's end points swap as whole points, so the segment stays on its own line.
		if(startX > endX){
			float x = startX;
			startX = endX;
			endX = x;
			float y = startY;
			startY = endY;
			endY = y;
		}
		if(startX2 > endX2){
			float x = startX2;
			startX2 = endX2;
			endX2 = x;
			float y = startY2;
			startY2 = endY2;
			endY2 = y;
		}
		
		float rateDenon = (endY-startY) * (endX2-startX2) - (endY2-startY2) * (endX-startX);
		if(rateDenon != 0.0f){
			float rateNum = ((startY2-startY) * (endX-startX) * (endX2-startX2)) + ((endY-startY) * (endX2-startX2) * startX) - (endY2-startY2) * (endX-startX) * startX2;
				
			float x;
			
			x = rateNum / rateDenon;
			
			if(startX-x > deviation || x-endX > deviation || startX2-x > deviation || x-endX2 > deviation) return false;

			float y;
			
			// A vertical first segment has no slope, so y is taken from the second line. That line
			// cannot also be vertical, because two vertical segments already give a zero
			// denominator.
			if((endX-startX) != 0){
				y = startY + (((x - startX) * (endY-startY)) / (endX-startX));
			}else{
				y = startY2 + (((x - startX2) * (endY2-startY2)) / (endX2-startX2));
			}
			
			if(Math.min(startY, endY)-y > deviation || y-Math.max(startY, endY) > deviation || Math.min(startY2, endY2)-y > deviation || y-Math.max(startY2, endY2) > deviation) return false;
			
			point[0] = x;
			point[1] = y;
			return true;
		}
		
		return false;
	}
}

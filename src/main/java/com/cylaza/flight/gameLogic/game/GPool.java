/*
 * Keeps one object pool per class in a static registry; a pool is created on the first get for its
 * class and filled up front with half its capacity. When autoFree is on, every obtained object is
 * also tracked in objectList, so freeAll can return all outstanding objects at once. free clears
 * actions and listeners from scene2d actors before pooling them. obtain records freeMin, the
 * lowest free count seen, and saveAllFreeMin writes each pool's freeMin against its max to a local
 * file.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;

import java.lang.reflect.Constructor;

public class GPool<T> extends Pool<T> {
	
    /**
     * One pool per class. The constructor registers the new pool here, and get puts it in again
     * under the same key.
     */
    private static final ObjectMap<Class, GPool> typePools = new ObjectMap();
    private boolean autoFree = true;
    
    /**
     * Walks each list from the end because free removes the object from objectList. Only pools
     * with autoFree have entries.
     */
    public static void freeAll() {
        for (GPool pool : typePools.values()) {
        	Array objectList = pool.objectList;
        	for (int i = objectList.size - 1; i >= 0; i--) {
        		pool.free(objectList.get(i));
        	}
        }
    }
    
    /**
     * Pools reached through this overload do not track their objects, so freeAll skips them.
     */
    public static <T> GPool<T> get(FlyerType<T> flyerType) {
        return get(flyerType.getClassType(), flyerType.getPoolMaxSize(), false);
	}
    
    /**
     * The first write overwrites the file; each pool then appends one line. findKey finds the
     * class for a pool by identity.
     */
    public static void saveAllFreeMin() {
    	FileHandle fileHandle = Gdx.files.local("GPoolInfo.txt");
    	ObjectMap.Values<GPool> values = typePools.values();
    	fileHandle.writeString("\r\n_________GPool__________\r\n\r\n", false);
        while (values.hasNext()) {
        	GPool pool = values.next();
            Class type = typePools.findKey(pool, true);
            String line = type.getName() + "  ___  " + pool.freeMin + "/" + pool.max;
            fileHandle.writeString(line + "\r\n", true);
        }
    }

	private int freeMin; 
    Array objectList;
    
    private final Class<T> type;
    
    private GPool(FlyerType flyerType, boolean autoFree) {
    	this(flyerType.getClassType(), flyerType.getPoolMaxSize(), autoFree);
	}

    /**
     * Clearing actions and listeners keeps a reused actor from carrying old behaviour. removeValue
     * compares by identity and does nothing when the object is not in the list.
     */
    @Override
    public void free(T object) {
        if (object instanceof Actor) {
        	Actor actor = (Actor)object;
        	actor.clearActions();
        	actor.clearListeners();
        }
        super.free(object);
        objectList.removeValue(object, true);
    }
    
	private void addToList(T obj) {
	    if (autoFree) {
	    	objectList.add(obj);
	    }
    }

	/**
	 * Tries the class's no-arg constructor through newInstance first. If that fails, it looks up
	 * the public no-arg constructor, then the declared one made accessible. Any failure ends in an
	 * exception.
	 */
	@Override
    protected T newObject() {
        T obj = null;
        try {
            obj = type.newInstance();
        } catch (Exception exceptionDefault) {
        	Constructor constructor;
			try {
				constructor = type.getConstructor((Class[])null);
			} catch (Exception exception) {
				try {
					constructor = type.getDeclaredConstructor((Class[])null);
					constructor.setAccessible(true);
				} catch (Exception exception1) {
					throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + type);
				}
			}
        	try {
				obj = (T) constructor.newInstance((Object[])null);
			} catch (Exception ex) {
				throw new GdxRuntimeException("Unable to create new instance: " + type);
			}
        } 
        return obj;
    }

    @Override
    public T obtain() {
    	// A free count of zero means the pool will build a new object, so it is logged. freeMin is
    	// updated before the object is taken out.
    	int free = getFree();
    	if (free == 0) {
        	System.err.println(max + ": obtain  _______  " + type.getName() + " " + freeMin);
        	}
        freeMin = Math.min(free , freeMin);
        T obj = super.obtain();
        addToList(obj);
        return obj;
    }

    /**
     * The same value is used as the initial capacity and as the most free objects kept. Example:
     * 20 prefills 10 objects; freeMin starts at 20 and falls to the real free count on the first
     * obtain.
     */
    private GPool(Class type, int initialCapacity, boolean autoFree) {
        super(initialCapacity, initialCapacity);
        freeMin = initialCapacity;
        objectList = new Array();
        this.type = type;
        this.autoFree = autoFree;
        typePools.put(type, this);
        for (int i = 0; i < initialCapacity / 2; i++) {
            free(newObject());
        }
    }

	public static <T> GPool<T> get(FlyerType<T> flyerType, boolean autoFree) {
		return get(flyerType.getClassType(), flyerType.getPoolMaxSize(), autoFree);
	}

    public static <T> GPool<T> get(Class<T> type, int max) {
		return get(type, max, false);
	}
    
    /**
     * autoFree and max apply only when the pool is first made. Later calls for the same class
     * return the existing pool unchanged.
     */
    @SuppressWarnings("unchecked")
    public static <T> GPool<T> get(Class<T> type, int max, boolean autoFree) {
        GPool<T> pool = typePools.get(type);
        if (pool == null) {
        	System.out.println("Get GPool Is Null _______  " + type.getName());
            pool = new GPool<T>(type, max, autoFree);
            typePools.put(type, pool);
        }
        return pool;
    }
    
}

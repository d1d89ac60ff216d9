/*
 * Keeps one process-wide table of fixed-size Photo arrays keyed by string. setAlbums allocates an
 * empty array of the given length, replacing any earlier one; addAlbum fills one slot; getAlbums
 * returns the stored array itself. Unfilled slots therefore read as null, and every caller shares
 * the same array.
 */
package com.zalverel.app.core.cache;

import com.zalverel.app.module.zone.model.Photo;

import java.util.Hashtable;

public class CacheManager {
	private static CacheManager instance;
	
	private Hashtable<String,Photo[]> albumHash;
	
	private CacheManager(){
		init();
	}
	
	public void init(){
		albumHash = new Hashtable<String, Photo[]>();
	}

	/** 
	 * 清空所有的缓存列表数据
	 */
	public void clear() {
		albumHash.clear();
	}
	
	public synchronized static CacheManager getInstance(){
		if(instance == null){
			instance = new CacheManager();
		}
		return instance;
	}
	
	public Photo[] getAlbums(String key){
		return albumHash.get(key);
	}
	
	public void setAlbums(String key,int nums){
		Photo[] photes = new Photo[nums];
		albumHash.put(key, photes);
	}
	
	public void addAlbum(String key,int  id,Photo item){
		Photo[] photes =  albumHash.get(key);
		// Unknown keys and ids at or past the array length are ignored without notice.
		if(photes!=null && id < photes.length){
			photes[id] = item;
		}
	}

	
	
}

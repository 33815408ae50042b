package com.dalnovo.web.cache;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 缓存对象的接口定义
 */
public interface Cacheable {
	/**
	 * 获取所有缓存的key列表
	 * @param name Cache名称
	 * @return key列表
	 */
	public String[] keys(String name);
	
	/**
	 * 向Cache中插入值
	 * @param name Cache名称
	 * @param key 键
	 * @param value 值
	 */
	public void put(String name,String key,Object value);
	
	/**
	 * 从Cache中删除某个缓存项
	 * @param name Cache名称
	 * @param key 键
	 */
	public void delete(String name,String key);
	
	/**
	 * 使某个缓存失效
	 * @param name Cache名称
	 */
	public void invalidate(String name);
	
	/**
	 * 获取并且获得缓存中某个值，如果不存在对应的键，返回null
	 * @param name Cache名称
	 * @param key 键
	 * @return 值
	 */
	public Object get(String name,String key);
	
	/**
	 * 获取并且获得缓存中某个值，如果不存在对应的键，返回defaultValue
	 * @param name Cache名称
	 * @param key 键
	 * @param defaultValue 默认值
	 * @return 值
	 */
	public <T> T get(String name,String key,T defaultValue);
	
	/**
	 * 获取并且获得缓存中键值对的集合
	 * @param name Cache名称
	 * @return  键值对的集合
	 */
	public Map<String,Object> entries(String name);
	
	/**
	 * 设置cache有效时间，从当前时间向后延后timeout个时间
	 * @param name Cache名称
	 * @param timeout 有效时长
	 * @param unit 单位
	 */
	public void expire(String name,long timeout, TimeUnit unit);
	
	/**
	 * 检查Cache是否存在
	 * @param name Cache名称
	 * @return 是否存在
	 */
	public boolean hasKey(String name);
}

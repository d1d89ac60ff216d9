/*
 * Builds the channel list once from resource arrays into a process-wide singleton and answers
 * lookups by position or keyword, plus two display flags read from integer resources. Until init
 * runs, getSize returns 0 and both lookups return null.
 */
package com.zalverel.app;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

public class ChannelManager {

	private static ChannelManager instance;
	private ArrayList<Channel> list;
	/** 阅读模式，true为开机模式，false为关机模式 */
	private boolean isOpenModel;
	/** 阅读模式配置文件的值，属于阅读模式的[开机模式] */
	private static final int READING_MODEL_OPEN = 2;
	/** 主界面显示风格配置文件的值，属于风格的[苹果路径式] */
	private static final int MAIN_STYLE_PATH = 4;
	/** 主界面显示风格 */
	private int mainStyle;

	private ChannelManager() {
	}

	public static synchronized ChannelManager getInstance() {
		if (instance == null)
			instance = new ChannelManager();
		return instance;
	}

	/**
	 * 初始化所有的标签列表
	 */
	public void init(Context context) {
		list = new ArrayList<Channel>();
		Channel channel;
		Resources res = context.getResources();
		String packageName = FansbookApp.class.getPackage().getName();
		// The arrays are found by name in FansbookApp's package and read in parallel: entry i of
		// each describes channel i, so the other three must be at least as long as channel_list.
		int channelList = res.getIdentifier("channel_list", "array",
				packageName);
		int channelTitleList = res.getIdentifier("channel_title_list", "array",
				packageName);
		int channelIconList = res.getIdentifier("channel_icon_list", "array",
				packageName);
		int channelClassList = res.getIdentifier("channel_class_list", "array",
				packageName);
		String[] arr0 = res.getStringArray(channelList);
		String[] arr1 = res.getStringArray(channelTitleList);
		String[] arr2 = res.getStringArray(channelIconList);
		String[] arr3 = res.getStringArray(channelClassList);
		for (int i = 0; i < arr0.length; i++) {
			channel = new Channel();
			channel.setId(i);
			channel.setKeyword(arr0[i]);
			channel.setTitle(arr1[i]);
			// Icon entries are drawable names, resolved to resource ids here; an unknown name
			// yields 0.
			channel.setIconId(res.getIdentifier(arr2[i], "drawable",
					packageName));
			channel.setClassName(arr3[i]);
			list.add(channel);
		}
		// 显示界面开关模式
		try {
			// Only the value 2 means open mode; a missing resource falls back to false.
			this.isOpenModel = (res.getInteger(R.integer.reading_model_type) == READING_MODEL_OPEN);
		} catch (Resources.NotFoundException e) {
			this.isOpenModel = false;
			e.printStackTrace();
		}

		// 主界面显示风格
		this.mainStyle = res.getInteger(R.integer.channel_style);
	}

	/**
	 * 阅读模式标签，true为[开机模式]，false为[关机模式]
	 */
	public boolean isOpenModel() {
		return isOpenModel;
	}

	/**
	 * 判断标签列表的风格是否为[苹果路径式]
	 */
	public boolean isPathStyle() {
		return mainStyle == MAIN_STYLE_PATH;
	}

	/**
	 * 取得频道列表大小
	 */
	public int getSize() {
		return list != null ? list.size() : 0;
	}

	/**
	 * 获得一个频道标签内容<br />
	 * <strong>注意：</strong><br />
	 * 注意id的唯一性，id必须从0开始，且顺序
	 * 
	 * @param id
	 *            标签的id，参照xml文件
	 */
	public Channel getOne(int id) {
		// Ids equal the list indexes set in init, so a bounds check is enough.
		if (id > -1 && id < getSize())
			return list.get(id);
		return null;
	}

	/**
	 * 按关键字keyword返回当前对象
	 */
	public Channel getOne(String keyword) {
		if (keyword != null && list != null) {
			// Returns the first match, so a duplicate keyword resolves to its earliest channel.
			for (int i = 0; i < list.size(); i++) {
				Channel channel = list.get(i);
				if (channel.getKeyword() != null
						&& channel.getKeyword().equals(keyword)) {
					return channel;
				}
			}
		}
		return null;
	}

}

/*
 * Serializable home screen banner block with a name, a type and a url, an optional linked device
 * id (empty by default), a connection status that starts at 1, and a list of HomeBannerChild
 * metric entries shown inside the block.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBanner  implements Serializable{
	private String blockName;
	private String url;
	private String Device_Id = ""; //关联设备Id
	private int Connect_Status = 1;//连接状态

	public String getBlockType() {
		return blockType;
	}
	public void setBlockType(String blockType) {
		this.blockType = blockType;
	}
	public List<HomeBannerChild> getBannerChilds() {
		return bannerChilds;
	}
	public void setBannerChilds(List<HomeBannerChild> bannerChilds) {
		this.bannerChilds = bannerChilds;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows; both stay
	 * null until set, so code that loops over bannerChilds needs a null check.
	 */
	private String blockType;
	private List<HomeBannerChild> bannerChilds;
	public String getBlockName() {
		return blockName;
	}
	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDevice_Id() {
		return Device_Id;
	}
	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}
	public int getConnect_Status() {
		return Connect_Status;
	}
	public void setConnect_Status(int connect_Status) {
		Connect_Status = connect_Status;
	}
	
}

/*
 * Serializable model of one system block on the home page. It carries three parallel sets of
 * display data: an unprefixed set, a set prefixed smartConn and a set prefixed smartCook. Each set
 * has the same kinds of device flag, name, banner, guide, link and block-type fields. No method
 * chooses among the sets; a caller picks the prefix and reads the matching getters, so keeping the
 * sets parallel means a new field needs three members. blockSmartType and the content list have no
 * prefixed versions.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeSysBean implements Serializable {
    /**
     * blockType starts at 0. Its prefixed counterparts, declared at the end of the class without
     * initializers, also read as 0 because int fields default to zero.
     */
    private int blockType = 0;
    //    标题 分类名称
    private String blockName = "";

    /**
     * hasDev is an int rather than a boolean, 0 by default, and nothing here limits it to 0 or 1.
     */
    private int hasDev = 0;
    /**
     * homeSysContentList is the only list and starts as an empty ArrayList, so iterating a fresh
     * bean does nothing instead of throwing. setHomeSysContentList can still replace it with null.
     */
    private List<HomeSysContent> homeSysContentList = new ArrayList<>();


    public int getHasSmartConnDev() {
        return hasSmartConnDev;
    }

    public void setHasSmartConnDev(int hasSmartConnDev) {
        this.hasSmartConnDev = hasSmartConnDev;
    }

    public int getHasSmartCookDev() {
        return hasSmartCookDev;
    }

    public void setHasSmartCookDev(int hasSmartCookDev) {
        this.hasSmartCookDev = hasSmartCookDev;
    }

    /**
     * hasSmartConnDev and hasSmartCookDev mirror hasDev for the two prefixed sets, each starting
     * at 0. Their accessors sit above the fields, which has no effect on behaviour.
     */
    private int hasSmartConnDev = 0;

    private int hasSmartCookDev = 0;

    /**
     * The two prefixed block names start as "" like blockName, so all three names are non-null
     * until a setter stores null.
     */
    private String smartConnBlockName = "";

    private String smartCookBlockName = "";


//    提示语
    private String bannerMsg = "";

    /**
     * These are the prefixed counterparts of bannerMsg, both starting as "". Setting one leaves
     * the other two banner messages unchanged.
     */
    private String smartConnBannerMsg = "";
    private String smartCookBannerMsg = "";

    /**
     * blockSmartType has no smartConn or smartCook version, so one value serves all three sets; it
     * starts at 0.
     */
    private int blockSmartType = 0;
//    引导图
    private String guidePic = "";
    /**
     * These are the prefixed counterparts of guidePic, independent of it and of each other, each
     * starting as "".
     */
    private String smartConnGuidePic = "";

    private String smartCookGuidePic = "";


    /**
     * bannerNameUrl and its two prefixed versions form another triple of "" defaults that are set
     * separately.
     */
    private String bannerNameUrl = "";

    private String smartConnBannerNameUrl = "";

    private String smartCookBannerNameUrl = "";

    public int getBlockSmartType() {
        return blockSmartType;
    }

    public void setBlockSmartType(int blockSmartType) {
        this.blockSmartType = blockSmartType;
    }

    //  引导文案
    private String guideText = "";


    /**
     * These are the prefixed counterparts of guideText, each starting as "".
     */
    private String smartConnGuideText = "";

    private String smartCookGuideText = "";


    /**
     * url and h5Url are separate fields, each with its own prefixed pair, so every set can carry
     * two distinct links. Nothing in this class decides which one a caller follows.
     */
    private String url = "";

    private String smartConnUrl = "";

    private String smartCookUrl = "";


    private String h5Url = "";

    private String smartConnH5Url = "";

    private String smartCookH5Url = "";



    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBannerMsg() {
        return bannerMsg;
    }

    public void setBannerMsg(String bannerMsg) {
        this.bannerMsg = bannerMsg;
    }

    public String getGuidePic() {
        return guidePic;
    }

    public void setGuidePic(String guidePic) {
        this.guidePic = guidePic;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public int getHasDev() {
        return hasDev;
    }

    public void setHasDev(int hasDev) {
        this.hasDev = hasDev;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /**
     * Returns the stored list itself, so additions made by the caller change this bean's content.
     */
    public List<HomeSysContent> getHomeSysContentList() {
        return homeSysContentList;
    }

    public void setHomeSysContentList(List<HomeSysContent> homeSysContentList) {
        this.homeSysContentList = homeSysContentList;
    }

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public String getBannerNameUrl() {
        return bannerNameUrl;
    }

    public void setBannerNameUrl(String bannerNameUrl) {
        this.bannerNameUrl = bannerNameUrl;
    }

    public String getSmartConnBlockName() {
        return smartConnBlockName;
    }

    public void setSmartConnBlockName(String smartConnBlockName) {
        this.smartConnBlockName = smartConnBlockName;
    }

    public String getSmartCookBlockName() {
        return smartCookBlockName;
    }

    public void setSmartCookBlockName(String smartCookBlockName) {
        this.smartCookBlockName = smartCookBlockName;
    }

    public String getSmartConnBannerMsg() {
        return smartConnBannerMsg;
    }

    public void setSmartConnBannerMsg(String smartConnBannerMsg) {
        this.smartConnBannerMsg = smartConnBannerMsg;
    }

    public String getSmartCookBannerMsg() {
        return smartCookBannerMsg;
    }

    public void setSmartCookBannerMsg(String smartCookBannerMsg) {
        this.smartCookBannerMsg = smartCookBannerMsg;
    }

    public String getSmartConnGuidePic() {
        return smartConnGuidePic;
    }

    public void setSmartConnGuidePic(String smartConnGuidePic) {
        this.smartConnGuidePic = smartConnGuidePic;
    }

    public String getSmartCookGuidePic() {
        return smartCookGuidePic;
    }

    public void setSmartCookGuidePic(String smartCookGuidePic) {
        this.smartCookGuidePic = smartCookGuidePic;
    }

    public String getSmartConnGuideText() {
        return smartConnGuideText;
    }

    public void setSmartConnGuideText(String smartConnGuideText) {
        this.smartConnGuideText = smartConnGuideText;
    }

    public String getSmartCookGuideText() {
        return smartCookGuideText;
    }

    public void setSmartCookGuideText(String smartCookGuideText) {
        this.smartCookGuideText = smartCookGuideText;
    }

    public String getSmartConnUrl() {
        return smartConnUrl;
    }

    public void setSmartConnUrl(String smartConnUrl) {
        this.smartConnUrl = smartConnUrl;
    }

    public String getSmartCookUrl() {
        return smartCookUrl;
    }

    public void setSmartCookUrl(String smartCookUrl) {
        this.smartCookUrl = smartCookUrl;
    }

    public String getSmartConnH5Url() {
        return smartConnH5Url;
    }

    public void setSmartConnH5Url(String smartConnH5Url) {
        this.smartConnH5Url = smartConnH5Url;
    }

    public String getSmartCookH5Url() {
        return smartCookH5Url;
    }

    public void setSmartCookH5Url(String smartCookH5Url) {
        this.smartCookH5Url = smartCookH5Url;
    }

    public String getSmartConnBannerNameUrl() {
        return smartConnBannerNameUrl;
    }

    public void setSmartConnBannerNameUrl(String smartConnBannerNameUrl) {
        this.smartConnBannerNameUrl = smartConnBannerNameUrl;
    }

    public String getSmartCookBannerNameUrl() {
        return smartCookBannerNameUrl;
    }

    public void setSmartCookBannerNameUrl(String smartCookBannerNameUrl) {
        this.smartCookBannerNameUrl = smartCookBannerNameUrl;
    }

    /**
     * These complete the blockType triple. They are declared without initializers and so read as 0
     * until set.
     */
    private int smartConnBlockType;
    private int smartCookBlockType;

    public int getSmartConnBlockType() {
        return smartConnBlockType;
    }

    public void setSmartConnBlockType(int smartConnBlockType) {
        this.smartConnBlockType = smartConnBlockType;
    }

    public int getSmartCookBlockType() {
        return smartCookBlockType;
    }

    public void setSmartCookBlockType(int smartCookBlockType) {
        this.smartCookBlockType = smartCookBlockType;
    }
}

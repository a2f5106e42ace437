/*
 * Plain serializable holder for a tip shown for a scene, with guide text, a guide picture
 * reference, a banner message and an int type, all read and written through getters and setters.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

public class SceneSecTip implements Serializable {
    /**
     * All three strings start empty, not null, until a setter replaces them; type starts at 0.
     */
    private String guideText="",guidePic="",bannerMsg="";
    private int type;


    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public String getGuidePic() {
        return guidePic;
    }

    public void setGuidePic(String guidePic) {
        this.guidePic = guidePic;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBannerMsg() {
        return bannerMsg;
    }

    public void setBannerMsg(String bannerMsg) {
        this.bannerMsg = bannerMsg;
    }
}

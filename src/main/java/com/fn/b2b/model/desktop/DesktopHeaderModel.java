/*
 * Groups the parts of a desktop header: a list of banner images, a list of icons, one headline
 * notice and one footer banner image. The class only stores these references and neither builds
 * nor checks any of them.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class DesktopHeaderModel {
    private List<DesktopImageModel> banner;
    private List<DesktopIconModel> icon;

    /**
     * A single object rather than a list; null until setHeadline is called.
     */
    private DesktopNoticeModel headline;

    private DesktopAdvImageModel foot_banner;

    public List<DesktopImageModel> getBanner() {
        return banner;
    }

    public void setBanner(List<DesktopImageModel> banner) {
        this.banner = banner;
    }

    public List<DesktopIconModel> getIcon() {
        return icon;
    }

    public void setIcon(List<DesktopIconModel> icon) {
        this.icon = icon;
    }

    public DesktopNoticeModel getHeadline() {
        return headline;
    }

    public void setHeadline(DesktopNoticeModel headline) {
        this.headline = headline;
    }

    public DesktopAdvImageModel getFoot_banner() {
        return foot_banner;
    }

    public void setFoot_banner(DesktopAdvImageModel foot_banner) {
        this.foot_banner = foot_banner;
    }
}

/*
 * Icon group with a background image name and link, both defaulting to empty text.
 */
package com.fn.b2b.model.desktop;

import java.util.ArrayList;

public class HomeIconGroupInfo {

    public String bgImageName = "";
    public String bgImageUrl = "";
    public ArrayList<HomeIconInfo> list;
}

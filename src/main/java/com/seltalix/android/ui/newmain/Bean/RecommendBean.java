package com.seltalix.android.ui.newmain.Bean;

import java.util.List;

/**
 * A recommend slot: its pictures (imgTests) and its goods (comms; the JD list answers with list).
 */
public class RecommendBean {

    private List<ImgTestsBean> imgTests;
    private List<CommsBean> comms;
    private List<CommsBean> list;

    public List<ImgTestsBean> getImgTests() {
        return imgTests;
    }

    public List<CommsBean> getComms() {
        return comms;
    }

    public List<CommsBean> getList() {
        return list;
    }

    public static class ImgTestsBean {
        private String contextImageUrl;
        private String linkUrl;
        private String jumpTypeId;

        public String getContextImageUrl() {
            return contextImageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getJumpTypeId() {
            return jumpTypeId;
        }
    }

    /** One good: its name, picture, price and the page it links to. */
    public static class CommsBean {
        private String name;
        private String imageUrl;
        private String price;
        private String linkUrl;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}

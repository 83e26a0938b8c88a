package com.seltalix.android.ui.newmain.Bean;

import java.util.List;

/**
 * A recommend slot: its pictures (imgTests).
 */
public class RecommendBean {

    private List<ImgTestsBean> imgTests;

    public List<ImgTestsBean> getImgTests() {
        return imgTests;
    }

    public static class ImgTestsBean {
        private String contextImageUrl;

        public String getContextImageUrl() {
            return contextImageUrl;
        }
    }
}

/*
 * Banner answer nested twice: getData().getData() is the list of banners, each with an image URL,
 * a link URL and a name. Unlike the other answer beans here, the entries have setters, so code can
 * change the image, link or name after the answer arrives.
 */
package cn.albeza.superrepay.model;

import cn.albeza.superrepay.bean.CommonBean;

import java.util.List;

public class BannerInfo extends CommonBean {
    /**
     * data : {"data":[{"imageUrl":"","httpUrl":"","bannerName":""}]}
     */

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null unless a list was filled in, so check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String httpUrl;
            private String imageUrl;
            private String bannerName;

            public String getHttpUrl() {
                return httpUrl;
            }

            public void setHttpUrl(String httpUrl) {
                this.httpUrl = httpUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getBannerName() {
                return bannerName;
            }

            public void setBannerName(String bannerName) {
                this.bannerName = bannerName;
            }
        }
    }
}

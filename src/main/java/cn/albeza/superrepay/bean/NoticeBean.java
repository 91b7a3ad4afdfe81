/*
 * Paged notice answer: data wraps nextPage and one page of entries, each with title, creation time
 * and link, all as strings.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class NoticeBean extends CommonBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * nextPage "1" means more pages follow.
     */
    public static class DataBeanX {
        /**
         * A string, so compare it with "1" as text rather than as a number.
         */
        private String nextPage;
        /**
         * Null unless filled, so check it before iterating a page.
         */
        private List<DataBean> data;

        public String getNextPage() {
            return nextPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String create_time;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getLink() {
                return link;
            }
        }
    }
}

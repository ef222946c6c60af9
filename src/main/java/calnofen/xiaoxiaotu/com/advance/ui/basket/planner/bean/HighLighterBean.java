/*
 * Holds a count plus a list of named entries, each with its own list of ThumbnailBean records of
 * path strings and a color. The outer class only exposes plain getters and setters. Nothing keeps
 * count in step with the size of data, and either list stays null until its setter runs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean;

import java.io.Serializable;
import java.util.List;

public class HighLighterBean {

    private int count;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One named entry; getThumbnail returns the held list itself, so callers see and change the
     * same list object.
     */
    public static class DataBean {

        private String name;
        private List<ThumbnailBean> thumbnail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ThumbnailBean> getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(List<ThumbnailBean> thumbnail) {
            this.thumbnail = thumbnail;
        }

        /**
         * Only this nested class implements Serializable. Its accessors use one-letter names: getS
         * and setS read and write spath, getM mpath, getC cpath and getN npath.
         */
        public static class ThumbnailBean implements Serializable {

            private String spath;
            private String mpath;
            private String cpath;
            private String npath;
            private String color;

            public String getS() {
                return spath;
            }

            public void setS(String spath) {
                this.spath = spath;
            }

            public String getM() {
                return mpath;
            }

            public void setM(String mpath) {
                this.mpath = mpath;
            }

            public String getC() {
                return cpath;
            }

            public void setC(String cpath) {
                this.cpath = cpath;
            }

            public String getN() {
                return npath;
            }

            public void setN(String npath) {
                this.npath = npath;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }
}

/*
 * Holds the market data in six categories. Each category is a nested bean with the same shape: a
 * counts number and a list of ScrapShopNode. Each nested getData never returns null. On first read
 * after the list is null, it creates an empty ArrayList, stores it, and returns the same list on
 * later calls. The outer category getters return null until a setter is called. counts is stored
 * on its own and is not taken from the list size, so the two can differ.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.model;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;

public class MaterialMarketBean {

    /**
     * Each category field stays null until its setter runs, so callers must check the result of
     * the outer getters.
     */
    private TempletsBean templets;
    private PluginsBean plugins;
    private PapersBean papers;
    private StickersBean stickers;
    private TagsBean tags;
    private BrushsBean brushs;

    public TempletsBean getTemplets() {
        return templets;
    }

    public void setTemplets(TempletsBean templets) {
        this.templets = templets;
    }

    public PluginsBean getPlugins() {
        return plugins;
    }

    public void setPlugins(PluginsBean plugins) {
        this.plugins = plugins;
    }

    public PapersBean getPapers() {
        return papers;
    }

    public void setPapers(PapersBean papers) {
        this.papers = papers;
    }

    public StickersBean getStickers() {
        return stickers;
    }

    public void setStickers(StickersBean stickers) {
        this.stickers = stickers;
    }

    public TagsBean getTags() {
        return tags;
    }

    public void setTags(TagsBean tags) {
        this.tags = tags;
    }

    public BrushsBean getBrushs() {
        return brushs;
    }

    public void setBrushs(BrushsBean brushs) {
        this.brushs = brushs;
    }

    /**
     * Same pattern as the other five nested beans: a count plus a lazily created item list.
     */
    public static class BrushsBean {

        /**
         * Stored as given; nothing here keeps it equal to data.size().
         */
        private int counts;
        private List<ScrapShopNode> data;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        /**
         * Example: after setData(null), the first getData creates and stores an empty list. Items
         * added to the returned list then remain there on the next call.
         */
        public List<ScrapShopNode> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        /**
         * Keeps the given reference, so later changes by the caller to that list are visible
         * through getData.
         */
        public void setData(List<ScrapShopNode> data) {
            this.data = data;
        }

    }

    public static class TagsBean {

        private int counts;
        private List<ScrapShopNode> data;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        /**
         * A null list is replaced by a stored empty one, like in BrushsBean, so callers can add to
         * it directly.
         */
        public List<ScrapShopNode> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public void setData(List<ScrapShopNode> data) {
            this.data = data;
        }

    }

    public static class StickersBean {

        private int counts;
        private List<ScrapShopNode> data;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        /**
         * Returns the same stored list on every call once it exists, null or not at first.
         */
        public List<ScrapShopNode> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public void setData(List<ScrapShopNode> data) {
            this.data = data;
        }

    }

    public static class PapersBean {

        private int counts;
        private List<ScrapShopNode> data;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        /**
         * Lazily creates and keeps an empty list when none was set.
         */
        public List<ScrapShopNode> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public void setData(List<ScrapShopNode> data) {
            this.data = data;
        }

    }

    public static class PluginsBean {

        private int counts;
        private List<ScrapShopNode> data;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        /**
         * Never null; an empty list is created and stored on the first call that finds none.
         */
        public List<ScrapShopNode> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public void setData(List<ScrapShopNode> data) {
            this.data = data;
        }

    }

    public static class TempletsBean {

        private int counts;
        private List<ScrapShopNode> data;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        /**
         * Same lazy creation as the other categories, so the adapter can be handed this list
         * without a null check.
         */
        public List<ScrapShopNode> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public void setData(List<ScrapShopNode> data) {
            this.data = data;
        }

    }
}

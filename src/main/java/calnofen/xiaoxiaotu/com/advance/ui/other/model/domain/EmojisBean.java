package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

public class EmojisBean {
    private String text;
    private String code;
    private String thumb;
    private String main;
    /**
     * Width and height are stored as given; nothing ties them to the images referenced by thumb or
     * main.
     */
    private int width;
    private int height;
    private String copyright;
    private String package_id;
    /**
     * Kept as an int rather than a boolean, so any value passes through unchanged, not just 0 or
     * 1.
     */
    private int is_animated;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getIs_animated() {
        return is_animated;
    }

    public void setIs_animated(int is_animated) {
        this.is_animated = is_animated;
    }
}

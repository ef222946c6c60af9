/*
 * Connects the article editing screen's views to three values (a guide text, a cover image path
 * and the selected tool type) and keeps their text, visibility and checked state in step. Each
 * setter stores its value, ORs its bit into mDirtyFlags under the lock and asks for a rebind.
 * executeBindings later takes and clears those flags together, then recomputes and applies only
 * the groups whose own bit or the full-rebind bit 0x8 is set. The constructor maps the inflated
 * hierarchy into the view fields and marks everything dirty. The static inflate and bind methods
 * are the ways to create an instance.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.view.article.ArticleKeyboardView;
import calnofen.xiaoxiaotu.com.advance.view.article.ArticleTextStyleView;
import calnofen.xiaoxiaotu.com.advance.view.article.RichTextEditor;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchRootLinearLayout;

public class ArticleEditBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives mapBindings the slot for each view that has an id but no tag of its own, so slots 11
     * to 24 are found by id. Views in slots 0 to 10 are found through their layout tags instead,
     * and the constructor clears those tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutTopTitle, 11);
        sViewsWithIds.put(R.id.ivCancel, 12);
        sViewsWithIds.put(R.id.tvT, 13);
        sViewsWithIds.put(R.id.tvNext, 14);
        sViewsWithIds.put(R.id.layoutArticles, 15);
        sViewsWithIds.put(R.id.rlCover, 16);
        sViewsWithIds.put(R.id.ivCover, 17);
        sViewsWithIds.put(R.id.tvChangeCover, 18);
        sViewsWithIds.put(R.id.tvTitle, 19);
        sViewsWithIds.put(R.id.richTextEditor, 20);
        sViewsWithIds.put(R.id.layoutBottom, 21);
        sViewsWithIds.put(R.id.rgBottom, 22);
        sViewsWithIds.put(R.id.ivPhotoTool, 23);
        sViewsWithIds.put(R.id.layoutTools, 24);
    }
    // views
    public final KPSwitchRootLinearLayout addDiaryPaperLayout;
    public final CheckBox checkboxAudio;
    public final CheckBox checkboxKeyboard;
    public final CheckBox checkboxTextStyle;
    public final CheckBox checkboxVideo;
    public final ImageView ivCancel;
    public final ImageView ivCover;
    public final ImageView ivPhotoTool;
    public final ArticleKeyboardView keyboardView;
    public final RelativeLayout layoutAddCover;
    public final ScrollView layoutArticles;
    public final RelativeLayout layoutBottom;
    public final KPSwitchPanelRelativeLayout layoutTools;
    public final RelativeLayout layoutTopTitle;
    private final LinearLayout layoutRoot;
    /**
     * Visible exactly when FileUtil.doesExisted(coverPath) is true, and always the opposite of
     * layoutAddCover.
     */
    private final RelativeLayout layoutCoverPreview;
    public final LinearLayout rgBottom;
    public final RichTextEditor richTextEditor;
    public final RelativeLayout rlCover;
    public final ArticleTextStyleView textStyleView;
    public final TextView tvChangeCover;
    public final TextView tvGuide;
    public final TextView tvNext;
    public final TextView tvT;
    public final EditText tvTitle;
    // variables
    private String guideContent;
    /**
     * Checked with FileUtil.doesExisted each time its group rebinds, so the cover layouts follow
     * whether the file exists at rebind time, not just whether the string is set.
     */
    private String coverPath;
    /**
     * Chooses which checkbox is checked and which panel shows; a null value leaves all four
     * checkboxes unchecked and both panels gone.
     */
    private ArticleEnumConst.ArtilceToolType artilceToolType;
    // dirty bits: 0x1 guideContent, 0x2 coverPath, 0x4 artilceToolType, 0x8 full rebind
    private long mDirtyFlags = -1L;

    /**
     * Tells the base class there are 0 observable fields and pulls 25 slots out of the hierarchy.
     * It then calls invalidateAll so the first executeBindings applies every expression even if no
     * setter is ever called.
     */
    public ArticleEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.addDiaryPaperLayout = (KPSwitchRootLinearLayout) bindings[0];
        this.addDiaryPaperLayout.setTag(null);
        this.checkboxAudio = (CheckBox) bindings[5];
        this.checkboxAudio.setTag(null);
        this.checkboxKeyboard = (CheckBox) bindings[8];
        this.checkboxKeyboard.setTag(null);
        this.checkboxTextStyle = (CheckBox) bindings[7];
        this.checkboxTextStyle.setTag(null);
        this.checkboxVideo = (CheckBox) bindings[6];
        this.checkboxVideo.setTag(null);
        this.ivCancel = (ImageView) bindings[12];
        this.ivCover = (ImageView) bindings[17];
        this.ivPhotoTool = (ImageView) bindings[23];
        this.keyboardView = (ArticleKeyboardView) bindings[10];
        this.keyboardView.setTag(null);
        this.layoutAddCover = (RelativeLayout) bindings[3];
        this.layoutAddCover.setTag(null);
        this.layoutArticles = (ScrollView) bindings[15];
        this.layoutBottom = (RelativeLayout) bindings[21];
        this.layoutTools = (KPSwitchPanelRelativeLayout) bindings[24];
        this.layoutTopTitle = (RelativeLayout) bindings[11];
        this.layoutRoot = (LinearLayout) bindings[1];
        this.layoutRoot.setTag(null);
        this.layoutCoverPreview = (RelativeLayout) bindings[2];
        this.layoutCoverPreview.setTag(null);
        this.rgBottom = (LinearLayout) bindings[22];
        this.richTextEditor = (RichTextEditor) bindings[20];
        this.rlCover = (RelativeLayout) bindings[16];
        this.textStyleView = (ArticleTextStyleView) bindings[9];
        this.textStyleView.setTag(null);
        this.tvChangeCover = (TextView) bindings[18];
        this.tvGuide = (TextView) bindings[4];
        this.tvGuide.setTag(null);
        this.tvNext = (TextView) bindings[14];
        this.tvT = (TextView) bindings[13];
        this.tvTitle = (EditText) bindings[19];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, because 0x8 alone already meets every group mask in
        // executeBindings (0x9, 0xa and 0xc), so any variable bits pending are covered.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (33 == variableId) {
            setGuideContent((String) variable);
        }
        else if (17 == variableId) {
            setCoverPath((String) variable);
        }
        else if (5 == variableId) {
            setArtilceToolType((ArticleEnumConst.ArtilceToolType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGuideContent(String guideContent) {
        // The field is written before the flag is set, so a pass that sees bit 0x1 also reads the
        // new string. Listeners on id 33 are notified before the rebind request.
        this.guideContent = guideContent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public String getGuideContent() {
        return this.guideContent;
    }
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public String getCoverPath() {
        return this.coverPath;
    }
    public void setArtilceToolType(ArticleEnumConst.ArtilceToolType artilceToolType) {
        this.artilceToolType = artilceToolType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public ArticleEnumConst.ArtilceToolType getArtilceToolType() {
        return this.artilceToolType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so there are no field changes to react to and false is
        // always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock the setters use. A setter that runs
        // during this pass marks its bit again for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int layoutAddCoverAndroidVisibleGoneLayoutCoverPreviewAndroidVisibleGone = 0;
        int tvGuideAndroidVisibleGone = 0;
        // Variables are copied to locals once, so each group works with a single value for the
        // whole pass.
        java.lang.String guideContent = this.guideContent;
        java.lang.String coverPath = this.coverPath;
        int keyboardViewAndroidVisibleGone = 0;
        boolean artilceToolTypeKEYBOARD = false;
        boolean artilceToolTypeAUDIO = false;
        boolean artilceToolTypeVIDEO = false;
        int textStyleViewAndroidVisibleGone = 0;
        boolean artilceToolTypeTEXTSTYLE = false;
        ArticleEnumConst.ArtilceToolType artilceToolType = this.artilceToolType;
        int layoutCoverPreviewAndroidVisibleGoneLayoutAddCoverAndroidVisibleGone = 0;

        // 0x9 is guideContent's bit plus the full-rebind bit. Example: setGuideContent("") leaves
        // dirty at 0x1; TextUtils.isEmpty is true, so tvGuide gets empty text and GONE. A
        // non-empty string such as "hi" gives that text and VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
            // read TextUtils.isEmpty(guideContent)
            boolean guideContentEmpty = TextUtils.isEmpty(guideContent);
            if((dirtyFlags & 0x9L) != 0) {
                if(guideContentEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // read TextUtils.isEmpty(guideContent) ? View.GONE : View.VISIBLE
            tvGuideAndroidVisibleGone = ((guideContentEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xa is coverPath's bit plus full rebind. The existence check runs once and both
        // visibilities come from it, so exactly one of the two cover layouts is VISIBLE. An
        // existing file shows layoutCoverPreview; a path for which doesExisted is false shows
        // layoutAddCover.
        if ((dirtyFlags & 0xaL) != 0) {
            // read FileUtil.doesExisted(coverPath)
            boolean coverPathExisted = FileUtil.doesExisted(coverPath);
            if((dirtyFlags & 0xaL) != 0) {
                if(coverPathExisted) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // read FileUtil.doesExisted(coverPath) ? View.VISIBLE : View.GONE
            layoutAddCoverAndroidVisibleGoneLayoutCoverPreviewAndroidVisibleGone = coverPathExisted ? View.VISIBLE : View.GONE;
            // read !FileUtil.doesExisted(coverPath)
            boolean coverPathDoesNotExisted = !coverPathExisted;
            if((dirtyFlags & 0xaL) != 0) {
                if(coverPathDoesNotExisted) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


            // read !FileUtil.doesExisted(coverPath) ? View.VISIBLE : View.GONE
            layoutCoverPreviewAndroidVisibleGoneLayoutAddCoverAndroidVisibleGone = coverPathDoesNotExisted ? View.VISIBLE : View.GONE;
        }
        // 0xc is artilceToolType's bit plus full rebind. Each test compares by reference against
        // one enum constant, so at most one of the four booleans is true. For example, KEYBOARD
        // checks checkboxKeyboard, shows keyboardView and hides textStyleView. AUDIO or VIDEO only
        // checks its own checkbox and hides both panels.
        if ((dirtyFlags & 0xcL) != 0) {

                    // read artilceToolType == ArticleEnumConst.ArtilceToolType.AUDIO
                    artilceToolTypeAUDIO = (artilceToolType == ArticleEnumConst.ArtilceToolType.AUDIO);
                    // read artilceToolType == ArticleEnumConst.ArtilceToolType.VIDEO
                    artilceToolTypeVIDEO = (artilceToolType == ArticleEnumConst.ArtilceToolType.VIDEO);
                    // read artilceToolType == ArticleEnumConst.ArtilceToolType.KEYBOARD
                    artilceToolTypeKEYBOARD = (artilceToolType == ArticleEnumConst.ArtilceToolType.KEYBOARD);
                    // read artilceToolType == ArticleEnumConst.ArtilceToolType.TEXTSTYLE
                    artilceToolTypeTEXTSTYLE = (artilceToolType == ArticleEnumConst.ArtilceToolType.TEXTSTYLE);
                if((dirtyFlags & 0xcL) != 0) {
                    if(artilceToolTypeKEYBOARD) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(artilceToolTypeTEXTSTYLE) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read artilceToolType == ArticleEnumConst.ArtilceToolType.KEYBOARD ? View.VISIBLE : View.GONE
                keyboardViewAndroidVisibleGone = (artilceToolTypeKEYBOARD) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read artilceToolType == ArticleEnumConst.ArtilceToolType.TEXTSTYLE ? View.VISIBLE : View.GONE
                textStyleViewAndroidVisibleGone = (artilceToolTypeTEXTSTYLE) ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Views are touched only after every value for the pass is computed, and each group uses
        // the same mask as its computation above. Locals of groups that are not dirty keep their
        // defaults but are never applied.
        if ((dirtyFlags & 0xcL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkboxAudio, artilceToolTypeAUDIO);
            CompoundButtonBindingAdapter.setChecked(this.checkboxKeyboard, artilceToolTypeKEYBOARD);
            CompoundButtonBindingAdapter.setChecked(this.checkboxTextStyle, artilceToolTypeTEXTSTYLE);
            CompoundButtonBindingAdapter.setChecked(this.checkboxVideo, artilceToolTypeVIDEO);
            CommonBindingAdapter.setVisibility(this.keyboardView, keyboardViewAndroidVisibleGone);
            CommonBindingAdapter.setVisibility(this.textStyleView, textStyleViewAndroidVisibleGone);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The two locals have crossed names: the one built from !coverPathExisted goes to
            // layoutAddCover, and the one built from coverPathExisted goes to layoutCoverPreview.
            CommonBindingAdapter.setVisibility(this.layoutAddCover, layoutCoverPreviewAndroidVisibleGoneLayoutAddCoverAndroidVisibleGone);
            CommonBindingAdapter.setVisibility(this.layoutCoverPreview, layoutAddCoverAndroidVisibleGoneLayoutCoverPreviewAndroidVisibleGone);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The text is set even when the view is hidden, so an empty or null guide replaces any
            // earlier text.
            TextViewBindingAdapter.setText(this.tvGuide, guideContent);
            CommonBindingAdapter.setVisibility(this.tvGuide, tvGuideAndroidVisibleGone);
        }
    }
    public static ArticleEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so any custom adapters resolve through it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ArticleEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.activity_article_edit into root and builds the binding
        // from the result.
        return DataBindingUtil.<ArticleEditBinding>inflate(inflater, R.layout.activity_article_edit, root, attachToRoot, bindingComponent);
    }
    public static ArticleEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ArticleEditBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.activity_article_edit, null, false), bindingComponent);
    }
    public static ArticleEditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ArticleEditBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, or null, throws RuntimeException
        // before any binding is created.
        if (!"layout/activity_article_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ArticleEditBinding(bindingComponent, view);
    }
}

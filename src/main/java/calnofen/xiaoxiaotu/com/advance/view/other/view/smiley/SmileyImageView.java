/*
 * Renders post content as a vertical stack of child views (text pieces, images, voice clips, link
 * cards and video thumbnails) inside one inner LinearLayout. setText clears that stack and stores
 * the given node lists in fields. When any kind has nodes, setText splits the content in four
 * passes: images on the raw text first, then voices, links and videos on the text pieces left
 * over, each replacing a node's ref marker with the node itself. Each resulting item becomes one
 * child view, in order. Tapping an image opens an attachment viewer listing every current image
 * source, starting at the tapped one.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ImageEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ImageEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LinkNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LinkNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VideoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VideoNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoiceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoiceNodes;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.DiaryLinkView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;

public class SmileyImageView extends LinearLayout {

    private Context context;
    private LinearLayout innerLayout;
    /**
     * Read from the styled attribute at index 0 (default 16) or set by setTextSize, and used only
     * when a text view is built, so changes show on the next setText.
     */
    private int textSize;
    private int textColor;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Width available to content: screen width minus 32dp, fixed once in initViews. Images wider
     * than half of it are stretched to it, and video thumbnails use it with videoHeight.
     */
    private int contentWidth;

    /**
     * Used by the voice, link and video passes to test whether any marker of that kind is still
     * left in a text piece. Every constructor compiles them before setText can run.
     */
    private Pattern linkPattern;
    private Pattern imagePattern;
    private Pattern videoPattern;
    private Pattern voicePattern;

    /**
     * Node lists from the latest setText that had nodes. imageNodes is read again when an image is
     * tapped, to build the viewer's path list and start index.
     */
    private List<ImageEmotionNode> imageNodes;
    private List<VoiceNode> voiceNodes;
    private List<LinkNode> linkNodes;
    private List<VideoNode> videoNodes;
    /**
     * Thumbnail height for a 16:9 frame at contentWidth: a contentWidth of 1048 gives 1048 * 9 /
     * 16 = 589.5, cut to 589 by the int cast.
     */
    private int videoHeight;

    public SmileyImageView(Context context) {
        super(context);
        this.context = context;

        linkPattern = Pattern.compile("<!--LINK_(\\d+)-->");
        imagePattern = Pattern.compile("<!--IMG_(\\d+)-->");
        videoPattern = Pattern.compile("<!--VIDEO_(\\d+)-->");
        voicePattern = Pattern.compile("<!--VOICE_(\\d+)-->");

        initAttributes(context, null, 0);
        initViews();
    }

    public SmileyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        linkPattern = Pattern.compile("<!--LINK_(\\d+)-->");
        imagePattern = Pattern.compile("<!--IMG_(\\d+)-->");
        videoPattern = Pattern.compile("<!--VIDEO_(\\d+)-->");
        voicePattern = Pattern.compile("<!--VOICE_(\\d+)-->");

        initAttributes(context, attrs, 0);
        initViews();
    }

    public SmileyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        linkPattern = Pattern.compile("<!--LINK_(\\d+)-->");
        imagePattern = Pattern.compile("<!--IMG_(\\d+)-->");
        videoPattern = Pattern.compile("<!--VIDEO_(\\d+)-->");
        voicePattern = Pattern.compile("<!--VOICE_(\\d+)-->");

        initAttributes(context, attrs, defStyle);
        initViews();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Index 0 is read as an int with default 16 and index 1 as a color with default
        // new_color2. recycle releases the array, so it has to follow both reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmileyImageView, defStyle, 0);

        if (a != null) {
            textSize = a.getInt(0, 16);
            textColor = a.getColor(1, ContextCompat.getColor(context, R.color.new_color2));
            a.recycle();
        }
    }

    private void initViews() {
        innerLayout = new LinearLayout(context);
        innerLayout.setGravity(Gravity.START);

        // Every rendered child goes into innerLayout, not into this view, so removeAllViews in
        // setText clears exactly the previous content.
        addView(innerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        innerLayout.setOrientation(VERTICAL);

        contentWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32.0F);
        videoHeight = (int) (contentWidth * 9 / 16f);
    }

    /**
     * Views already built keep their old size: invalidate only redraws, and textSize is read again
     * only in addTextView.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setText(String content) {
        setText(content, null);
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setText(String content, ImageEmotionNodes imageNodes) {
        setText(content, imageNodes, null, null, null, null);
    }

    public void setText(String content, ImageEmotionNodes imageNodes, VoiceNodes voiceNode, LinkNodes linkNodes, VideoNodes videoNodes) {
        setText(content, imageNodes, voiceNode, linkNodes, videoNodes, null);
    }

    /**
     * All setText overloads end here with their missing arguments as null.
     */
    public void setText(String content, ImageEmotionNodes imageNodes, VoiceNodes voiceNode, LinkNodes linkNodes, VideoNodes videoNodes, SpannableString highlightableSpan) {
        innerLayout.removeAllViews();
        // With no nodes of any kind, the whole content becomes one text view and the method
        // returns before the node fields are touched, so they keep the lists from an earlier call.
        if (imageNodes == null || imageNodes.getCounts() == 0) {
            if (voiceNode == null || voiceNode.getCounts() == 0) {
                if (linkNodes == null || linkNodes.getCounts() == 0) {
                    if (videoNodes == null || videoNodes.getCounts() == 0) {
                        addTextView(content, highlightableSpan);
                        return;
                    }
                }
            }
        }

        if (imageNodes != null && imageNodes.getCounts() > 0) {
            // The node lists are fields and are replaced on every call, so a call without a kind
            // clears that kind's nodes from the previous call.
            this.imageNodes = imageNodes.getImageEmotionNodes();
        } else {
            this.imageNodes = null;
        }

        if (voiceNode != null && voiceNode.getCounts() > 0) {
            this.voiceNodes = voiceNode.getVoiceNodes();
        } else {
            this.voiceNodes = null;
        }

        if (linkNodes != null && linkNodes.getCounts() > 0) {
            this.linkNodes = linkNodes.getLinkNodes();
        } else {
            this.linkNodes = null;
        }

        if (videoNodes != null && videoNodes.getCounts() > 0) {
            this.videoNodes = videoNodes.getVideoNodes();
        } else {
            this.videoNodes = null;
        }

        // The fields just set are passed, so a kind with no nodes arrives as null and its pass is
        // skipped.
        List<Object> list = splitContent(content, this.imageNodes, this.voiceNodes, this.linkNodes, this.videoNodes);
        // An empty result falls back to one text view holding the raw content.
        if (list == null || list.size() == 0) {
            addTextView(content, highlightableSpan);
        } else {
            // Items are rendered in list order, so child views follow the order of text and
            // markers in the content. The same highlight span is handed to every text piece.
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (item instanceof String) {
                    addTextView(item.toString(), highlightableSpan);
                } else if (item instanceof ImageEmotionNode) {
                    addImageView((ImageEmotionNode) item);
                } else if (item instanceof VoiceNode) {
                    addVoiceView((VoiceNode) item);
                } else if (item instanceof LinkNode) {
                    addLinkView((LinkNode) item);
                } else if (item instanceof VideoNode) {
                    addVideoView((VideoNode) item);
                }
            }
        }
    }

    /**
     * Each text piece gets its own SmileyTextView, styled from the current size, typeface and
     * color fields at the moment it is built.
     */
    private void addTextView(String content, SpannableString highlightableSpan) {
        SmileyTextView textView = new SmileyTextView(context);
        textView.setSmileyText(content, highlightableSpan);
        textView.setTextSize(textSize);
        textView.setTypeface(typeface);
        // OR-ing with 0xFF000000 forces full opacity: 0x00336699 becomes 0xFF336699.
        textView.setTextColor(textColor | 0xFF000000);

        innerLayout.addView(textView);
    }

    private void addVideoView(VideoNode videoNode) {
        String info = videoNode.getInfo();
        // Keeps the text after the last comma. With no comma, lastIndexOf gives -1, the substring
        // starts at 0 and the whole info is kept. The result is appended to a fixed host prefix to
        // load the thumbnail.
        info = info.substring(info.lastIndexOf(",") + 1, info.length());

        RoundCornerImageView videoImgView = new RoundCornerImageView(context);
        videoImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        videoImgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        videoImgView.setRadius(6.0F);
        // Sized from videoHeight and contentWidth through the same helper that sizes images.
        XxtBitmapUtil.setViewLay(videoImgView, videoHeight, contentWidth);
        GlideImageLoader.create(videoImgView).loadImage("http://img.photo-host.example" + info);

        ImageView playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.sv_play);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setLayoutParams(layoutParams);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, 10, 0, 10);
        // The node is stored as the tag so the click listener reads it back from the clicked view.
        layout.setTag(videoNode);
        layout.addView(videoImgView);
        layout.addView(playIcon);

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoNode videoNode = (VideoNode) view.getTag();

                // Opens the player fullscreen with the node's src as the video source.
                JCVideoPlayerStandard.startFullscreen(context,
                        JCVideoPlayerStandard.class, videoNode.getSrc(), "");
            }
        });

        innerLayout.addView(layout);
    }

    /**
     * Link nodes are shown by a DiaryLinkView inside a wrap-content wrapper with 10px of top and
     * bottom padding.
     */
    private void addLinkView(LinkNode linkNode) {
        DiaryLinkView diaryLinkView = new DiaryLinkView(context);
        diaryLinkView.setLinkNode(linkNode);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, 10, 0, 10);

        layout.addView(diaryLinkView);
        innerLayout.addView(layout);
    }

    private void addVoiceView(VoiceNode voiceNode) {
        PlayAudioView playAudioView = new PlayAudioView(context);

        String info = voiceNode.getInfo();
        // Keeps the part before the last comma; with no comma the whole info is used.
        if (info.lastIndexOf(",") != -1) {
            info = info.substring(0, info.lastIndexOf(","));
        }

        // The src goes in unchanged, with the trimmed info: an info of "12,abc" becomes "12".
        playAudioView.setDataSource(voiceNode.getSrc(), info);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.LEFT);
        layout.setPadding(0, 10, 0, 10);
        layout.addView(playAudioView);

        innerLayout.addView(layout);
    }

    private void addImageView(ImageEmotionNode imageEmotionNode) {
        String path = imageEmotionNode.getSrc();

        int w = imageEmotionNode.getWidth();
        int h = imageEmotionNode.getHeight();

        // Any width above half of contentWidth is scaled to exactly contentWidth, with the height
        // kept in proportion. Narrower images keep their own size. With contentWidth 1000, a
        // 600x300 image becomes 1000x500 (300 * 1000 / 600).
        if (w > contentWidth || w > contentWidth / 2) {
            h = (int) ((float) h * contentWidth / w);
            w = contentWidth;
        }

        // An image with an empty src gets no view, but it still sits in imageNodes, so it still
        // counts in the viewer's path list and in the start index.
        if (!ActivityLib.isEmpty(path)) {
            ImageView imageView = new ImageView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            XxtBitmapUtil.setViewLay(imageView, h, w);

            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.addView(imageView);
            // The tag carries the node to the click listener, which reads it back from the clicked
            // view.
            layout.setTag(imageEmotionNode);
            layout.setPadding(0, 10, 0, 10);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageEmotionNode imageEmotionNode = (ImageEmotionNode) view.getTag();
                    openImageViewer(imageEmotionNode);
                }
            });
            innerLayout.addView(layout);

            // Loading starts only after the view has its fixed size and is attached to its
            // wrapper.
            GlideImageLoader.create(imageView).loadImage(path);
        }
    }

    /**
     * The intent is built from the imageNodes field of the latest setText, so the attachment list
     * covers all images, not only the tapped one.
     */
    private void openImageViewer(ImageEmotionNode imageEmotionNode) {
        Intent intent = new Intent();
        intent.setClass(context, ViewAttachmentsActivity.class);
        intent.putExtra("action_parm", getAttachment());
        intent.putExtra("start_img", indexOfImage(imageEmotionNode));
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    private int indexOfImage(ImageEmotionNode imageEmotionNode) {
        // Matches by ref, not by object identity. The first node with an equal ref wins, and when
        // none matches 0 is returned, so the viewer starts at the first image.
        int position = 0;

        for (int i = 0; i < imageNodes.size(); i++) {
            ImageEmotionNode node = imageNodes.get(i);
            if (node.getRef().equals(imageEmotionNode.getRef())) {
                position = i;
                break;
            }
        }

        return position;
    }

    private ArrayList<SnsAttachment> getAttachment() {
        // Wraps the src of every image node, in imageNodes order, into the attachment list passed
        // to the viewer.
        SnsAttachments attachments = new SnsAttachments(getPaths());
        return attachments.getSnsAttachments();
    }

    private ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageEmotionNode node : imageNodes) {
            paths.add(node.getSrc());
        }

        return paths;
    }

    // Splits the content into text pieces and nodes, replacing each node's reference marker by the node itself.
    private List<Object> splitContent(String content, List<ImageEmotionNode> imageNodes, List<VoiceNode> voiceNodes, List<LinkNode> linkNodes, List<VideoNode> videoNodes) {
        List<Object> list = new ArrayList<>();

        // Order matters: images are cut from the raw content first, and each later pass splits
        // only the String pieces left by earlier passes, passing nodes through unchanged.
        list = splitByImages(list, content, imageNodes);
        list = splitByVoices(list, voiceNodes);
        list = splitByLinks(list, linkNodes);
        list = splitByVideos(list, videoNodes);

        return list;
    }

    private List<Object> splitByImages(List<Object> list, String content, List<ImageEmotionNode> imageNodes) {
        // With no image nodes, the whole content becomes the single piece handed to the later
        // passes.
        if (imageNodes == null) {
            list.add(content);
        } else {
            int startPos = 0;
            for (int i = 0; i < imageNodes.size(); i++) {
                // Each ref is searched from startPos, so a marker that appears before the
                // previous node's marker is not matched.
                int pos = content.indexOf(imageNodes.get(i).getRef(), startPos);

                if (pos != -1) {
                    String textBefore = content.substring(startPos, pos);
                    if (!ActivityLib.isEmpty(textBefore)) {
                        list.add(textBefore);
                    }

                    list.add(imageNodes.get(i));

                    // Searching resumes after this marker. For content "ab" + R + "cd" with one
                    // node whose ref is R, the items are "ab", the node, then "cd".
                    startPos = pos + imageNodes.get(i).getRef().length();
                }
            }
            // Trailing text after the last matched image marker is kept, even when a later
            // node's ref is not found after it.
            String trailingText = content.substring(startPos);
            if (!ActivityLib.isEmpty(trailingText)) {
                list.add(trailingText);
            }
        }

        return list;
    }

    /**
     * Each text piece is walked against the voice nodes in order and cut at every ref found in
     * what remains. Text after a marker is emitted only once the last node is reached. When a ref
     * is absent and no voice marker matches in the remainder, the remainder is emitted and the
     * walk stops.
     */
    private List<Object> splitByVoices(List<Object> list, List<VoiceNode> voiceNodes) {
        if (voiceNodes != null) {
            List<Object> newList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof String) {
                    String str = (String) o;
                    for (int j = 0; j < voiceNodes.size(); j++) {
                        // The search runs on the shrinking remainder, so a marker that sat before
                        // an earlier node's marker has already been cut away and is not found.
                        int pos = str.indexOf(voiceNodes.get(j).getRef());

                        if (pos != -1) {
                            String textBefore = str.substring(0, pos);

                            if (!ActivityLib.isEmpty(textBefore)) {
                                newList.add(textBefore);
                            }

                            newList.add(voiceNodes.get(j));

                            // Example: piece "a" + R1 + "b", with nodes R1 and R2 and no voice
                            // marker left in "b". j=0 emits "a" and node 1 and leaves "b". j=1
                            // misses R2, the pattern fails, and "b" is emitted.
                            str = str.substring(pos + voiceNodes.get(j).getRef().length());

                            if (j + 1 == voiceNodes.size() && !ActivityLib.isEmpty(str)) {
                                newList.add(str);
                            }
                        } else {
                            // Reached when this node's ref is missing. If some voice marker still
                            // matches in the remainder, the loop moves on to the next node and the
                            // remainder is not emitted yet. Otherwise the remainder is emitted as
                            // text.
                            Matcher matcher = voicePattern.matcher(str);
                            if (!matcher.find()) {
                                newList.add(str);
                                break;
                            }
                        }
                    }
                } else {
                    // Nodes placed by earlier passes are copied through at their position.
                    newList.add(o);
                }
            }

            list = newList;
        }

        return list;
    }


    /**
     * Same walk as splitByVoices, using link refs, with linkPattern deciding when to stop.
     */
    private List<Object> splitByLinks(List<Object> list, List<LinkNode> linkNodes) {
        if (linkNodes != null) {
            List<Object> newList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof String) {
                    String str = (String) o;
                    for (int j = 0; j < linkNodes.size(); j++) {
                        int pos = str.indexOf(linkNodes.get(j).getRef());

                        if (pos != -1) {
                            String textBefore = str.substring(0, pos);

                            if (!ActivityLib.isEmpty(textBefore)) {
                                newList.add(textBefore);
                            }

                            newList.add(linkNodes.get(j));

                            str = str.substring(pos + linkNodes.get(j).getRef().length());

                            if (j + 1 == linkNodes.size() && !ActivityLib.isEmpty(str)) {
                                newList.add(str);
                            }
                        } else {
                            Matcher matcher = linkPattern.matcher(str);
                            if (!matcher.find()) {
                                newList.add(str);
                                break;
                            }
                        }
                    }
                } else {
                    newList.add(o);
                }
            }

            list = newList;
        }

        return list;
    }

    /**
     * Same walk as splitByVoices, using video refs, with videoPattern deciding when to stop. As
     * the last pass, its result is the list that setText renders.
     */
    private List<Object> splitByVideos(List<Object> list, List<VideoNode> videoNodes) {
        if (videoNodes != null) {
            List<Object> newList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof String) {
                    String str = (String) o;
                    for (int j = 0; j < videoNodes.size(); j++) {
                        int pos = str.indexOf(videoNodes.get(j).getRef());

                        if (pos != -1) {
                            String textBefore = str.substring(0, pos);

                            if (!ActivityLib.isEmpty(textBefore)) {
                                newList.add(textBefore);
                            }

                            newList.add(videoNodes.get(j));

                            str = str.substring(pos + videoNodes.get(j).getRef().length());

                            if ((j + 1 == videoNodes.size()) && !ActivityLib.isEmpty(str)) {
                                newList.add(str);
                            }
                        } else {
                            Matcher matcher = videoPattern.matcher(str);
                            if (!matcher.find()) {
                                newList.add(str);
                                break;
                            }
                        }
                    }
                } else {
                    newList.add(o);
                }
            }

            list = newList;
        }

        return list;
    }

}

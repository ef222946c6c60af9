/*
 * Plain data holder for an emotion item: an id, a start position, a string ref and an
 * EmotionDetailNode, with a getter and setter for each and a toString that lists all four.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.model.EmotionDetailNode;

public class DownEmotionNode
{
    private int eid;
    private int start;
    private String ref;
    private EmotionDetailNode emotionDetailNode;

    public String getRef()
    {
        return ref;
    }

    public void setRef(String ref)
    {
        this.ref = ref;
    }

    public EmotionDetailNode getEmotionDetailNode()
    {
        return emotionDetailNode;
    }

    public void setEmotionDetailNode(EmotionDetailNode emotionDetailNode)
    {
        this.emotionDetailNode = emotionDetailNode;
    }

    public int getStart()
    {
        return start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getEid()
    {
        return eid;
    }

    public void setEid(int eid)
    {
        this.eid = eid;
    }

    @Override
    public String toString()
    {
        // Uses the detail node's own toString; a null node or ref prints as "null".
        return "DownEmotionNode{" +
                "eid=" + eid +
                ", start=" + start +
                ", ref='" + ref + '\'' +
                ", emotionDetailNode=" + emotionDetailNode +
                '}';
    }
}

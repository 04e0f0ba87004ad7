/*
 * Groups similar pictures under one time-based name, storing the list by reference as passed.
 * Because the class is Serializable, a group with pictures serializes only if SimilarPicture does
 * too.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class SimilarPicGroup implements Serializable{
    //以时间为组的名称
    private String timeName;
    //每组内相似图片的集合
    private List<SimilarPicture> samePics;
    //用于选中
    private boolean selected = false;

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public List<SimilarPicture> getSamePics() {
        return samePics;
    }

    public void setSamePics(List<SimilarPicture> samePics) {
        this.samePics = samePics;
    }
}

// Stand-in for RxGalleryFinal's ImageMultipleResultEvent (not served). Not the vendor's code:
// the pictures picked in one go.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class ImageMultipleResultEvent {

    private final ArrayList<MediaBean> result;

    public ImageMultipleResultEvent(ArrayList<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> getResult() {
        return result;
    }
}

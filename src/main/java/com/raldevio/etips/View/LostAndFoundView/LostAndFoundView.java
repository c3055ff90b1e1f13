/*
 * Lists the callbacks a lost-and-found list presenter uses to deliver pages and refresh state.
 */
package com.raldevio.etips.View.LostAndFoundView;

import java.util.List;

public interface LostAndFoundView {
    void setData(List<String> detail,List<String> imgurl,List<String> time);
    void setMoreData(List<String> detail,List<String> imgurl,List<String> time);
    void refreshfinish();
    void NoticeNoDataMore();
}

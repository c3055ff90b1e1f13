package com.raldevio.etips.Presenter.ClassRoomPresener;

import java.util.List;

/**
 * Gson model of searchRoom: one entry per building, class_num holds its taken rooms joined by "-".
 */
public class ClassroomBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String class_num;

        public String getClass_num() {
            return class_num;
        }
    }
}

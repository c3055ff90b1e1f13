package com.raldevio.etips.Presenter.CoursePresenter;

import java.util.List;

/**
 * Gson model of readCourse: response[day][slot] holds the lessons of that slot.
 */
public class CourseBean {
    private List<List<List<ResponseBean>>> response;

    public List<List<List<ResponseBean>>> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String class_describe;

        public String getClass_describe() {
            return class_describe;
        }
    }
}

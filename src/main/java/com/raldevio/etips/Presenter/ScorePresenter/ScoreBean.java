/*
 * Holds a student's grades as Gson fills them, grouped by term: the outer list indexes terms and
 * each inner list holds that term's courses. Every field is kept as a string.
 */
package com.raldevio.etips.Presenter.ScorePresenter;

import java.util.List;

/**
 * Gson model of getStudentGrade: response[term] holds that term's courses.
 */
public class ScoreBean {
    private List<List<ResponseBean>> response;

    public List<List<ResponseBean>> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String number;
        private String name;
        private String type;
        private String credit;
        /**
         * A string because it holds either a mark such as 85 or a word grade such as 优秀, as the
         * stored grades in the sign-in checks show.
         */
        private String grade;
        private String tip;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getCredit() {
            return credit;
        }

        public String getGrade() {
            return grade;
        }

        public String getTip() {
            return tip;
        }
    }
}

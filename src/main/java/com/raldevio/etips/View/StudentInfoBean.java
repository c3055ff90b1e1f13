/*
 * Holds the signed-in student's profile as Gson fills it: one response object with name, student
 * number, academy and major, each the string sent by the server.
 */
package com.raldevio.etips.View;

/**
 * Gson model of readStudentInfo, stored under "Login"/"StudentInfo".
 */
public class StudentInfoBean {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String name;
        private String student_num;
        private String academy;
        private String major;

        public String getName() {
            return name;
        }

        public String getStudent_num() {
            return student_num;
        }

        public String getAcademy() {
            return academy;
        }

        public String getMajor() {
            return major;
        }
    }
}

/*
 * Contract for fetching a student's scores, by credentials or by stored session.
 */
package com.raldevio.etips.Model.ScoreModel;

public interface scoreModel {

    void getscoreFromnet(String ID, String passWord);

    void getScore();

}

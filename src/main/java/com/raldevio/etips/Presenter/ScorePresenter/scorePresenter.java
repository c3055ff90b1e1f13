/*
 * Declares the score presenter's calls: a stored-login check, reading saved scores, two list-based
 * weighted averages, a network score request with its success and failure callbacks, and two
 * map-based averages written to a TextView.
 */
package com.raldevio.etips.Presenter.ScorePresenter;

import android.widget.TextView;

import java.util.List;
import java.util.Map;

public interface scorePresenter {
    boolean ifNeedLogin();
    List<List<String>> getScorefromLocal();
    double calculatorscore(List<Double> weight, List<Double> scoreUwant);
    double calculatorscorehun(List<Double> weight, List<Double> scorehun);
    void getScore();
    void HandleResponse(String JsonStr);
    void getScoreFail();
    void Calculatorscorehun(Map<String, Double> credit,Map<String, Double> grade,TextView tv);
    void Calculatorscore(Map<String, Double> credit,Map<String, Double> grade,TextView tv);
}

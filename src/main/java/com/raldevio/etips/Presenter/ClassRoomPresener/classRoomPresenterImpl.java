/*
 * Relays a classroom query to the model and turns the model's JSON reply into room lists for the
 * search view. addclassroom reads the first four entries of the response list and passes one array
 * per entry to the view, in entry order.
 */
package com.raldevio.etips.Presenter.ClassRoomPresener;

import com.raldevio.etips.Model.ClassRoomModel.ClassRoomModel;
import com.raldevio.etips.Model.ClassRoomModel.ClassRoomModelImpl;
import com.raldevio.etips.View.ClassRoomView.ClassRoomSearchView;
import com.raldevio.etips.util.GsonUtils;

public class classRoomPresenterImpl implements classRoomPresenter {


    /**
     * Built during field initialisation, so it receives this presenter before the constructor has
     * assigned the view.
     */
    private ClassRoomModel model = new ClassRoomModelImpl(this);



    private ClassRoomSearchView classRoomSearchViewImpl;

    public classRoomPresenterImpl(ClassRoomSearchView classRoomSearchViewImpl) {
        this.classRoomSearchViewImpl = classRoomSearchViewImpl;
    }

    @Override
    public void getclassroom(String week, String date,String lesson) {
        model.getClassRoom(week, date,lesson);

    }

    @Override
    public void addclassroom(String json) {
        ClassroomBean classroomBean= GsonUtils.getGson().fromJson(json,ClassroomBean.class);
        String[] MLFroom;
        // Class_num is a dash-joined room list, so "101-102-203" splits into three rooms. A null
        // value becomes a one-element array holding an empty string, so the view always gets four
        // arrays.
        if( classroomBean.getResponse().get(0).getClass_num()!=null){
           MLFroom = classroomBean.getResponse().get(0).getClass_num().split("-");
       }else{
          MLFroom = new String[]{""};
       }

        String[] BZLroom;
        if( classroomBean.getResponse().get(1).getClass_num()!=null){
            BZLroom = classroomBean.getResponse().get(1).getClass_num().split("-");
        }else{
           BZLroom = new String[]{""};
        }

        String[] HHCroom;
        if( classroomBean.getResponse().get(2).getClass_num()!=null){
            HHCroom = classroomBean.getResponse().get(2).getClass_num().split("-");
        }else{
            HHCroom = new String[]{""};
        }

        String[] NZLroom;
        if( classroomBean.getResponse().get(3).getClass_num()!=null){
            NZLroom = classroomBean.getResponse().get(3).getClass_num().split("-");
        }else{
            NZLroom = new String[]{""};
        }


        classRoomSearchViewImpl.addClassRoom(MLFroom,BZLroom,HHCroom,NZLroom);


    }
}

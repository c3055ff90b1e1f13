/*
 * Keeps a paged lost-and-found list for one item type and hands it to a view. getList and
 * getMoreList ask the model for page 1 or for the next page. The model is built with this
 * presenter, and getListJson takes a page's JSON. On page 1 it rebuilds three parallel lists, on
 * later pages it appends to them, and then it calls the view. The page counter is shared state
 * between getMoreList and getListJson.
 */
package com.raldevio.etips.Presenter.LostAndFoundPresenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldevio.etips.Model.LostAndFoundModel.lostAndFoundModel;
import com.raldevio.etips.Model.LostAndFoundModel.lostAndFoundModelImpl;
import com.raldevio.etips.View.LostAndFoundView.LostAndFoundView;

import java.util.ArrayList;
import java.util.List;

public class lostAndFoundListPresenterImpl implements lostAndFoundListPresenter{
    LostAndFoundView view;
    lostAndFoundModel model;
    /**
     * Parallel lists: index i in listdetail, imgurl and time describes the same entry, so the
     * three are always cleared and filled together.
     */
    List<String> listdetail;
    List<String> imgurl;
    List<String> time;
    String type;
    int page;
    public lostAndFoundListPresenterImpl(LostAndFoundView view,String type){
        listdetail=new ArrayList<>();
        imgurl=new ArrayList<>();
        time=new ArrayList<>();
        model=new lostAndFoundModelImpl(this);
        this.view=view;
        this.type=type;
        this.page=1;
    }
    @Override
    public void getList() {
       model.getListJson("1",type);
    }

    @Override
    public void getMoreList() {
        // The counter is raised before the request, so after page 1 the next call asks for page 2.
        // getList leaves it alone, and it goes back to 1 only when page-1 JSON arrives.
        page++;
        model.getListJson(page+"",type);
    }

    @Override
    public void getListJson(String Jsonstr,String pagenum) {
        if (Integer.parseInt(pagenum)==1){
            Gson gson=new Gson();
            LostListBean bean=gson.fromJson(Jsonstr,LostListBean.class);
            listdetail.clear();
            imgurl.clear();
            time.clear();
            for (int i=0;i<bean.getResponse().size();i++){
                listdetail.add(bean.getResponse().get(i).getDescribe());
                imgurl.add(bean.getResponse().get(i).getThing_path());
                time.add(bean.getResponse().get(i).getSub_time());
            }
            view.setData(listdetail,imgurl,time);
            page=1;
        }else {
            Gson gson=new Gson();
            try{
                LostListBean bean=gson.fromJson(Jsonstr,LostListBean.class);
                for (int i=0;i<bean.getResponse().size();i++){
                    listdetail.add(bean.getResponse().get(i).getDescribe());
                    imgurl.add(bean.getResponse().get(i).getThing_path());
                    time.add(bean.getResponse().get(i).getSub_time());
                }
                view.setMoreData(listdetail,imgurl,time);
            }catch (JsonSyntaxException e){
                view.NoticeNoDataMore();
            }

        }

    }

    @Override
    public void refreshfinish() {
        view.refreshfinish();
    }


}

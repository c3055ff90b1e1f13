/*
 * Sends book searches to the model and converts each JSON reply into columns for the library view.
 * addBook and addMoreBook share one parser and differ only in which view method receives the
 * result. The model is created at field initialisation with this presenter, before the view is
 * assigned.
 */
package com.raldevio.etips.Presenter.LibraryPresenter;

import com.google.gson.JsonSyntaxException;
import com.raldevio.etips.Model.LibraryModel.libraryModel;
import com.raldevio.etips.Model.LibraryModel.libraryModelImpl;
import com.raldevio.etips.View.LibraryView.LibraryView;
import com.raldevio.etips.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class libraryPresenterImpl implements libraryPresenter {
    public boolean first=true;
    private libraryModel model = new libraryModelImpl(this);

    private LibraryView libraryView;

    public libraryPresenterImpl(LibraryView libraryView) {
        this.libraryView = libraryView;
    }

    public int pagenum;

    @Override
    public void getBook(String anywords, String page) {
        model.getBook(anywords, page);
    }

    @Override
    public void addBook(String json) {
        libraryView.addBook(handleJson(json));
    }


    @Override
    public void addMoreBook(String json) {
        libraryView.addMoreBook(handleJson(json));
    }

    /**
     * Transposes the book records into seven parallel lists in a fixed order: title, author,
     * publisher, year, index number, count, can-borrow. Position i in each list describes the same
     * book, so two books give seven lists of two. If the JSON is malformed, parsing fails before
     * anything is added and an empty outer list is returned, so callers must not assume seven
     * entries.
     */
    private List<ArrayList<String>> handleJson(String json) {
        List<ArrayList<String>> beanlist=new ArrayList<ArrayList<String>>();
        try {
            LibraryBean bean= GsonUtils.getGson().fromJson(json, LibraryBean.class);
            ArrayList<String> title=new ArrayList<>();
            ArrayList<String> author=new ArrayList<>();
            ArrayList<String> publish=new ArrayList<>();
            ArrayList<String> publish_year=new ArrayList<>();
            ArrayList<String> index_num=new ArrayList<>();
            ArrayList<String> count=new ArrayList<>();
            ArrayList<String> can_borrow=new ArrayList<>();
            for (int index=0;index<bean.getResponse().size();index++){
                title.add(bean.getResponse().get(index).getTitle())  ;
                author.add(bean.getResponse().get(index).getAuthor())  ;
                publish.add(bean.getResponse().get(index).getPublish())  ;
                publish_year.add(bean.getResponse().get(index).getPublish_year());
                index_num.add(bean.getResponse().get(index).getIndex_num());
                count.add(bean.getResponse().get(index).getCount());
                can_borrow.add(bean.getResponse().get(index).getCan_borrow());
            }
            beanlist.add(title);
            beanlist.add(author);
            beanlist.add(publish);
            beanlist.add(publish_year);
            beanlist.add(index_num);
            beanlist.add(count);
            beanlist.add(can_borrow);

        }catch (JsonSyntaxException exception){


        }
          return beanlist;
    }
}
